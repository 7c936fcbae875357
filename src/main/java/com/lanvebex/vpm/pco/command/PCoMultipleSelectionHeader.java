package com.lanvebex.vpm.pco.command;

/**
 * This header is valid for one or more selected elements, where its superclass requires exactly
 * one.
 */
public class PCoMultipleSelectionHeader extends PCoSelectionHeader {

  public PCoMultipleSelectionHeader()
  {}

  /**
   * Valid as soon as at least one element is selected.
   * 
   * @param nNbSelectedElements - The number of element selected.
   */
  protected boolean isValidForNSelections(int nNbSelectedElements)
  {
    // Zero selections make the header invalid.
    if (nNbSelectedElements >= 1)
      return true;
    return false;
  }
}
