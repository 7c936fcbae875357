/*
 * Menu item rep whose icon setters let the base class record the image and also push it onto the
 * AWTMenuItem component, which can then draw the normal and rollover images.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.AWTMenuItem;

import java.awt.Image;

public class CmdIconMenuItemAWTRep extends CmdMenuItemAWTRep {
  public CmdIconMenuItemAWTRep() {
    super();
  }

  public CmdIconMenuItemAWTRep(String p_Txt) {
    super(p_Txt);
  }

  public void setIcon(Image i) {
    super.setIcon(i);
    ((AWTMenuItem) component).setImage(i);
  }

  public void setRolloverIcon(Image i) {
    super.setRolloverIcon(i);
    ((AWTMenuItem) component).setRolloverImage(i);
  }
}
