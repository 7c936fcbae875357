/*
 * Separator rep built around a Separator that starts vertical. Selection is ignored, and the
 * enabled state is read from and written to the component, defaulting to false when no component
 * exists.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.Separator;

public class CmdSeparatorAWTRep extends CmdRep implements CmdSeparatorIRep {
  public CmdSeparatorAWTRep() {
    component = new Separator(CmdSeparatorIRep.VERTICAL);
  }

  /**
   * The text argument is ignored; a separator shows no label.
   */
  public CmdSeparatorAWTRep(String n) {
    this();
  }

  public void setOrientation(int i) {
    // Any other value, HORIZONTAL included, leaves the component unchanged.
    if (i == CmdSeparatorIRep.VERTICAL) {
      ((Separator) component).setVertical();
    }
  }

  public void setSelected(boolean b) {}

  public void setEnabled(boolean b) {
    if (component != null) {
      component.setEnabled(b);
    }
  }

  public boolean isEnabled() {
    if (component != null) {
      return component.isEnabled();
    }
    return false;
  }
}
