package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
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
 * Servlet that reads one line of 0x11-separated parameters, runs the specifications command and
 * writes each result followed by 0x11. Request state is kept in fields, so one instance must not
 * serve overlapping requests.
 */
public class GetSpecificationsService extends CATServlet { 
   
    protected static final String ClassName = "GetSpecificationsService";   
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    private ENOVILogonToken _token ;
	protected String _document;
	protected String [] _inputParams = null;
	protected boolean _useAlias = false;
    
    /**
     * Processes the request and performs all the work.
     * Writes the found specifications back, each one followed by 0x11.
     * 
     * @param context
     * @param session
     * @param sReq
     * @exception IOException thrown if a problem with the input or the output
     */
    public void request(String context,CATSession session,CATServletRequest sReq )
        throws IOException {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::onCreate()");
        _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");    
        if (_token == null) {   
            sReq.sendError(403);
            trace.endMethod();
            return;
        } 

        _document = processInput(sReq);
		parseInput();        

        // Fewer than two parameters (including an empty or unreadable input line) is answered with
        // 403 rather than a parse error.
        if (_inputParams.length< 2)
        {
            sReq.sendError(403);
            trace.endMethod();
            return;        	
        }
        
        /**
         *  Instantiate and populate a results string
         */
        String result = ""; 
		String[] retObjects = null;
        // Exactly two parameters means one UUID as hex text plus a prefix; more than two means
        // several UUID strings with the prefix always last.
        if (_inputParams.length== 2)
        {
        	retObjects = getSpecifications(_token, UUIDToBytes(_inputParams[0]),  _inputParams[1]);
        }
        else
        {
        	retObjects = getSpecifications(_token, _inputParams); 	
        }

        // retObjects is null when the command fails, in which case no results are written.
        for (int i = 0; retObjects != null && i < retObjects.length; i++) {
            result += retObjects[i];
            result += String.valueOf((char)0x11);
        }
        
        /**
         *  Write your output, synchronously....
         */         
        Writer w = new OutputStreamWriter(sReq.getOutput(), "UTF8");
        // The length is taken from the UTF-8 bytes, not the char count, so it matches what the
        // writer below emits for non-ASCII text.
        sReq.setContentLength(result.getBytes("UTF8").length);
        StreamResult(result, w);        
        w.flush();
        trace.endMethod();
        return;
    }
    
    /**
     * This returns the first line of the request input, or null if it
     *   could not be read.
     * 
     * @param sReq The servlet request object
     * @return String Returns the parameter(s)
     */

    protected String processInput(CATServletRequest sReq)  {
        
        WSTrace trace = WSTraceMgr.startMethod(ClassName,
            ClassName + "::processInput()");
                
        String input = null;
        
        try
        {
            // Only the first line is read; anything after the first line break is ignored.
            InputStreamReader reader = new InputStreamReader(sReq.getInput(), "UTF8");
            BufferedReader sb   = new BufferedReader(reader);
            input = sb.readLine();
            trace.println("Here is the input string read from the servlet request:" + input);
            return input;
        }
        catch(java.io.IOException e)
        {
            trace.println("ERROR: IOException while reading input stream!");
            return input;
        }
        finally {        	 
            trace.endMethod();
        }

    }
    
    /**
     * Splits _document on 0x11 into _inputParams and pulls out a "useAlias" token wherever it
     * appears. Empty fields vanish because StringTokenizer skips consecutive delimiters; a null
     * _document gives no parameters.
     */
    protected void parseInput() {		

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::processInput()");

        Vector vect = new Vector(5);
        _useAlias = false;

        StringTokenizer st = new StringTokenizer(_document == null ? "" : _document, String.valueOf((char)0x11));
        while (st.hasMoreTokens()) {
			String cmd = st.nextToken();
			trace.println("Input param: " + cmd);
			System.out.println("Input param: " + cmd);
			if(cmd.length() > 1 && cmd.equals("useAlias"))
			{
				System.out.println(" \"useAlias\" token found!");
				// _useAlias is reset at the start of each parse, so it applies to this request only.
				_useAlias = true;
				continue;
			}	                
           
           vect.addElement(cmd);
              
        }
		
        _inputParams  = null;
        _inputParams = (String [])vect.toArray(new String[vect.size()]);                               

        trace.endMethod();
    }

