/*
 * Selection item with SELECTION_ID and an empty label, holding the choice labels and the index
 * chosen at first.
 */
package com.lanvebex.catweb.base.util;

class MenuBarSelection extends MenuBarItem {
  private String[] labels;
  private int defaultSelection;
  public MenuBarSelection(String[] labels, int defaultSelection) {
    super(MenuBarItem.SELECTION_ID);
    this.labels=labels;
    this.defaultSelection=defaultSelection;
  }
  public int getDefaultSelection() { return defaultSelection; }
  public String[] getLabels() { return labels; }
}
