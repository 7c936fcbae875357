package com.lanvebex.catweb.base.util;

/**
 * Menu of a menu bar, holding a list of menu items.
 */
public class MenuBarMenu extends MenuBarItem {

  // menu item(s) contained in this menu
  private MenuBarItem[] items;

  /**
   * Starts with an empty array rather than null.
   */
  public MenuBarMenu(String label) { this(label, new MenuBarItem[0]); }
  public MenuBarMenu(String label, MenuBarItem[] items){
     super(MENU_ID, label);
     this.items=items;
  }

  public void setItems(MenuBarItem[] items) { this.items = items; }
  public MenuBarItem[] getItems() { return items; }
  public MenuBarItem getItem(int index) { return items[index]; }

  // recursively perform a match against every menu item...
  public boolean containsLabel(String match) {
    String label = getLabel();

    if(match==label) return true;
    if(match==null || label==null) return false;
    if(match.compareTo(label)==0) return true;

    if(items == null || (items.length==0)) return false;

    // A null entry in items would throw a NullPointerException here.
    for(int i=0; i<items.length; i++)
       if(items[i].containsLabel(match)) return true;

    return false;
  }

}
