/*
 * Shared base for the page handlers: it holds the VPM connection they query and gives them one way
 * to write a text body with a matching Content-length, plus a check for the debug flag. Subclasses
 * implement processRequest and call sendResponse once, since it closes the output.
 */
package com.lanvebex.vpm.exaleadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.vpm.exaleadsrv.VPMConnection;
import com.lanvebex.vpm.exaleadsrv.cmdsrv.RequestHandler;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class RequestHandlerAdapter implements RequestHandler
{
	protected VPMConnection _vc;

	static final String PARAM_DEBUG = "debug";

	protected RequestHandlerAdapter(VPMConnection iVPMConn)
	{
		_vc = iVPMConn;
	}
	
	 /**
	  * Utility method to send back response
	  */
	protected void sendResponse(ResponseParser iResponseParser, String iData)
	{
	     ServerOutputStream output = null;
	
	     try
	     { 
	        // writeBytes emits one byte per char (its low eight bits), so the byte count equals
	        // iData.length() and the header matches the body.
	        iResponseParser.setHeader("Content-length", Integer.toString(iData.length()));
	        output = iResponseParser.getOutputStream();
	        DataOutputStream toPage = new DataOutputStream(output); 
	        toPage.writeBytes(iData);
	     }
	     catch (IOException e)
	      { 
	        e.printStackTrace(); 
	      }     
	      finally
	      {	      	
	      	// Flushes and closes whenever a stream was obtained, even after a write failure.
	      	try
	      	{
	      		if (output != null)
	      		{
	      			output.flush();
	      			output.close();
	      		}
	      	}
	      	catch (IOException e)
	      	{
	      		// Silent exception
	      	}
	      }
	}
	/**
	 * Utility method
	 */
	protected boolean isDebug(RequestParser iRequestParser)
	{
		// Presence alone counts: debug with any value, even an empty one, returns true.
		return iRequestParser.getParameter(PARAM_DEBUG) != null;
	}
}
