/*
 * Fallback handler that ignores the request and always replies with a fixed list of the command
 * words the server accepts.
 */
package com.lanvebex.vpm.req;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;

/**
 * Handles the server default response.
 * 
 * Sends a message telling the available commands.
 * 
 */
public class DefaultRequest extends RequestHandlerAdapter {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processRequest(RequestParser request, ResponseParser response) {
		
		sendResponse(response, "Available commands are: 'ping', 'conn' and 'stop'");

	}
	
}
