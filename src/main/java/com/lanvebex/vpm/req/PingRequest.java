/*
 * Reports the helper's state without changing it: one ping, mapped to a connected or disconnected
 * message sent through the base class writer.
 */
package com.lanvebex.vpm.req;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.VPMLightAccessRequestHelper;

/**
 * Handles the ping request of the application.
 * 
 * Checks whether the VPMAccess is up and sends the result
 * in an HTTP response.
 * 
 */
public class PingRequest extends RequestHandlerAdapter {

	VPMLightAccessRequestHelper reqhelper;
	
	/**
	 * Use parametrized constructor in order to set the helper.
	 * @param reqhelper the request helper, to access the VPMAccess
	 */
	public PingRequest(VPMLightAccessRequestHelper reqhelper) {
		this.reqhelper = reqhelper;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processRequest(RequestParser request, ResponseParser response) {
		
		int res = reqhelper.pingVPM();
		
		// Only a ping result of exactly 1 means connected; 0, negative numbers and any other value
		// all produce the disconnected text.
		String message = "Disconnected from server";
		if(res == 1) message = "Connected to server";
		
		sendResponse(response, message);

	}
	
}
