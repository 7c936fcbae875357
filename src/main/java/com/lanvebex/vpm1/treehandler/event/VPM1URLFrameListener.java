package com.lanvebex.vpm1.treehandler.event;

import com.lanvebex.vpm1.frame.event.VPM1FrameListener;

/**
 * Contract of the VPM1 frames (tree, viewer, impact graph, people and
 * organization, data exchange) that a VPM1 query or more frame opens from
 * a URL: each kind of frame is started and closed through its own pair of
 * methods, the others being left empty.
 *
 * @see com.lanvebex.vpm1.treehandler.VPM1URLFrameHandler
 */
public interface VPM1URLFrameListener
{
  /** Starts a tree frame. */
  void StartTreeFrame();

  /** Closes a tree frame. */
  void CloseTreeFrame();

  /** Starts a viewer frame. */
  void StartViewerFrame();

  /** Closes a viewer frame. */
  void CloseViewerFrame();

  /** Starts an impact graph frame. */
  void StartImpactFrame();

  /** Closes an impact graph frame. */
  void CloseImpactFrame();

  /** Starts a people and organization frame. */
  void StartPAndOFrame();

  /** Closes a people and organization frame. */
  void ClosePAndOFrame();

  /** Starts a data exchange frame. */
  void StartExDataFrame();

  /** Closes a data exchange frame. */
  void CloseExDataFrame();

  /**
   * Gives the frame the listener that tracks it; the frame registers
   * itself with it.
   * @param listener the frame listener
   */
  void setListener(VPM1FrameListener listener);
}
