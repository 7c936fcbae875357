package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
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
import java.util.Locale;

/*
 *  Name:					IsActionInFinalStatusService
 *  Purpose:			Checks whether an action is in its final status.
 *  Entry Points:		void request()
 *  Usage Notes:		Uses ImmersiveServices.getErrorMessageXML(string[])
 *  Parameter(s):     From request(): action UUID read from the request body
 */
 
public class IsActionInFinalStatusService extends CATServlet {
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    private ENOVILogonToken _token;
    private CATSession _session = null; 
    private static final String CMD = "VPMNAV_IsActionInFinalStatus";
    private CATMessageCatalog _msgCatalog = null;
    
    public IsActionInFinalStatusService() {
    }
    
	 /*
	  *  Name:        request()
	  *  Parameters:  String           The HTTP path name or sub address 
	  *               CATSession       CAT session object
	  *               CATServletReques CAT servlet request
	  *  Returns:     void
	  */ 
    public void request(String pathInfo, CATSession session, CATServletRequest request) throws IOException {
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME, "IsActionInFinalStatusService::request()");
        try {
	        // get the logon token for this session, or return a 403 if it doesn't exist
            _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
            _session = session;
            // The catalog is built before the token check so that SendError can look up its
            // message for any failure that follows.
            _msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale.getDefault().getLanguage());
	        // Without a logon token for this session no command can be created, so the client gets
	        // a 403 and nothing else is written.
	        if (_token == null) {
	            request.sendError(403);
	            return;
	        }
            // get the input parameters 
            String input = getInput(request);
            // Only the first line of the body is read; an empty body or one with no line at all
            // ends here with the catalog error message instead of a command call.
            if (input == null || input.length() <= 0) {
                t1.println("ERROR: IsActionInFinalStatusService did not get required uuid.");
                SendError(request);
                return;
            }
            // The writer wraps the raw output stream, so nothing reaches the client until flush is
            // called after the length has been set.
            Writer response = new OutputStreamWriter(request.getOutput(),"UTF8");
            // execute the command 
            String result = execute( input);
            //send the header back to the client and open up the pipe.
            request.setContentLength(result.getBytes("UTF8").length);
            StreamResult(result, response);
            response.flush();
       } catch ( Exception e ) {
           SendError(request);
           return;
       } finally {
	        t1.endMethod();
        }      
    }
    
    /**
     * Writes the catalog error text wrapped by getErrorMessageXML as the whole response body; IO
     * failures while doing so are only traced.
     */
    private void SendError(CATServletRequest request)  {
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME, "IsActionInFinalStatusService::getInput()");
        try {
            Writer response = new OutputStreamWriter(request.getOutput(),"UTF8");
            String pErrorStrings = ImmersiveServices.getErrorMessageXML(new String[]{_msgCatalog.get(TRACE_NAME, "ErrorIsActionInFinalStatus")});
            request.setContentLength(pErrorStrings.getBytes("UTF8").length);
            StreamResult(pErrorStrings, response);
            response.flush();
        } catch ( IOException e ) {
            t1.println("Encounter IOException trying to stream error message.");
        } finally { 
            t1.endMethod();
        }
    }
    
    /**
     * Returns the first line of the body, or null if the body is empty; IO failures are traced and
     * passed to the caller.
     */
    private String getInput(CATServletRequest request) throws IOException {
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME, "IsActionInFinalStatusService::getInput()");
        String result = null;
        InputStreamReader inputStream = null;
        try {      
            inputStream = new InputStreamReader(request.getInput(),"UTF8");
            BufferedReader rd = new BufferedReader(inputStream);
            result = rd.readLine();
            t1.println("Input request: " + result);
        } catch ( IOException e ) {
            t1.println("ERROR: IOException while reading input stream!");
            throw e;            
        } finally { 
            t1.endMethod();
        }
        return result; 
    }
    
	 /*
	  *  Name:        execute
	  *  Parameters:  String  	UUID of action
	  *                      
	  *  Returns:     String    Flag that specifies if this action is in its final status
	  * 				
	  *                1          In the final state
	  *                0          Not in the desired state
	  *                error      Error message from the command
	  */   
    public String execute(String uuid) throws Exception  {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IsActionInFinalStatusService::execute()");
        String result = "";
        try {
            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(CMD, _token);
            command.setParameter("action", uuid);
            boolean ok = command.execute();
            if (!ok) {
                result = ImmersiveServices.processResultsForError(ok, command);
                if ( result.length() > 0 ) {
                    return result; 
                } else {
                    throw new Exception();
                }
            } 
            // The integer result is sent as its decimal text, for example 1 or 0.
            result = command.getIntegerResult("result").toString();
        } catch (Exception e) {
            throw e;
		} finally {
            trace.endMethod();
        }  
		return result;
    }
    
    /**
     * Null or empty results write nothing, leaving an empty body that matches a content length of
     * zero.
     */
    void StreamResult(String result, Writer response) throws IOException {
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME, "IsActionInFinalStatusService::StreamResult()");
        // Send the result to client
        if (result != null && result.length() > 0) {
            response.write(result);
        }        
        t1.endMethod();
    }
}
