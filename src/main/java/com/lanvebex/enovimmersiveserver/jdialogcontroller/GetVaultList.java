/*
 * Answers a request with the list of vault names from the command "DocumentGetVaultNames". request
 * takes the logon token from the session and rejects the call without one. execute then runs the
 * command, and processResults turns its outcome into a reply string. The reply is written as
 * UTF-8, with the content length set first. The token and session are kept in instance fields, so
 * request is synchronized and must run before execute reads the token.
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

public class GetVaultList extends CATServlet { 
   
    protected static final String ClassName = "GetVaultList";   
    protected static final String _command   = "DocumentGetVaultNames";  
    
    protected static final String TRACE_NAME = "ImmersiveLCAServer";

    
    /**
     * Per-request token and session are stored in fields, so requests on one instance are
     * serialized.
     */
    private ENOVILogonToken _token;
    private CATSession _session = null;    


    /**
     * Synchronized because the token and session fields set here are shared by every request on
     * this instance.
     */
    public synchronized void request(String context,CATSession session,CATServletRequest sReq ) throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::request()");
        _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");    
        _session = session;
        // Without a logon token the reply is a 403 error, and no command is created or run.
        if (_token == null) {   
            sReq.sendError(403);
            trace.endMethod();
            return;
        }
        Writer w = new OutputStreamWriter(sReq.getOutput(), "UTF8");
         String result = execute();

        // The content length is the UTF-8 byte count, not the character count: a result with one
        // "é" counts 2 bytes for that character. It is set before any output is written.
        sReq.setContentLength(result.getBytes("UTF8").length);
        StreamResult(result, w);        
        w.flush();
        trace.endMethod();
        
        return;
    }
     
    public String execute() {
    	int i = 1;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::execute()");
     
      	// The command is created with the _token field that request set just before.
      	ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command,_token);
     
        boolean retVal = cmd.execute();
         String result = processResults(retVal, cmd);     
          trace.endMethod();
        return result;  
    
    }

    public String processResults(boolean retVal, ENOVIClientCommand cmd) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::processResults()");
        StringBuffer vaulttext = new StringBuffer("");
        String result = "";
        trace.println("Command returned " + retVal);
        // When the command fails, the error text comes from ImmersiveServices and becomes the
        // reply.
        if (!retVal) {
            result = ImmersiveServices.processResultsForError(retVal, cmd);
        } else {
            String[] vaultArr = cmd.getStringResults("VaultNames");
            // A null result array gives an empty reply. Each name is followed by 0x11, so
            // ["A","B"] becomes "A", 0x11, "B", 0x11, with a trailing delimiter.
            if (vaultArr != null) {
                for (int i=0; i<vaultArr.length; i++){
                    vaulttext.append(vaultArr[i]);
                    vaulttext.append(String.valueOf((char)0x11));
                }
            }
            result = vaulttext.toString();
        }
        trace.println("Result Vault:" + result);
        trace.endMethod();
        return result;
    }
    
     
    /**
     * Write the result string to current response stream
     * 
     * @param result The string to be written to the  servlet response stream
     * @param w The servlet response stream writer
     * @exception IOException thrown if a problem with the output
     */    
    void StreamResult(String result, Writer w) throws IOException{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
            ClassName + "::StreamResult()");

        // A null or empty result writes nothing, which matches the content length of 0 set
        // earlier.
        if(result != null && result.length() > 0){
            w.write(result);
        }   
       
        trace.endMethod();
        return;
    }
    
}
