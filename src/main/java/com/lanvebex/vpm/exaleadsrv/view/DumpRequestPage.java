/*
 * Echoes every request parameter back to the client as plain name=value lines, one per parameter,
 * built in a reused buffer and handed to the shared sendResponse helper.
 */
package com.lanvebex.vpm.exaleadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.exaleadsrv.VPMConnection;

import java.util.Enumeration;

/**
 * Dumps the request parameters back to the page
 *
 */
public class DumpRequestPage 
	extends RequestHandlerAdapter
{
	/**
	 * Reused across calls and emptied at the start of each request rather than reallocated.
	 */
	protected StringBuffer _buffer = new StringBuffer();

	/**
	 * Constructor
	 */
	public DumpRequestPage(VPMConnection iVPMConn)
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
		_buffer.setLength(0);
		for (Enumeration e = iRequestParser.getParameterNames(); e.hasMoreElements(); )
		{
			String name = (String) e.nextElement();
			String values[] = iRequestParser.getParameterValues(name);
			_buffer.append(name);
			_buffer.append("=");
			// Only the first value of a repeated parameter is written, so a=1&a=2 yields the
			// single line a=1.
			_buffer.append(values[0]);
			_buffer.append("\n");
		}
		sendResponse(iResponseParser, _buffer.toString());
	}
}
