/*
 * Supplies the password field UI of the portal look and feel: Swing calls createUI, and each field
 * gets its own instance with the inherited basic drawing.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * The password field UI of the portal look and feel. It draws the field as BasicPasswordFieldUI
 * does, with the PasswordField colors and border that PortalLookAndFeel puts in the defaults.
 */

public class PortalPasswordFieldUI extends BasicPasswordFieldUI {

  public static ComponentUI createUI(final JComponent c) {
    return new PortalPasswordFieldUI();
  }

}
