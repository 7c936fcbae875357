/*
 * Submenu rep around an AWTMenu. Text and selection are stored and mirrored onto the component,
 * while the enabled state is read back from the component itself.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.AWTMenu;

public class CmdSubmenuAWTRep extends CmdRep {
  public CmdSubmenuAWTRep() {
    component = new AWTMenu();
  }

  public CmdSubmenuAWTRep(String p_Txt) {
    component = new AWTMenu(p_Txt);
  }

  public void setText(String n) {
    super.setText(n);
    ((AWTMenu) component).setText(n);
  }

  public void setSelected(boolean b) {
    isSelected = b;
    ((AWTMenu) component).setSelected(b);
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setEnabled(boolean b) {
    isEnabled = b;
    component.setEnabled(b);
  }

  public boolean isEnabled() {
    // This reflects the component's current state rather than the stored isEnabled flag.
    return component.isEnabled();
  }

  public void setMnemonic(char c) {
  }
}