	/**
	 * Turns hex text into bytes two characters at a time, e.g. "0aFF" gives {0x0a, (byte)0xff}. An
	 * odd trailing character is dropped, and a non-hex pair throws NumberFormatException.
	 */
	protected byte[] UUIDToBytes(String sUuid)
	{
		char bTmp[] = sUuid.toCharArray();
		int size = bTmp.length/2;
		byte UUID[] = new byte[size];
		
		for (int i = 0; i < size; i++)
			UUID[i] = (Integer.valueOf(new String("" + bTmp[2*i]+ bTmp[2*i + 1]),16)).byteValue();

		return UUID;
	}	

    /**
     * Write the result string to current response stream
     * 
     * @param result The string to be written to the  servlet response stream
     * @param w The servlet response stream writer
     * @exception IOException thrown if a problem with the output
     */    
    protected void StreamResult(String result, Writer w) throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
            ClassName + "::StreamResult()");

        // Null or empty results write nothing, which matches a content length of zero.
        if(result != null && result.length() > 0){
            w.write(result);
        }   
       
        trace.endMethod();
        return;
    }
      
   /**
     * Gets all Specifications associated with passed in composite UUIDs
     * 
     * @param token
     *             The logon Token
     * @param UUIDs
     *			   configuration uuids in bytes
     * @param prefix
     *			   prefix string
     */
    public String[] getSpecifications(ENOVILogonToken token, byte[] UUIDs, String prefix) {
        
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetConfigDomainsService::getSpecifications");
        try {
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("LCANAV_GetSpecificationsCmd", _token);
			// '*' wildcards are turned into '%', the SQL LIKE wildcard, before the prefix goes to
			// the command.
			prefix = prefix.replace('*', '%');

		    cmd.setParameter("Param0", UUIDs);
		    cmd.setParameter("Param1", prefix);
		    if(_useAlias == true){
		    	System.out.println("cmd.setParameter( \"useAlias\", \"true\");");
		    	cmd.setParameter("useAlias", "true");
		    }
            boolean retVal = cmd.execute();            
            trace.println("Command -GetSpecificationsCmd- execution result = " + retVal);

            String [] retObjects = null;
            if (retVal) {
                // Returns null, not an empty array, when the command fails; callers must handle
                // that.
                retObjects = cmd.getStringResults("result");
                trace.println("retObjects = " + retObjects);
                if (retObjects == null || retObjects.length < 1) {
                    trace.println("No results from GetSpecificationsCmd command");
                }
            }
            return retObjects;
        } 
        finally {
            trace.endMethod();
        }
    }

	/**
	 * Gets all Specifications associated with passed in composite UUIDs
	 * 
	 * @param token
	 *             The logon Token
	 * @param info
	 *			   configuration uuids in strings + name prefix
	 */
	public String[] getSpecifications(ENOVILogonToken token, String [] info) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
			"GetConfigDomainsService::getSpecifications");
		// info needs at least one element; with exactly one, UUIDs is empty and the single element
		// is the prefix.
		String [] UUIDs = new String[info.length-1];
		System.arraycopy(info, 0, UUIDs, 0, (info.length - 1));
		String prefix = info[info.length - 1];
		
		
		try {
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("LCANAV_GetSpecificationsCmd", _token);
			prefix = prefix.replace('*', '%');

			// The UUIDs go through as strings here, unlike the byte form in the other overload,
			// and useAlias is not passed on this path.
			cmd.setUUIDParameter("Param0", UUIDs);
			cmd.setParameter("Param1", prefix);
			boolean retVal = cmd.execute();            
			trace.println("Command -GetSpecificationsCmd- execution result = " + retVal);

			String [] retObjects = null;
			if (retVal) {
				retObjects = cmd.getStringResults("result");
				trace.println("retObjects = " + retObjects);
				if (retObjects == null || retObjects.length < 1) {
					trace.println("No results from GetSpecificationsCmd command"); 
				}
			}
			return retObjects;
		} 
		finally {
			trace.endMethod();
		}
	}
	
    
}
