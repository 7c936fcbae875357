/*
 * Package-private contract for sources that add and remove MenuBarActionListeners and process
 * MenuBarActionEvents, using the JavaBeans add/remove listener naming pattern.
 */
package com.lanvebex.catweb.base.event;

interface MenuBarActionSource {

  public void addMenuBarActionListener(com.lanvebex.catweb.base.event.MenuBarActionListener l);

  public void removeMenuBarActionListener(com.lanvebex.catweb.base.event.MenuBarActionListener l);

  public void processMenuBarActionEvent(com.lanvebex.catweb.base.event.MenuBarActionEvent e);
}
