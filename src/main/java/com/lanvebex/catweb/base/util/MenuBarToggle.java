/*
 * Toggle item with TOGGLE_ID, a label and a fixed on/off state named by ON and OFF.
 */
package com.lanvebex.catweb.base.util;

class MenuBarToggle extends MenuBarItem {
  public static final boolean ON=true;
  public static final boolean OFF=false;
  private boolean state;
  public MenuBarToggle(String label, boolean state) { super(MenuBarItem.TOGGLE_ID, label); this.state=state; }
  public boolean getState() {return state; }
}
