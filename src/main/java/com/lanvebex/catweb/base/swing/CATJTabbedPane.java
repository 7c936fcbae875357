package com.lanvebex.catweb.base.swing;

import javax.swing.JTabbedPane;

/**
 * CATJTabbedPane component.
 */
public class CATJTabbedPane extends JTabbedPane {

  /**
   * Constructor.
   */
  public CATJTabbedPane() {
  }

  /**
   * Constructor.
   * @param tabPlacement the placement of the tabbed pane tabs.
   */
  public CATJTabbedPane(int tabPlacement) {
    // Only forwards the tab placement to JTabbedPane.
    super(tabPlacement);
  }
}
