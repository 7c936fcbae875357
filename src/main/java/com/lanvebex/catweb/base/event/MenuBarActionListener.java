package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Notify a menu bar action event
 *
 */

interface MenuBarActionListener extends EventListener  {

  /**
   * Package-private listener for MenuBarActionEvent.
   */
  public void menubarActionPerformed(com.lanvebex.catweb.base.event.MenuBarActionEvent evt);

}
