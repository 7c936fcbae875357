/*
 * Answers a stop request by sending the shutdown notice first, then shutting the helper down from
 * a separate thread. This way the reply is written and the request returns before the shutdown
 * begins.
 */
package com.lanvebex.vpm.req;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.VPMLightAccessRequestHelper;

/**
 * Handles the stop request of the application.
 * 
 * Sends the response, waits a little and then shuts the
 * helper down.
 * 
 */
public class StopRequest extends RequestHandlerAdapter {

	VPMLightAccessRequestHelper reqhelper;

	/**
	 * Use parametrized constructor in order to set the helper.
	 * @param reqhelper the request helper, to access the VPMAccess
	 */
	public StopRequest(VPMLightAccessRequestHelper reqhelper) {
		this.reqhelper = reqhelper;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processRequest(RequestParser request, ResponseParser response) {
		
		sendResponse(response, "Server shutting down...");
		
		// The shutdown waits about one second after the reply is sent. An interrupt only cuts the
		// wait short, and shutdown still runs.
		Thread thread = new Thread() {
			public void run() {
				try { sleep(1000); } catch (InterruptedException e) {}
				reqhelper.shutdown();
			}
		};
		thread.start();
	}

}
