package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjsystem.CATXMLNode;

/**
 * An interface for homelet that can be customized
 *
 */
public interface LCAHomeletEditIF
{
  // editable
  boolean setEditMode();
  /**
   * Editing must be available and not already active.
   */
  boolean isEditable();
  boolean isInEditMode();
  // Settings
  CATXMLNode getHomeletSettings();
  /**
   * The settings may be null, meaning the homelet uses its defaults.
   */
  boolean initHomeletSettings(CATXMLNode someSettings);
}
