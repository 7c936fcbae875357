package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATXMLNode;

/**
 * An interface to implement when building a homelet
 *
 */
public interface LCAHomeletIF
{
  // The functions the container needs
  void initHomeletDefinition(CATDialog parent, String name, CATXMLNode xml);
  /**
   * May be null, and a container that is not minimized shows whatever is returned.
   */
  CATDialog getContent();
  String getName();
  String getTitle();
  boolean canBeMinimized();
  /**
   * Hint that the container folds to its heading while the hint is true.
   */
  boolean shouldBeMinimized();
  boolean resetMinimized();
}
