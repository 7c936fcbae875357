/*
 * Serves a request for configuration history. After checking the session logon token, it reads one
 * line of the request body and splits it into UUIDs at the character with code 17. It then runs
 * the VPMNAV_ConfigHistoryCmd client command with those UUIDs joined by semicolons. The command's
 * result string, or an error string built by ImmersiveServices, is written back as UTF-8. request
 * runs the steps in a fixed order: processInput fills _document, parseInput turns it into
 * _inputParams, and execute reads _inputParams through getUUIDs, so execute depends on parseInput
 * having run first.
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
import java.util.Vector;

/**
 * This class is the Servlet for getting the Configurations History
 * of a list of uuids.
 */

public class GetConfigHistoryService extends CATServlet {

	protected static final String		ClassName = "GetConfigHistoryService";
	protected static final String		_command = "VPMNAV_ConfigHistoryCmd";
	protected static final String		TRACE_NAME = "ImmersiveLCAServer";

	/**
	 * Logon token read from the session on each request and passed to the command factory; null
	 * means the 403 branch in request is taken.
	 */
	private ENOVILogonToken _token;
	
	private String	_document;
	/**
	 * UUIDs split from the request line by parseInput; it stays null until parseInput has run.
	 */
	protected String[] _inputParams = null;

	private CATSession _session = null;		/* session object */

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
 				"GetConfigHistoryService::request()");
 		
  		// The token is looked up under the session key EV5.LogonToken; the 403 branch below
  		// returns before any body is read or command created.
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
        
        trace.println("about to processInput");
        _document = processInput(iRequest);
        parseInput();
 		String str = execute();
		// The length is counted in UTF-8 bytes rather than characters, so it matches what the
		// writer encodes; for example "é" counts as 2.
		iRequest.setContentLength(str.getBytes("UTF8").length);

		StreamResult(str, owr);
 		// Flushing pushes the bytes buffered by the writer to the request output; without it the
 		// body can stay in the writer's buffer.
 		owr.flush();
 		trace.endMethod();
 	}

	/**
	 * execute
	 * 
	 */
	public String execute() {
	
		int commandStatus=1;  
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
	       "GetConfigHistoryService::execute()");
	 	ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);

		String cloneOID = getUUIDs();
		// For inputs A and B this parameter is "A;B;", with a semicolon after each UUID including
		// the last.
		cmd.setParameter("uuids",cloneOID );
		String result = processResults(cmd.execute(), cmd);
		trace.endMethod();
		return result;
	}

 
	/**
	 * Process input received from the connector
	 * 
	 * @return the raw inputString
	 */
	private String processInput(CATServletRequest req)
	{
		WSTrace	trace = WSTraceMgr.startMethod(ClassName, 
				"GetConfigHistoryService::processInput()");
		  
		String	input = null;
		try {
			// Only the first line of the body is read and later lines are ignored; on IOException
			// the error is traced and null is returned, which parseInput treats as no input.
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

		return input;
	}

 	protected void parseInput()
 	{
  		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME,
				"TransferService::processInput()");

 		 Vector theInputList = new Vector(5);
 		 // StringTokenizer drops empty tokens, so A, two separators, then B still yields just A
 		 // and B; a null document yields an empty array.
 		 StringTokenizer paramTokens = new StringTokenizer(_document == null ? "" : _document, new Character((char)17).toString());
 		while(paramTokens.hasMoreTokens())
 			{
 			 String token = paramTokens.nextToken();
 			 trace.println("Input param: " + token);
 			 theInputList.addElement(token);
 			}
 		 paramTokens = null;

 		 String[] theInputs = null;
 		// The array passed in already has the exact size, so toArray fills and returns it instead
 		// of allocating another.
 		_inputParams = (String[]) theInputList.toArray(theInputs = new String[theInputList.size()]);
  		 trace.endMethod();
  	}
 	
	private String getUUIDs()
	{
		WSTrace	trace = WSTraceMgr.startMethod(ClassName,
   		"GetConfigHistoryService::getUUIDs()");
		StringBuffer theUuids = new StringBuffer("");
		// Each UUID is followed by a semicolon; an empty _inputParams gives an empty string.
		for(int i = 0; i < _inputParams.length ; i++)
		{
		  theUuids.append(_inputParams[i]);
		  theUuids.append(";");
		}		
		trace.println("Returning uuid string of " + theUuids.toString());
	    trace.endMethod();
		return theUuids.toString();
	}

	/**
	 * Helper method to process the results of the command
	 *  
	 * @param succeeded the return value from the command execution.
	 * @return the result from the command
	 */
	public String processResults (	boolean 			succeeded, 
									ENOVIClientCommand 	iCmd)
	{
		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME,
    		"GetConfigHistoryService::processResults()");
   		
		StringBuffer strBuf = new StringBuffer();
		String result = "";
		trace.println( "Command returned " + succeeded );
		// On failure the text comes from ImmersiveServices.processResultsForError; on success it
		// is the command's string result stored under the key "result".
		if(!succeeded)
		{
			result = ImmersiveServices.processResultsForError(succeeded,iCmd);
		}
		else
		{
			result = iCmd.getStringResult("result");
		}
		
		trace.println("Result csv:" + result );
		trace.endMethod();
		return result;
	}
	
	void StreamResult(String result, Writer owr) throws IOException{
 		WSTrace	trace = WSTraceMgr.startMethod(TRACE_NAME, 
 				"GetConfigHistoryService::StreamResult()");
		// A null or empty result writes nothing, which matches the zero content length that
		// request sets for an empty string.
		if (result != null && result.length() > 0)
		{
			owr.write(result);
		}  
		trace.endMethod();
	}
}
