/*
 * Defines the contract for a plugin that moves a client context onto a server, together with the
 * two values passed to it. ContextInfo wraps a context ID, and ServerInfo gives the server ID,
 * ORB, host and port of the target server.
 */
package com.lanvebex.pprdispatcherserver.pprdsservices;

import org.omg.CORBA.ORB;

/**
 * <p> Interface that each plugin implements in order
 * to switch some context on an Orb server
 *
 */

public interface PPRDSPlugin
{

	/**
	 * Switches the given context onto the described Orb server.
	 *	@param contextIn	The context to switch on the server.
	 *  @param serverInfo	Description of the orb server on which this method is called.
	 *
	 *	@return ContextInfo The context switched out, or null.
	 */
	ContextInfo switchTo(ContextInfo contextIn, ServerInfo serverInfo);

	/**
	 * The consumer first builds this from the session token bytes; PPRDSConsumerORBImpl.compare
	 * orders instances by _contextID content to fix lock order.
	 */
	class ContextInfo {
		/**
		 * This id identifies the session created between the plug-in of both the dispatcher and the Orb Server
		 **/
		public byte[] _contextID; 

		/**
		 * Keeps the given array itself, so later changes to that array show through _contextID.
		 */
		public ContextInfo(byte[] contextID) {
			_contextID = contextID;
		}
	
	}


	/**
	 * Built in getServerToken for each switch.
	 */
	class ServerInfo {

		/** 
		 * This id identifies the Orb server created between the plug-in of both the dispatcher and the Orb Server
		 **/
		public String _markerServer; 
		/** 
		 * This ORB allows CORBA requests towards the ORB server on which the plug-in is invoked 
		 **/
		public ORB _orb;
		/** 
		 * the name (machine) where this server runs 
		 **/
		public String _serverName;
		/** 
		 * the port number to access the server 
		 **/
		public int _serverPort;

		public ServerInfo (String markerServer, ORB orb, String server, int port) {
			_markerServer = markerServer;
			_orb = orb;
			_serverName = server;
			_serverPort = port;
		} 

	}
}
