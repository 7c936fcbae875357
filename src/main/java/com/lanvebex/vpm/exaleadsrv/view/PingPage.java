/*
 * Reports whether the VPM connection is alive as one of two fixed plain-text messages, chosen by
 * isVPMAlive on the connection held by the base class.
 */
package com.lanvebex.vpm.exaleadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.exaleadsrv.VPMConnection;

/**
 * Sends an information whether VPM is alive or not
 *
 */
public class PingPage 
	extends RequestHandlerAdapter
{
	/**
	 * Constructor
	 */
	public PingPage(VPMConnection iVPMConn)
	{
		super(iVPMConn);
	}
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.vpm.exaleadsrv.cmdsrv.RequestHandler#processRequest(com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser, com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser)
	 */
	public void processRequest(RequestParser iRequestParser, ResponseParser iResponseParser)
	{
		// This handler calls isVPMAlive afresh on every request and keeps nothing between pings.
		String data = _vc.isVPMAlive() ?
			"Connected to server" :
			"Disconnected from server";

		sendResponse(iResponseParser, data);
	}
}
