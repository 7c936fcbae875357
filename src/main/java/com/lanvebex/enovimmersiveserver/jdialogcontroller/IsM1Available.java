/*
 * Runs the parameterless VPMNAV_IsM1Available client command for a logged-on session and writes
 * its string result, or an error text, as the UTF-8 response body. request reads the logon token
 * from the session and then calls execute, which uses the _token field that request has just set.
 * request then passes the text to StreamResult.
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

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class IsM1Available extends CATServlet {
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    /**
     * Set on each request from the session property "EV5.LogonToken"; execute reads it, so request
     * must set it first.
     */
    private ENOVILogonToken _token;
    private CATSession _session = null;
    private static final String CMD = "VPMNAV_IsM1Available";

    public IsM1Available()
    {
	}

	public void request(String pathInfo, CATSession session, CATServletRequest request) throws IOException
	{
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME, "IsM1Available::request()");

    	// get the logon token for this session, or return a 403 if it doesn't exist
    	_token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
    	_session = session;

    	// Without a token the request ends with 403 and no command runs.
    	if (_token == null) {
    		request.sendError(403);
    		t1.endMethod(); 
        	return;
    	}

    	// The writer and the content length below both use UTF-8, so the declared length matches
    	// the bytes written; for example, "é" counts as 2 bytes.
    	Writer response = new OutputStreamWriter(request.getOutput(),"UTF8");

        // execute the command 
    	String result = execute();

        //send the header back to the client and open up the pipe.
	    request.setContentLength(result.getBytes("UTF8").length);
	    StreamResult(result, response);
	    response.flush();
		t1.endMethod();
	}


	public String execute()
	{
        String result = "";
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IsM1Available::execute()");
        
        // call our command
        ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(CMD, _token);
        boolean ok = command.execute();

        // On failure the error text from ImmersiveServices is returned in place of the "result"
        // output.
        if (!ok)
        {
            result = ImmersiveServices.processResultsForError(ok, command);
        }
        else
        {
            result = command.getStringResult( "result");
        }

        trace.endMethod();
        return result;

    }
	
    /**
     * A null or empty result writes nothing, which matches the content length of 0 that request
     * sets for an empty string.
     */
    void StreamResult(String result, Writer response) throws IOException
    {
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME, "IsM1Available::StreamResult()");
        // Send the result to client
        if (result != null && result.length() > 0)
        {
            response.write(result);
        }        
        t1.endMethod();
    }

}
