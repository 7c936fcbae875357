package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.AWTToolBar;

/**
 * Container representation of a toolbar. The text set on it becomes
 * the name of the toolbar component.
 */
public class CmdToolbarAWTRep extends CmdRep {
  public CmdToolbarAWTRep() {
    component = new AWTToolBar();
  }

  public void setSelected(boolean b) {}

  public void setEnabled(boolean b) {
    if (component != null) {
      isEnabled = b;
      component.setEnabled(b);
    }
  }

  public boolean isEnabled() {
    if (component != null) {
      return component.isEnabled();
    }
    return false;
  }

  /**
   * The toolbar has no label, so the text is used as its component name.
   */
  public void setText(String n) {
    super.setText(n);
    if (component != null)
      component.setName(n);
  }
}
