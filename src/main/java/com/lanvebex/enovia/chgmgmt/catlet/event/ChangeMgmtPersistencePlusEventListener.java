package com.lanvebex.enovia.chgmgmt.catlet.event;

/********************************************************************
 * Change Mgmt Persistence Event Listener Plus
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public interface ChangeMgmtPersistencePlusEventListener extends java.util.EventListener
{
	/**
	 * Called once per multi-node persistence event.
	 */
	public void changeMgmtPersistencePlusEventPerformed(ChangeMgmtPersistencePlusEvent event);
}
