package com.lanvebex.vpm.infra;

import java.util.Vector;

/**
 * Server Dirty status manager
 */
public final class ServerDirtyStatusHandler
{
	/**
	 * Holds each listener at most once; a re-add moves it to the end of the notification order.
	 */
	private static Vector					vListeners		= new Vector ();
	/**
	 * The status starts as clean, so the first report of clean fires nothing.
	 */
	private static boolean 					bLastServerStatus = false;

	/**
	 * Fire the status change event on all listeners
	 */
	protected static synchronized void FireStatusChange (final boolean bNewServerStatus)
	{
		// only act if the status changed
		if (bNewServerStatus == bLastServerStatus)
			return;
		else
			bLastServerStatus = bNewServerStatus;

		// fire the change to all listeners
		Vector vGenerationList = (Vector) vListeners.clone(); 
		// Iterating over a copy lets listeners add or remove themselves while being notified
		// without disturbing this loop.
		for (int i = 0; i < vGenerationList.size (); i++)
			((ServerDirtyStatusListener) vGenerationList.elementAt (i)) .ServerDirtyStatusChanged (bNewServerStatus);
	}
	
	/**
	 * Add a new listener
	 */
	public static void addServerDirtyStatusListener (final ServerDirtyStatusListener theListener)
	{
		// Removing first keeps a listener from being registered twice and notified twice.
		removeServerDirtyStatusListener (theListener);
		vListeners.addElement (theListener);
	}

	/**
	 * Remove an existing listener.
	 */
	public static void removeServerDirtyStatusListener (final ServerDirtyStatusListener theListener)
	{
		vListeners.removeElement (theListener);
	}

	/**
	 * Not synchronized, so this may read slightly stale status while a change is being fired.
	 */
	public static boolean isServerDirty()
	{
		return bLastServerStatus;
	}

	// Not possible to instantiate this class.
	private ServerDirtyStatusHandler()
	{
	}

}
