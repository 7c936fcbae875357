/*
 * Answers every request, whatever its parameters, with a fixed JavaScript statement that writes a
 * hidden div with id test3dcom into the calling page; no connection call is made.
 */
package com.lanvebex.vpm.exaleadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.exaleadsrv.VPMConnection;

/**
 * Sends a JavaScript snippet writing a hidden test div to the page
 *
 */
public class JSPage 
	extends RequestHandlerAdapter
{
	/**
	 * Contructor
	 */
	public JSPage(
		VPMConnection iVPMConn)
	{
		super(iVPMConn);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.vpm.exaleadsrv.cmdsrv.RequestHandler#processRequest(com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser, com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser)
	 */
	public void 
		processRequest(RequestParser iRequestParser, ResponseParser iResponseParser)
	{
		// The escaped quotes produce a script whose HTML attribute values are double-quoted inside
		// a double-quoted JavaScript string.
		String jsdata = new String("document.write(\"<div id=\\\"test3dcom\\\" style=\\\"display:none;\\\"></div>\");");
		sendResponse(iResponseParser, jsdata);
	}

}
