/*
 * Runs the VPMNAV_GetAttachableMods client command and writes its raw result back to the client.
 * request() first stores the logon token, session, message catalog and request in fields and
 * returns 403 when there is no token. It then calls LoadInputParams(), which parses the first body
 * line as &-separated key=value pairs, and then execute(), which reads those pairs. The two calls
 * must run in that order. Failures become an error response: either the command's own error text
 * or a catalog message wrapped as XML.
 */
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
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This service runs the "VPMNAV_GetAttachableMods" server command and
 * streams its result back to the client.
 */
public class GetAttachableModsService extends CATServlet {
	protected static final String ClassName = "GetAttachableModsService";
    protected static final String _command = "VPMNAV_GetAttachableMods";
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    private ENOVILogonToken _token = null;
	private CATSession _session = null;
	private CATMessageCatalog _msgCatalog = null;
	private CATServletRequest _request = null;
	/**
	 * Holds the parsed request parameters; it stays null until LoadInputParams() runs, and
	 * execute() relies on it.
	 */
	private Hashtable _params = null;
	
	public void request(String command, CATSession Session, CATServletRequest oServRequest) throws IOException 
	{	
        // trace the method entry and exits
        WSTrace oMethodTrc = WSTraceMgr.startMethod( TRACE_NAME, ClassName + "::request()" );
        
        try
        {       
	          _token = (ENOVILogonToken) Session.getProperty("EV5.LogonToken");
	          _session = Session;
	          _msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale.getDefault().getLanguage());
	          _request = oServRequest;
	          
	          // check for null token
			  if ( _token == null)
			  {
			      // we have not gotten a valid token; reject the request
			      oServRequest.sendError(403);
			      oMethodTrc.endMethod();
			      return;
			  }
	          
	          // Else stream out result
	          LoadInputParams();
	          execute(); 
        }
        catch(Exception e){
        	// Any exception from parsing or running the command gets the catalog error response,
        	// and then its stack trace is printed.
        	SendError();
        	e.printStackTrace();
        }
        finally
        {
            oMethodTrc.endMethod();
        }
    }
   
    public void execute() throws IOException
    {
    	// trace the method entry and exits
    	WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::execute()");
    	
    	ENOVIClientCommand oCmd = ENOVCommandFactory.createClientCommand(_command, _token);	     
        // Without an "Object" key the command runs with no object parameter set.
        if (_params.get("Object") != null)
        	oCmd.setUUIDParameter("object", (String)(_params.get("Object")));
       
        boolean bExecuteCmdResult = oCmd.execute();   
        
        //process result
        if(bExecuteCmdResult == false)
        {         
            String strSCErrorMsg = ImmersiveServices.processResultsForError(bExecuteCmdResult, oCmd);
            // An empty error text falls back to the catalog message; otherwise the command's own
            // error text is sent as the body.
            if(strSCErrorMsg.length() <= 0){
            	// process error.
            	SendError();	     		
	        }	
            else{
            	SendError(strSCErrorMsg);
            }
        }
        else
        {
        	String strOut = oCmd.getStringResult("result");
        	// A null or empty result writes nothing, and no content length is set.
        	if (strOut != null && strOut.length() > 0)
            {
        		Writer oWriter = new OutputStreamWriter(_request.getOutput(), "UTF8"); 
        		_request.setContentLength(strOut.getBytes("UTF8").length);
        		oWriter.write(strOut);
        		oWriter.flush();
            }           
        }
        oMethodTrc.endMethod();
    }
    

    private String getInputString(){
    	// trace the method entry and exits
    	WSTrace oMethodTrc = WSTraceMgr.startMethod(ClassName, ClassName + "::getInputString()");
    	try {	    	
	       InputStreamReader oInputReader = new InputStreamReader(_request.getInput(), "UTF8"); 
	       BufferedReader oReader = new BufferedReader(oInputReader);
	       
	       return oReader.readLine();	       
		}
		catch(IOException e)
		{
			// An unreadable body is answered with the catalog error here, and null is returned to
			// the caller.
			SendError();
		}
		finally{
			oMethodTrc.endMethod();
		}
		return null;
    }
    
    private void SendError(){
    	// trace the method entry and exits
    	WSTrace oMethodTrc = WSTraceMgr.startMethod(ClassName, ClassName + "::SendError()");
    	// The "ErrorGetAttachableMods" catalog text becomes a one-message error document, which
    	// the String overload then writes.
    	String strError = ImmersiveServices.getErrorMessageXML(
                new String[] {_msgCatalog.get(TRACE_NAME, "ErrorGetAttachableMods")});
    					   
        SendError(strError);
    	
    	oMethodTrc.endMethod();
    }
    
    private void SendError(String strError){
    	// trace the method entry and exits
    	WSTrace oMethodTrc = WSTraceMgr.startMethod(ClassName, ClassName + "::SendError()");
 
	    try
	    {
	    	Writer oWriter = new OutputStreamWriter(_request.getOutput(), "UTF8");
            // The length is counted in UTF-8 bytes so it matches the writer's encoding.
            _request.setContentLength(strError.getBytes("UTF8").length);
            oWriter.write(strError);
            oWriter.flush();
	    }
	    catch(IOException e)
	    { 		
		   // A failure while writing the error is only traced, so this method never throws.
		   oMethodTrc.println("Encounter IOException trying to stream error message.");
	    }
	    finally
	    {
	    	oMethodTrc.endMethod();
	    }
    }
    
    private void LoadInputParams()
    {
    	// trace the method entry and exits
    	WSTrace oMethodTrc = WSTraceMgr.startMethod(ClassName, ClassName + "::LoadInputParams()");
    	
    	_params = new Hashtable();
    	StringTokenizer strToken = new StringTokenizer(getInputString(), "&");
    	String strTok;
    	StringTokenizer strParam;
    	while(strToken.hasMoreTokens())
    	{
    		strTok = strToken.nextToken();
    		// StringTokenizer merges runs of separators and skips empty tokens. "Object=abc=def"
    		// gives key "Object" and value "abc", and the loop below rejoins the rest as
    		// "abc=def", though "a==b" gives "b". A token without "=" such as "x" maps to "", and
    		// a repeated key keeps its last value.
    		strParam = new StringTokenizer(strTok, "=");
    		if(strParam.hasMoreTokens())
    		{
    			String strKey = strParam.nextToken();
    			String strValue = (strParam.hasMoreTokens()) ? strParam.nextToken() : "";
    			while(strParam.hasMoreTokens()){
    				strValue += "=" + strParam.nextToken();
    			}
    			_params.put(strKey, strValue);
    		}
    	}
    	
    	oMethodTrc.endMethod();
    }
    
    private String[] getInputUuids(String strList){
    	// trace the method entry and exits
    	WSTrace oMethodTrc = WSTraceMgr.startMethod(ClassName, ClassName + "::getInputUuids()");
    	Vector vctUuids = new Vector();
    	// Empty pieces are skipped, so "u1;;u2" yields {"u1", "u2"}, and an empty list yields an
    	// empty array.
    	StringTokenizer strToken = new StringTokenizer(strList, ";");
    	
    	while(strToken.hasMoreTokens())
    	{
    		vctUuids.addElement(strToken.nextToken());
    	}
    	oMethodTrc.endMethod();
    	return (String[])vctUuids.toArray(new String[vctUuids.size()]);
    }
}
