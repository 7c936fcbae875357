/*
 * Supplies the tabbed pane UI of the portal look and feel: createUI returns a new instance for
 * each tabbed pane, which keeps the Metal tab drawing.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * The tabbed pane UI of the portal look and feel. It draws the tabs as MetalTabbedPaneUI does,
 * with the TabbedPane colors and tab insets that PortalLookAndFeel puts in the defaults.
 */

public class PortalTabbedPaneUI extends MetalTabbedPaneUI {

  public static ComponentUI createUI(final JComponent c) {
    return new PortalTabbedPaneUI();
  }

}
