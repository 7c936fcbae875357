/*
 * Passes ORB connection events to the logon implementation. Openings are ignored, and each closing
 * forwards its object to clientConnectionLost.
 */
package com.lanvebex.pprdispatcherserver.pprdsservices;

import IE.Gallerel.OrbixWeb.Features.ioCallback;

import org.omg.CORBA.SystemException;

public class ServerIOCallback implements ioCallback{

	private PPRDSLogonORBImpl poolingServerImpl = null;

	
	public ServerIOCallback (PPRDSLogonORBImpl serverImpl){
		this.poolingServerImpl = serverImpl;
	}
	
	
	/*
	 * Client connection: nothing to do
	 */
	public void OpenCallBack(String s, Object obj) throws SystemException {
	}
	
	
	/*
	 * Client disconnection
	 */
	public void CloseCallBack (String s, Object obj) throws SystemException {
		// If the constructor was given null, closings are ignored.
		if( poolingServerImpl != null ){
			poolingServerImpl.clientConnectionLost(obj);
		}
	}
	
}
