/*
 * Runs one server command, named by _command and carrying only a LoadCGR flag, then writes back
 * "0" or "1". request() checks for a logon token in the session. It takes the query from the path
 * info or, failing that, from the first line of the POST body, and stores it in _document.
 * execute() turns _document into _parameters through the no-argument processInput(), builds and
 * runs the command, and passes the outcome to processResults(). The result goes out through
 * StreamResult() with a UTF-8 byte length. _token, _document and _parameters are instance fields
 * filled in that order, so each step relies on the one before it.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CatSettingsService extends CATServlet {


    protected  static final String ClassName = "CatSettingsService";
    protected  static final String _command = "CatSettings";
    /**
     * Name/value pairs parsed from the current _document; execute() rebuilds this table on each
     * call, so it holds only the latest request's values.
     */
    protected  Hashtable _parameters;
    protected CATDialog _dialog;
    private ENOVILogonToken  _token; 
    private  String _document; 
    private CATSession _session = null;
   /**
    * Per-instance state shared across requests; request() is synchronized so that concurrent
    * requests on one instance do not overwrite each other's _token, _document and _session.
    */
   int ExpandAfterRefresh = 0;

     /**
      * Path info takes precedence over the body. A path of "/LoadCGR=1" gives _document
      * "LoadCGR=1".
      */
     public synchronized void request(String iPathInfo,
		            CATSession iSession,	CATServletRequest   iRequest)
		            throws java.io.IOException  {


    WSTraceMgr.println("-ABC:" + ClassName +" - request"  );

    String buf = null;
            WSTrace Trace = WSTraceMgr.startMethod( ClassName,ClassName+"::onCreate()");

    // Without a logon token under this session key, the request stops with 403 before any output
    // writer is opened.
    _token = (ENOVILogonToken) iSession.getProperty("EV5.LogonToken");
 	Writer writer = null;

        long memsize = Runtime.getRuntime().freeMemory();
        Trace.println("Memory size at start of Request = "+memsize);
       _session = iSession;

        if(_token ==null){
             // THe token hasn't been created yet
             iRequest.sendError(403);
             Trace.endMethod();
          return ;
         }
 
         writer = new OutputStreamWriter(iRequest.getOutput(), "UTF8");

        if ((iPathInfo != null) && (iPathInfo.length() > 0)) {
            // substring(1) drops the leading slash that the path info carries in front of the
            // query.
            _document = iPathInfo.substring(1);  // all

       } else {
 
            Trace.println("iPathInfo was null or empty, trying to read from post data...");
            // Only the first line of the body is read, so anything after the first line break is
            // ignored.
            _document = processInput(iRequest);
        }

	 if(_document != null ){
	   buf =  this.execute( );
	 }

      // The length is the UTF-8 byte count, which matches the writer's encoding, so non-ASCII
      // characters are counted in bytes rather than chars.
      iRequest.setContentLength(buf.getBytes("UTF8").length);
       this.StreamResult(buf, writer);
      // The OutputStreamWriter buffers its output, so without this flush the reply may never reach
      // the stream.
      writer.flush();


        memsize = Runtime.getRuntime().freeMemory();
        Trace.println("Memory size at end of Request = "+memsize);
        Trace.endMethod();
        return ;




    }

    /**
     * Returns the first body line decoded as UTF-8. The result is null when the body is empty or
     * reading fails; the IOException is only traced and is not rethrown.
     */
    private String processInput(CATServletRequest   iRequest)
    {
        WSTrace Trace = WSTraceMgr.startMethod(ClassName, ClassName+"::processInput()");

        String strResult = null;
        BufferedReader reader = null;

        long memsize = Runtime.getRuntime().freeMemory();
        Trace.println("Memory size at start of Input = "+memsize);

        try
        {
            InputStreamReader isr = new InputStreamReader(iRequest.getInput(), "UTF8");
            reader = new BufferedReader(isr);
            strResult =  reader.readLine();
            Trace.println("Here is the input string read from the servlet request:"+strResult);
        }
        catch (IOException ioE)
        {
            Trace.println("ERROR: IOException while reading input stream!");
  	     return strResult ;
        }finally{
	    	memsize = Runtime.getRuntime().freeMemory();
        	Trace.println("Memory size at end of Input = "+memsize);
		Trace.endMethod();
        }
        return strResult;
    }


    /**
     * Builds the command from the session token, parses _document, and maps LoadCGR to a boolean.
     * Only the values "1" and "true" give true; "TRUE", "0" or a missing key all give false.
     */
    public String  execute(  ){

      WSTrace iTracer = WSTraceMgr.startMethod(ClassName, ClassName+"::execute()");
      long memsize = Runtime.getRuntime().freeMemory();
  
      iTracer.println("Memory size at start of Execute = "+memsize);
     String result= null;
 	 ENOVIAppCommand command= ENOVAppCommandFactory.createCommand(_command,_token.getSessionToken());
    	 processInput(); // Fill _parameters Hashtable

	 String LoadCGR_WS = (String) _parameters.get("LoadCGR");
 	  boolean  iLoadCGR= false ;
 	 if( LoadCGR_WS != null && ( LoadCGR_WS.equals("1") ||  LoadCGR_WS.equals("true")  )  )  iLoadCGR= true ; 
 	try{
  	  // If setting the parameter throws ENOVDefinitionAlreadyExistsException, the trace is printed
  	  // and the command still runs.
  	  command.setParameter("LoadCGR",iLoadCGR);
 
	}
	catch(	ENOVDefinitionAlreadyExistsException e){
 		e.printStackTrace();
  	}
    	  // Timestamps are taken only when tracing is enabled; otherwise both stay 0 and no timing
    	  // is printed.
    	  long tExecStart = 0, tExecStop = 0;
    	if (iTracer.isEnabled())
       		 tExecStart = System.currentTimeMillis();
     boolean commandExecuted = command.execute();
    	if (iTracer.isEnabled()){
        	 tExecStop = System.currentTimeMillis();
        	iTracer.println("-------- Elapsed time for server cmd execution = " +(tExecStop-tExecStart) + " ms.");
    	}

      	// The second timer starts where the command timer stopped, so it measures processResults()
      	// alone.
      	long tProcStart = tExecStop;
    	result = this.processResults( commandExecuted, command );

     	 if (iTracer.isEnabled()){
        	tExecStop = System.currentTimeMillis();
        	iTracer.println("-------- Elapsed time for processing results = " + (tExecStop-tProcStart) + " ms.");
   	}


	memsize = Runtime.getRuntime().freeMemory();
        iTracer.println("Memory size at end of Execute = "+memsize);
        iTracer.endMethod();
     	 return result;


    }

     /**
      * Maps the command outcome to the response body, "0" when execute() returned true and "1"
      * otherwise; the command object itself is not read.
      */
     public String processResults(boolean commandExecuted, ENOVIAppCommand command )
    {

        WSTrace iTracer = WSTraceMgr.startMethod(ClassName,ClassName+"::processResults()");
	StringBuffer buffer = new StringBuffer();
 	String result="";
	String rResult="1";
	 iTracer.println("Command returned " + commandExecuted);


        long memsize =  Runtime.getRuntime().freeMemory();
        iTracer.println("Memory size at start of startProcessResults = "+memsize);


        memsize =  Runtime.getRuntime().freeMemory();
        iTracer.println("Memory size at end of ProcessResults = "+memsize);
	iTracer.endMethod();

	if(commandExecuted) rResult="0";
	else rResult="1";
     	 return  rResult ;
    }



    public void StreamResult( String iStringResult,Writer iWriter)
    throws IOException
    {
	long memsize;
	WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::StreamResult()");
	memsize = Runtime.getRuntime().freeMemory();
	trace.println("Memory size at start of startStreamResult = "+memsize);

        // A null or empty string writes nothing, leaving the body empty.
        if (iStringResult != null && iStringResult.length() > 0) {
            iWriter.write(iStringResult);
     	}

  	memsize = Runtime.getRuntime().freeMemory();
        trace.println("Memory size at end of StreamResult = "+memsize);

	trace.endMethod();
	return ;
    }

 /**
  * Splits _document on "&" into name=value pairs. A token without "=" is stored
  * with an empty value, and a value that itself contains "=" keeps only the part before the
  * second "=".
  */
 public void processInput() {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, "TransferService::processInput()");

         // The table is replaced rather than cleared, so no pair from an earlier request survives.
         _parameters = new Hashtable(10);

         // _document must be set before this runs; request() reaches this method only through
         // execute(), after a non-null _document.
         StringTokenizer st = new StringTokenizer(_document, "&");
 	 while (st.hasMoreTokens()) {
		    String token = st.nextToken();
		    StringTokenizer params = new StringTokenizer(token, "=");
	 	    String name = params.nextToken();
		    String value = params.hasMoreTokens() ? params.nextToken() : "";
		    // For example, "LoadCGR=1&x" gives LoadCGR to "1" and x to "". A name that repeats
		    // keeps its last value, because put overwrites.
		    _parameters.put( name, value);
	}

        trace.endMethod();
   }
}
