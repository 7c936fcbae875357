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
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Servlet that deletes the objects whose uuids appear in the request document and writes back the
 * command's "result" string.
 */
public class Delete extends CATServlet {
	
	protected static final String ClassName	="Delete";
	protected static final String _command = "VPMNavDelete";
	protected Hashtable _parameters;
	private ENOVILogonToken _token	= null;
	private String _document;
	private CATSession _session = null;
	/**
	 * Instance fields hold per-request state, so one instance handling requests at the same time
	 * would mix data.
	 */
	int ExpandAfterRefresh = 0;

	private Vector _uuidVector = null;
	private String _uuids;

	/**
	* Main method
	*/
	@Override
	public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException {
		
		WSTraceMgr.println("Delete - request");

		String mthdName = "onCreate()";
		WSTrace t = WSTraceMgr.startMethod(ClassName, ClassName + "::" + mthdName);

		//
		// Lookup the security token
		//
		_token = (ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
		//
		// Monitor memory consumption
		//
		Long memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		String text = "Memory size at start of Request = ";
		String mText1 = text + memoryFreeEnd;
		t.println(mText1);
        //
		_session = iSession;
		
	    // If the Security token is not valid return a 403
	    // 
	    if ( _token == null )
	    {
			// A missing session logon token is answered with HTTP 403 and no body.
			iRequest.sendError(403);
			t.endMethod();
			return;
	    }
	    
	    //
	    // Get the UTF-8 outputstream writer
	    //
	    Writer out = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
	    
	    // Read the document from the path info, or from the post data
	    //
	    if (iPathInfo != null && iPathInfo.length() > 0) {
	        
	    	// The leading '/' of the path info is dropped before the document is parsed.
	    	this._document = iPathInfo.substring(1);
			
	    }
	    else {
			
	    	// pathInfo was null or empty
	    	String dbgMsg = "iPathInfo was null or empty, trying to read from post data...";
			t.println(dbgMsg);  
	    	// Only the first line of the posted body is read; the document is null when the body
	    	// is empty or reading fails.
	    	this._document = processInput(iRequest);
			
	    }
	    //
	    // Read the params from the document and execute the command
	    //
		String s = null;
	    
	    if (_document!= null)
	    	s = execute();
	     
	    //
	    // Set content length and stream content
	    //
	    iRequest.setContentLength(s == null ? 0 : s.getBytes("UTF8").length);
		StreamResult(s, out);
	    out.flush();
	    
	    //
		// Monitor memory consumption
		//
	    memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		text = "Memory size at end of Request = ";
		String mText2 = text + memoryFreeEnd;
		t.println(mText2);
		t.endMethod();
	    
	    return;
		
	}// end of request method.


	/**
	 * This method is responsible for reading the first line of the request stream.
	 * 
	 * @param iRequest
	 *                :	Request object allows us to read datastream submitted from the webpage.
	 * @return String :	A String containing the Delete information.
	 */
	private String processInput(CATServletRequest iRequest) {
		String method = "processInput()";
		WSTrace t = WSTraceMgr.startMethod(ClassName, ClassName + "::" + method);
		
		String strInput = null;
	
		//
		// Monitor memory consumption
		//
        Long memoryFreeStart = new Long(Runtime.getRuntime().freeMemory());
		String text = "Memory size at start of Input = ";
		String mText1 = text + memoryFreeStart;
		t.println(mText1);
		try {
	        //get the input reader
	        InputStreamReader reader = new InputStreamReader(iRequest.getInput(), "UTF8");
			//use a BufferedReader to read the inputStream
			BufferedReader lineReader = new BufferedReader(reader);
			strInput = lineReader.readLine();
			t.println("Here is the input string read from the servlet request:" + strInput);
	    } catch (IOException e){
			t.println("ERROR: IOException while reading input stream!");
			return strInput;
	    } finally {
			
			//
			// Monitor memory consumption
			//
	        Long memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
			text = "Memory size at end of Input = ";
			String mText2 = text + memoryFreeEnd;
			t.println(mText2);
			t.endMethod();
		}	    
		
		return strInput;
	}

	/**
	 * This method is responsible for deleting the product(s) that is/are passed from
	 * the request.
	 * 
	 * @return String result :	The result of the product deletion.
	 */
	public String execute()
	{
		final String sMethodName = "execute()";
		WSTrace t = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		//
		// Monitor memory consumption
		//
		Long memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		String text = "Memory size at start of Execute = ";
		String mText1 = text + memoryFreeEnd;
		t.println(mText1);
	    //
	    // Instantiate session dependant delete command
	    // 
		ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("VPMNavDelete", _token);
		// 
		// Set parameters for the command 
		//
		processInput();

		// The delete is executed without auto-commit.
		cmd.setParameter("IncomingUUIDList", _uuids);
		// Auto-commit is switched off for the delete.
		cmd.setParameter("AutoCommit", false);
		
		long lStartTime = 0, lExitTime = 0;
		if ( t.isEnabled() ) {
			lStartTime = System.currentTimeMillis();
		}
		//
		// Execute the delete command
		//
		boolean bReturn = false;
		bReturn = cmd.execute();
		if ( t.isEnabled() ) {
			lExitTime = System.currentTimeMillis();
			long time = lExitTime - lStartTime;
			t.println("-------- Elapsed time for server cmd execution = "+time+" ms.");
			lStartTime = lExitTime;
		}
		//
		// Process the return!
		// 
		String strProdUuid = processResults(bReturn, cmd);
		if ( t.isEnabled() ) {
			lExitTime = System.currentTimeMillis();
			long time = lExitTime - lStartTime;
			t.println("-------- Elapsed time for processing results = "+time+" ms.");
		}

		//
		// Monitor memory consumption
		//
		memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		text = "Memory size at end of Execute = ";
		String mText2 = text + memoryFreeEnd;
		t.println(mText2);

		t.endMethod();
		return strProdUuid;
	}

	/**
     * Process the results of the command and return the "result" string
     * of the command.
     * @param iResultCode result code of the execution of the command.
     * @param iCmd the command object.
     */
	public String processResults(boolean iResultCode, ENOVIClientCommand iCmd)
	{
		String sResults = "";
		
		final String sMethodName = "processResults()";
		WSTrace t = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		// 
		// Log result code
		//
		t.println("Command returned " + iResultCode);

		//
		// Monitor memory consumption
		//
		Long memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		String text = "Memory size at start of startProcessResults = ";
		String mText1 = text + memoryFreeEnd;
		t.println(mText1);
		//
		//-------------------------------------------
		// Use String APIs instead of the object APIs
		//-------------------------------------------		
		//
		final String sUUID = "result";
		sResults = iCmd.getStringResult(sUUID);
     	//
		// Monitor memory consumption
		//
		memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		text = "Memory size at end of ProcessResults = ";
		String mText2 = text + memoryFreeEnd;
		t.println(mText2);
		//
		t.endMethod();

		return sResults;
	}

	/**
	 * This method exists to stream the output of this
	 * controller class.
	 * 
	 * @param iValue
	 *                the string to stream
	 * @param iOut
	 *                the writer to stream to
	 * @throws IOException
	 */
	public void StreamResult(String iValue, Writer iOut) throws IOException {

		final String sMethodName = "StreamResult()";
		WSTrace t = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		//
		// Monitor memory consumption
		//
		Long memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		String text = "Memory size at start of startStreamResult = ";
		String mText1 = text + memoryFreeEnd;
		t.println(mText1);

		if ((iValue != null) && (iValue.length() > 0)) {
				iOut.write(iValue);
		}
		
		//
		// Monitor memory consumption
		//
		memoryFreeEnd = new Long(Runtime.getRuntime().freeMemory());
		text = "Memory size at end of StreamResult = ";
		String mText2 = text + memoryFreeEnd;
		t.println(mText2);

		t.endMethod();
		return;
	}

	/*
	 * Parse the name=value parameters of the document and build the
	 * semicolon-delimited list of uuids from the "uuidList" parameter.
	 */
	public void processInput()
	{
		String tmp = null;
		WSTrace t = WSTraceMgr.startMethod(ClassName, "TransferService::processInput()");
		//
		// Initialze
		//
		_parameters = new Hashtable(10);
		
		// The initial vector capacity assumes about 250 characters per uuid; for example a
		// 600-char document gives 600/250+1 = 3.
		int len = _document.length();
		len = len / 250;
		len++;
		_uuidVector = new Vector(len);
		 
		StringTokenizer tokens = new StringTokenizer(this._document, "&");
		
		while (tokens.hasMoreTokens()) {
			String s = tokens.nextToken();
			// A part without '=' or without a value is stored with an empty value.
			StringTokenizer t1 = new StringTokenizer(s, "=");
			if (!t1.hasMoreTokens()) {
				continue;
			}
			String name = t1.nextToken();
			s = t1.hasMoreTokens() ? t1.nextToken() : "";
			// If a name appears twice, the later value replaces the earlier one.
			_parameters.put(name, s);
		}
		String uuids = (String) this._parameters.get("uuidList");
		StringTokenizer t1 = null;
		_parameters.remove("uuidList");
		// 
		// Tokens of length 1 are skipped.
		//
		t1 = new StringTokenizer(uuids, ";");

		while(t1.hasMoreTokens())
		{
			tmp = t1.nextToken();
			// The "0" test compares references, so in practice only tokens of length 1 are
			// skipped.
			if (tmp.length() == 1 || tmp == "0")
				continue;
			_uuidVector.addElement(tmp);
		}


		// 
		// The command expects a semicolon-delimited list of uuids, e.g.
		// <0>;<1>;<2>;<3>;<4>;
		//
		tmp = null;
		StringBuffer buff = new StringBuffer("");
		for (int i=0; i<_uuidVector.size(); i++)
		{
			buff.append((String) _uuidVector.elementAt(i));
			buff.append(";");
		}
		
		// An empty list gives "", and every uuid is followed by ';'.
		_uuids = buff.toString();
		t.println("_uuids = "+_uuids);

		t.endMethod();
	}
}
