/*
 * Contract for objects that provide a context menu item and run the chosen action.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.base.util.MenuBarMenu;

public interface CtxMenuCreator {
  MenuBarMenu getActionItem();
  boolean doActionItem(String as_item);

}
