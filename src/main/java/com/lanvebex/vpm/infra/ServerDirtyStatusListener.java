package com.lanvebex.vpm.infra;

/**
 * This interface is used to listen to server's dirty status change.
 */
public interface ServerDirtyStatusListener
{
   /**
	* Server dirty status has changed.
	*/
	void ServerDirtyStatusChanged (final boolean bIsDirty);
}
