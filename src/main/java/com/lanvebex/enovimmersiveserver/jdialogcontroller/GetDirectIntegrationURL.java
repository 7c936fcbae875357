/*
 * Returns a direct integration URL for one action. After checking the session logon token, it
 * reads the first line of the request body and keeps the text before the first '&' as the action
 * UUID. It then runs the GetDirectIntegrationURL client command with that UUID as actUUID. The
 * command's string result, stored under the command's own name, or an ImmersiveServices error
 * string on failure, is written back as UTF-8 with a matching content length. processInput must
 * run before execute, since execute reads the UUID it stores.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * This class is the Servlet for getting the direct integration url
 */

public class GetDirectIntegrationURL extends CATServlet {

	protected static final String		TRACE_NAME = "ImmersiveLCAServer";

	private ENOVILogonToken _token;
	
	private CATSession _session = null;		/* session object */
	private static final String		CMD = "GetDirectIntegrationURL";
	/**
	 * Set by processInput and read by execute; it is only assigned when the input holds at least
	 * one token.
	 */
	private String _actionUuid;

  	/**
   	 * Handles an incoming service requests.  
  	 * @param iPathInfo       URI following servlet alias  
   	 * @param iSession        servlet's session 
   	 * @param iRequest        servlet request object the servlet receives 
   	 * @throws IOException 
     */
 	public void request (	String iPathInfo, 
    		CATSession iSession,
    		CATServletRequest iRequest ) throws IOException  { 
 		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, 
 				"GetDirectIntegrationURL::request()");
 		
  		_token=(ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
 		_session = iSession;
 
    	// If no token, return HTTP 403
    	if (_token==null)
    	{
 			iRequest.sendError(403);
 			trace.endMethod();
    		return;
    	}
        
        OutputStreamWriter owr = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
        
        processInput(iRequest);
 		String str = execute();
        trace.println("Here is the response from lca:" + str);
		// The content length is the UTF-8 byte count of the response, so multi-byte characters are
		// counted in full.
		iRequest.setContentLength(str.getBytes("UTF8").length);

		StreamResult(str, owr);
 		owr.flush();
 		trace.endMethod();
 	}

	/**
	 * Process input received from the connector and keep its first
	 * '&'-separated token as the action uuid
	 */
	private void processInput(CATServletRequest req)
	{
		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, 
				"GetDirectIntegrationURL::processInput()");
		  
		String	input = null;
		try {
			InputStreamReader owr = new InputStreamReader(req.getInput(), "UTF8");
            BufferedReader bfRd = new BufferedReader(owr);
            input = bfRd.readLine();
            trace.println("Here is the input string read from the servlet request:" + input);
		}
		catch (IOException ie) {
			trace.println("ERROR: IOException while reading input stream!");
		}
		finally {
			trace.endMethod();
		}

		StringTokenizer theTokens = null;
		// For input "X&Y" the UUID is "X"; a leading '&' is skipped, so "&X" also gives "X". Null
		// input becomes an empty string, which yields no tokens.
		theTokens = new StringTokenizer(input == null ? "" : input, "&");
		if(theTokens.countTokens() != 0)
		{
			_actionUuid = theTokens.nextToken();
			trace.println("_uuid=" + _actionUuid);
		}

		theTokens = null;
		trace.endMethod();
	}

	/**
	 * execute
	 * 
	 */
	public String execute() {
	
		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, 
		"GetDirectIntegrationURL::execute()");
		
		String result = "";
		ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(CMD, _token);

		// When no UUID has been parsed, the command gets an empty string instead of null.
		cmd.setParameter("actUUID", _actionUuid == null ? "" : _actionUuid);

		boolean status = cmd.execute();
		if(!status)
		{
			result = ImmersiveServices.processResultsForError(status,cmd);
		}
		else
		{
			// The successful result is read under the key CMD, the same name used to create the
			// command.
			result = cmd.getStringResult(CMD);
		}
		trace.endMethod();
		return result;
	}
 	
	void StreamResult(String result, Writer owr) throws IOException{
 		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, 
 				"GetDirectIntegrationURL::StreamResult()");
		// Nothing is written for a null or empty result.
		if (result != null && result.length() > 0)
		{
			owr.write(result);
		}  
		trace.endMethod();
	}
}
