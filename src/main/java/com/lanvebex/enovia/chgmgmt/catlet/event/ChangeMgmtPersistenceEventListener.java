package com.lanvebex.enovia.chgmgmt.catlet.event;

/********************************************************************
 * Change Mgmt Persistence Event Listener
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public interface ChangeMgmtPersistenceEventListener extends java.util.EventListener
{
	/**
	 * Called once per single-node persistence event.
	 */
	public void changeMgmtPersistenceEventPerformed(ChangeMgmtPersistenceEvent event);
}
