package com.lanvebex.vpm1.frame.event;

import java.awt.Frame;

/**
 * Callback contract for tracking frames as they are added, removed or brought to the front.
 */
public interface VPM1FrameListener
{

  /**
   * To add a new frame.
   * @param frame : the new frame
   */
  void addFrame(final Frame frame);

  /**
   * To remove a frame.
   * @param frame : the frame to remove
   */
  void removeFrame(final Frame frame);

  /**
   * To activate a frame.
   * @param frame : the frame to activate
   */
  void activateFrame(final Frame frame);

}
