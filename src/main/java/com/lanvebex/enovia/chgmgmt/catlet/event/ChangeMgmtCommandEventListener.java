package com.lanvebex.enovia.chgmgmt.catlet.event;

/********************************************************************
 * Change Mgmt Command Event Listener
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public interface ChangeMgmtCommandEventListener extends java.util.EventListener
{
  /**
   * Called once per fired command event.
   */
  public void changeMgmtCommandPerformed(ChangeMgmtCommandEvent event);
}
