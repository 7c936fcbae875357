/*
 * Ties a client connection to server-termination notices. The constructor registers it with
 * ServerTerminationMgr under its client id, and both the crash and timeout callbacks lead into one
 * cleanup. That cleanup deregisters the connection, stops every server on it and drops it from the
 * owning handler's shared-connection table. The connection object itself stays open afterwards.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ServerTerminationMgr;

public class CorbaClientConnectionWrapper extends CorbaClientConnection
implements ServerConnectionListener
{
 
	private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.CorbaClientConnectionWrapper";

	public CorbaClientConnectionWrapper(	String		iClientId,
							String		iUser,
							String		iPassword,
							CorbaConnectionHandlerWrapper	iConnHandler) {

		super(iClientId, iUser, iPassword, iConnHandler);
		// From here on, a crash or timeout for this client reaches serverCrashed or serverTimeout.
		ServerTerminationMgr.addListener(this, iClientId);
	}

	/**
	 * serverCrashed
	 *
	 */
    	public void serverCrashed(ServerConnectionEvent evt) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"CorbaClientConnectionWrapper::serverCrashed");

		try { 
			trace.println(evt.toString()); 
			// Crash and timeout share the same cleanup, and the finally block ends the trace even
			// if that cleanup throws.
			serverStopped();
		}
		finally {
			trace.endMethod();
		} 
		
	}

	/**
	 * serverTimeout
	 *
	 */
	public void serverTimeout(ServerConnectionEvent evt) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"CorbaClientConnectionWrapper::serverTimeout");

		try { 
			trace.println(evt.toString()); 
			serverStopped();
		}
		finally {
			trace.endMethod();
		} 
	}
	
	
	/**
	 * serverCrashed/timeout
	 *
	 */
	private void serverStopped() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"CorbaClientConnectionWrapper::serverStopped");

		// The steps run in order: remove the listener, stop the servers, then drop the shared
		// entry. After this call, isClientConnected no longer finds this connection among the
		// shared ones.
		try { 
			//
			//stop listening for server crash
			//
			ServerTerminationMgr.removeListener(this, getClientID());

			//
			//stop all servers associated with this connection
			//
			stopAllServers();
			
			//
			//the client connection itself is left open here
			//
			
			// remove connection from hashtable
			((CorbaConnectionHandlerWrapper)getConnectionHandler()).removeSharedConnection(getClientID());
		}
		finally {
			trace.endMethod();
		}		
		
	}
	
}
