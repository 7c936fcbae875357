/*
 * Answers every request with the same fixed online message, ignoring the request parameters and
 * never consulting the VPM connection, so it shows only that this handler is reachable.
 */
package com.lanvebex.vpm.exaleadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.exaleadsrv.VPMConnection;

/**
 * Sends a simple online status message to the page
 *
 */
public class StatusPage 
	extends RequestHandlerAdapter
{
	/**
	 * Contructor
	 */
	public StatusPage(VPMConnection iVPMConn)
	{
		super(iVPMConn);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.vpm.exaleadsrv.cmdsrv.RequestHandler#processRequest(com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser, com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser)
	 */
	public void processRequest(RequestParser iRequestParser, ResponseParser iResponseParser)
	{
		sendResponse(iResponseParser, new String("VPM exalead online"));
	}
}
