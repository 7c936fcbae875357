/*
 * Runs a "SaveContext" client command for a request and sends back its string result. The
 * parameters come from the path info, or from the first line of the request body when there is no
 * path info. request is the entry point: it reads the input, then calls execute, which builds a
 * parameter table with getCommandParams, copies it into the command with setCommandParams2, runs
 * the command and turns the outcome into text with processResults. StreamResult then writes that
 * text as UTF-8. The token, document and session are kept in instance fields set by request and
 * read by execute, so execute depends on request having set them first on the same object.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ProductContextSave extends CATServlet
{
  
  /**
   * Used as the trace class name in every startMethod call in this class.
   */
  protected static final String ClassName = "ProductContextSave";
  /**
   * Command name passed to ENOVCommandFactory in execute.
   */
  protected static final String _command = "SaveContext";
    
  protected Hashtable _parameters;
  protected CATDialog _dialog;

  private ENOVILogonToken _token;
  private String _document;
  private CATSession _session = null ;
  int ExpandAfterRefresh = 0;
 
  public void request
     (
       String            iPathInfo,
       CATSession        iSession,
       CATServletRequest iRequest
     )
      throws java.io.IOException
  {
    
    WSTraceMgr.println("-GJI:ProductContextSave - request");
    // opening trace stuff
    WSTrace method = WSTraceMgr.startMethod(ClassName, "ProductContextSave::onCreate()");

    // Get logon token
    _token = (ENOVILogonToken) iSession.getProperty("EV5.LogonToken");
    long freeMem = Runtime.getRuntime().freeMemory();
    method.println("Memory size at start of Request = "+freeMem);

    _session = iSession ;

    // With no logon token under "EV5.LogonToken" the call ends with 403 before any writer is
    // opened or any command is built.
    if (_token == null) {
     iRequest.sendError(403);
     method.endMethod();
     return;
    }
    
    // The writer uses UTF-8, the same encoding used below to count the content length, so the
    // declared length matches the bytes written.
    Writer out  = new OutputStreamWriter(iRequest.getOutput(),"UTF8");
    if (iPathInfo != null && iPathInfo.length() > 0)
    {
     // Drops the leading slash of the path info, so "/A=1&B=2" becomes "A=1&B=2".
     _document = iPathInfo.substring(1);
    } else {
	// no path info: read the parameters from the post data
		method.println("iPathInfo was null or empty, trying to read from post data...");
		// May yield null, after an IOException or on an empty body; the command is then skipped
		// and an empty response sent.
		_document = processInput(iRequest);
    }

    String result = null;
      
      if (_document != null) {
        result = execute();
      }

      // Length is counted in UTF-8 bytes rather than chars, so multibyte characters are counted in
      // full; a null result declares 0.
      iRequest.setContentLength(result == null ? 0 : result.getBytes("UTF8").length);

		StreamResult(result,out);

      // The OutputStreamWriter buffers, so without this flush the written result may not reach the
      // request output.
      out.flush();
	freeMem = Runtime.getRuntime().freeMemory();
       method.println("Memory size at end of Request = "+freeMem);
	
      method.endMethod();
  }

	/**
	 * Reads only the first line of the body; any later lines are ignored. An IOException is traced
	 * and null is returned.
	 */
	private String processInput( CATServletRequest iRequest )
	{
		WSTrace method = WSTraceMgr.startMethod(ClassName, "ProductContextSave::processInput()");
		String str = null;

        	long freeMem = Runtime.getRuntime().freeMemory();
        	method.println("Memory size at start of Input = "+freeMem);

		try {
			InputStreamReader isr = new InputStreamReader(iRequest.getInput(), "UTF8");
			BufferedReader br = new BufferedReader(isr);
			// readLine returns null when the stream is already at its end, for example an empty
			// POST body.
			str = br.readLine();
			method.println("Here is the input string read from the servlet request:"+str);
		}
		catch (java.io.IOException ex) {
			method.println("ERROR: IOException while reading input stream!");
		}
		finally {
	             freeMem = Runtime.getRuntime().freeMemory();
       	      method.println("Memory size at end of Input = "+freeMem);
              method.endMethod();
		}
		return str;
	}

	/**
	 * Uses _document, _session and _token as set by request. Parameters are set on the command
	 * before cmd.execute runs.
	 */
	public String execute()
	{
		WSTrace method = WSTraceMgr.startMethod(ClassName, "ProductContextSave::execute()");
        	long freeMem = Runtime.getRuntime().freeMemory();
        	method.println("Memory size at start of Execute = "+freeMem);

		ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);
    		setCommandParams2(getCommandParams(_document, _session, _token), cmd);
	
        	long serverExecStartTime = 0;
        	long timeInMs = 0;
	
        	// Timestamps are taken only when tracing is enabled; otherwise both elapsed values
        	// stay unused.
        	if (method.isEnabled())
        	{
            		serverExecStartTime = System.currentTimeMillis();
        	}
        	boolean isSuccess = cmd.execute();
        	if (method.isEnabled())
        	{
            	timeInMs = System.currentTimeMillis();
            	method.println("-------- Elapsed time for server cmd execution = "+(timeInMs-serverExecStartTime)+" ms.");
            	// Resetting the start time makes the second elapsed figure cover only
            	// processResults, not the command run as well.
            	serverExecStartTime = timeInMs;
        	}
	
		String result = processResults(isSuccess,cmd);
	
		if (method.isEnabled())
		{
			timeInMs = System.currentTimeMillis();
			method.println("-------- Elapsed time for processing results = "+(timeInMs-serverExecStartTime)+" ms.");
		}
	
		 freeMem = Runtime.getRuntime().freeMemory();
        	 method.println("Memory size at end of Execute = "+freeMem);
		method.endMethod();
        	
		return result;
	}

	/**
	 * Splits the input on "&" and each pair on "=". For example "A=1&B&Filter=<x a='1'/>" gives
	 * A→"1", B→"", and Filter→the converted XML. StringTokenizer skips empty tokens, so "&&" adds
	 * nothing. A name that is repeated keeps its last value.
	 */
	public static Hashtable getCommandParams(String iInputParams, CATSession  iSession,ENOVILogonToken  iToken)
	{
		WSTrace method = WSTraceMgr.startMethod(ClassName, "ProductContextSave::getCommandParams()");
       		long freeMem = Runtime.getRuntime().freeMemory();
       		method.println("Memory size at start of Param = "+freeMem);

    		StringTokenizer parameters = new StringTokenizer(iInputParams, "&");
    		Hashtable commandParameters = new Hashtable();

    		method.println("Parameters to PSExpand : ");

    		while (parameters.hasMoreTokens())
    		{
        		String paramPair = parameters.nextToken();

        		method.println("\t"+paramPair);
			
        		StringTokenizer queryParameter = new StringTokenizer(paramPair, "=");
        		String paramName = queryParameter.nextToken();
        		// A pair with no "=" or nothing after it stores an empty string, so Hashtable.put
        		// never receives a null value at this point.
        		String paramValue = queryParameter.hasMoreTokens() ? queryParameter.nextToken() : "";

        		// Filter values carry XML, which may itself contain "=". The remaining tokens are
        		// rejoined with "=" so that, for example, "Filter=<x a='1'/>" keeps "<x a='1'/>"
        		// whole.
        		if( paramName.equals("Filter")) {
				while(queryParameter.hasMoreTokens()) {
					paramValue = paramValue + "=" + queryParameter.nextToken(); 
				}

				// parse the xml
         			String xml = paramValue ;
         			method.println("The new XML:"+xml);
         			method.println("Creating XMLReader");
         
         			XMLReader reader = new XMLReader ();
         			java.io.StringReader isWrapper = null;			

         			method.println("Creating StringBufferInputStream from xml string");
         			isWrapper = new java.io.StringReader(xml);


         			if (isWrapper == null)
         			{
		    			method.println("StringReader is null!");
                     			continue;
         			}

         			InputSource  source;
         			Document root = null;
         			source = new InputSource(isWrapper);

         			if (source == null) {
            				method.println("InputSource is null!");
                     			continue;
         			}

         			method.println("Calling parseDocument to get DOM Document");
         			// A parse exception is traced and printed, and the loop goes on to getDocument
         			// below.
         			try {
            			 	reader.parse( source );
         			}
         			catch (Exception ex) {
            				method.println("Exception occured while parsing input, skip filter");
            				ex.printStackTrace();
         			}

         			root = reader.getDocument() ;

         			// The raw Filter XML is replaced by the text that ConvertWFTypesToRealTypes
         			// builds from the parsed DOM, using the session and the token.
         			xml = EnhancedQueryController.ConvertWFTypesToRealTypes (root, iSession, iToken);
         			method.println("The new XML:"+xml);
         			paramValue = xml;


 
			}

        		method.println("-GJI:paramName="+paramName+"   paramValue="+paramValue);
        		commandParameters.put(paramName, paramValue);
    		}//while 
    	
		method.println("Hastable is now :\n"+ commandParameters.toString());
		freeMem = Runtime.getRuntime().freeMemory();
       		method.println("Memory size at end of Param = "+freeMem);
      		method.endMethod();	
    
		return commandParameters;
	}
	
  	/**
  	 * Copies every table entry onto the command. The order follows Hashtable key enumeration, not
  	 * the order of the input. A failing setParameter is printed and the remaining parameters are
  	 * still set.
  	 */
  	public static void  setCommandParams2(Hashtable ipParametersHashTable, ENOVIClientCommand iCommand)
	{
		WSTrace method = WSTraceMgr.startMethod(ClassName, "ProductContextSave::setCommandParams2()");

    		String paramValue = null;

    		long freeMem = Runtime.getRuntime().freeMemory();
    		method.println("Memory size at start of startSetParam = "+freeMem);

    		for ( Enumeration e = ipParametersHashTable.keys() ; e.hasMoreElements() ;)
    		{
        		String paramName =(String)e.nextElement();
        		paramValue=(String)ipParametersHashTable.get(paramName);
        		if(method.isEnabled())
                 		method.println( "### "+ paramName+" = "+paramValue);

        		try {
            			iCommand.setParameter(paramName, paramValue);
        		}
        		catch(Exception e1) {
            			e1.printStackTrace();
        		}
    		}

    		 freeMem = Runtime.getRuntime().freeMemory();
    		 method.println("Memory size at end of SetParam = "+freeMem);
    		method.endMethod();
  	}	

	/**
	 * On failure the text comes from ImmersiveServices.processResultsForError. On success it is
	 * the command's "CtxtUUIDString" string result. Either way the value becomes the response
	 * body.
	 */
	public String processResults(boolean isSuccess,ENOVIClientCommand iCommand)
	{
		WSTrace method = WSTraceMgr.startMethod(ClassName, "ProductContextSave::processResults()");
		StringBuffer ctxtStr = new StringBuffer();
		String csv ="";

		method.println("Command returned "+isSuccess);

		long freeMem = Runtime.getRuntime().freeMemory();
		method.println("Memory size at start of startProcessResults = "+freeMem);
	
		if (!isSuccess) {
                	csv = ImmersiveServices.processResultsForError(isSuccess,iCommand);
            	}else{ 
		  csv =  iCommand.getStringResult("CtxtUUIDString");

            	}

		method.println("Result csv:"+csv);
	
		freeMem = Runtime.getRuntime().freeMemory();
    		method.println("Memory size at end of ProcessResults = "+freeMem);
    		method.endMethod();

		
		return csv;
	}
    
   /**
    * Writes nothing for a null or empty result, which matches the content length of 0 set by
    * request. Flushing is left to the caller.
    */
   void StreamResult(String Result, java.io.Writer out )
        throws java.io.IOException
    {
      WSTrace method = WSTraceMgr.startMethod(ClassName, "ProductContextSave::StreamResult()");
      long freeMem = Runtime.getRuntime().freeMemory();
      method.println("Memory size at start of startStreamResult = "+freeMem);
      if (Result != null && Result.length() > 0)
	out.write(Result);

      freeMem = Runtime.getRuntime().freeMemory();
      method.println("Memory size at end of StreamResult = "+freeMem);
      method.endMethod();
    }


}
