package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ServerDataListener;

import java.util.Hashtable;

/**
 * This class is used to add or remove CATWeb objects to listen
 * the CATCommCallback's callbacks (from the server manager).
 * All callbacks from the CATCommCallback
 * (progress bar callback, rename callback, exit callback, ...)
 * are transmitted to all the listeners added here for the specified server manager.
 * <code><pre>
 * [<b>Example</b>] <br>
 * // add myCATIDLServerManagerQueues to MFG_session's listeners <br>
 * CallbacksFromServerManager.addServerManagerDataListener(myCATIDLServerManagerQueues, "MFG_session"); <br>
 * // remove myCATIDLServerManagerQueues to MFG_session's listeners <br>
 * CallbacksFromServerManager.removeServerManagerDataListener(myCATIDLServerManagerQueues, "MFG_session"); <br>
 * </pre></code>
 *
 * <b>Role</b>: this class is used to add or remove listeners to the
 * callbacks from the server manager for a given session.
 *
*/
public class CallbacksFromServerManager
{
	// the log trace
	// ------------------------
	private static Trace trace = Trace.getInstance("CallbacksFromServerManager");

	// The list (the table) of the server manager callbacks
	// The keys of the hash table are the serverName
	// -----------------------------------------------------
	private static Hashtable callbackTable = new Hashtable();

	// __________________________________________________________________________
	//
	// __ Public methods to add or remove a listener
	// __________________________________________________________________________

    /**
     * Adds a listener. The listener is transmitted all the callbacks form the server manager.
	 *
     * @param listener the CATWeb object which is listening on the server manager
     * @param serverName the name of the server which is running a session
     *          to which we want to listen.
	*/
    public static void addServerManagerDataListener(ServerDataListener listener,
													String serverName)
	{
		trace.println( "addServerManagerDataListener()" );

		// A null server name is ignored, so no callback is created or registered.
		if ( serverName==null )
			return;

		ServerManagerCallback serverManagerCallback = ( ServerManagerCallback ) callbackTable.get( serverName );

		// One ServerManagerCallback per server name, created on the first listener and shared by
		// later ones.
		if ( serverManagerCallback == null )
		{
			serverManagerCallback = new ServerManagerCallback(serverName);

			// If the connection fails, the callback is not stored and the listener is not added,
			// so a later call tries to connect again.
			if (serverManagerCallback.connect()==false)
				return;

			callbackTable.put(serverName, serverManagerCallback);
		}

		// add the listener
		serverManagerCallback.addListener(listener);
	}

    /**
     * Removes a listener. The listener is no more transmitted the callbacks form the server manager.
	 *
     * @param listener the CATWeb object which is listening to the server manager
     * @param serverName the name of the server which is running a session
     *          to which we no longer want to listen.
	*/
    public static void removeServerManagerDataListener(
								ServerDataListener listener, String serverName)
	{
		trace.println( "removeServerManagerDataListener()" );

		if ( serverName==null )
			return;

		// Removing the last listener keeps the callback and its connection in the table.
		ServerManagerCallback serverManagerCallback =  ( ServerManagerCallback ) callbackTable.get( serverName );

		// unknow session
		// --------------
		if (serverManagerCallback==null)
			return ;

		// remove the listener
		serverManagerCallback.removeListener(listener);
	}
}
