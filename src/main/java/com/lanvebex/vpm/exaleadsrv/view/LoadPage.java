/*
 * Turns four request parameters into one fixed-layout command string, passes it to the
 * connection's loadRep, then reports in plain text whether the send succeeded. Two fields are
 * space-padded to fixed widths so that each field stays at a fixed position in the string.
 */
package com.lanvebex.vpm.exaleadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.exaleadsrv.VPMConnection;

/**
 * Sends a load request to V5

 */
public class LoadPage 
	extends RequestHandlerAdapter
{

	/**
	 * Constructor
	 */
	public LoadPage(
		VPMConnection iVPMConn)
	{
		super(iVPMConn);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.vpm.exaleadsrv.cmdsrv.RequestHandler#processRequest(com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser, com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser)
	 */
	public void processRequest(
		RequestParser iRequestParser, 
		ResponseParser iResponseParser)
	{
		String caenv = iRequestParser.getParameter("caenv");
		String catab = iRequestParser.getParameter("catab");
		
		// Add the spaces to fit in 'C' struct
		caenv = completeWithSpace(caenv, 8);
		catab = completeWithSpace(catab, 18);
		
		String coid = iRequestParser.getParameter("coid");
		String compid = iRequestParser.getParameter("compid");
		
		// Layout is the 8-character prefix, caenv padded to 8, catab padded to 18, then coid and
		// compid as given; for example caenv "ENV" becomes "ENV     ".
		String cmdString = new StringBuffer("CATCON  ")
			.append(caenv)
			.append(catab)
			.append(coid)
			.append(compid)
			.toString();
		boolean succeeded = _vc.loadRep(cmdString);
		String retString = succeeded ?
			"Load sent to V5" :
			"Unable to send load to V5";
		sendResponse(iResponseParser, retString);
	}
	
	/**
	 * Completes the given string with extra spaces
	 */
	public String completeWithSpace(String iString, int iLength)
	{
		// Pads iString on the right up to iLength characters; a longer string is returned
		// unchanged and never truncated, so ("AB", 4) gives "AB  ".
		StringBuffer buffer = new StringBuffer(iLength);
		buffer.append(iString);
		int len = iString.length();
		for (int i = len; i < iLength; i++)
		{
			buffer.append(" ");
		}
		return buffer.toString();
	}

}
