package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Returns information about server memory size.
 *
 */
public class MemorySize extends CATServlet {

    protected static final String ClassName  = "MemorySize";
    protected static final String _command    = "ServerMemSize";
    protected Hashtable _parameters;
    protected CATDialog _dialog;
    private ENOVILogonToken _token;
    private String _document;
	private CATSession _session = null;
    int ExpandAfterRefresh = 0;

	private Vector _uuidVector = null;
	private String [] _uuids;
 
    public MemorySize() {

    }

    /**
     * Handle an incoming request.
     *
     * @param iPathInfo HTTP command string.
     * @param iSession The session attached to the request.
     * @param iRequest An HTTP request.
     * @exception IOException Thrown when stream error occurs.
     * @see CATServlet#request
     */
    public void request( String iPathInfo, CATSession iSession, CATServletRequest iRequest )
        throws IOException 
	{  		
        // Every request overwrites the instance fields (_token, _session, _document), so one
        // instance serves one request at a time; execute() reads _token rather than a parameter.
        WSTraceMgr.println("-GJI:MemorySize - request");
        WSTrace trace = WSTraceMgr.startMethod(ClassName ,"MemorySize::onCreate()");

		// Get the authentication token that was put in the session in the login method.
		_token = (ENOVILogonToken) iSession.getProperty("EV5.LogonToken");
        // Output the size of the free memory in the javaVM  -- for memory tracking
		long memsize = Runtime.getRuntime().freeMemory();
		// Free heap is traced before any work so the start and end figures of this request can be
		// compared.
		trace.println("Memory size at start of Request = " + memsize);

        _session = iSession;
        // Without a logon token in the session nothing is executed and the client receives 403;
        // execute() would otherwise fail on the null token.
        if (_token == null) 
		{
			iRequest.sendError(403);
            trace.endMethod();
			return;
		}
        
		// Get an output writer for the servlet
		Writer out = new OutputStreamWriter( iRequest.getOutput(), "UTF8" );

        //The _document is only filled by processInput when no path info is given
        if (iPathInfo!=null && iPathInfo.length()>0)
           _document = iPathInfo.substring(1);
        else
        {
            //iPathInfo was null or empty, trying to read from post data
           	        trace.println("iPathInfo was null or empty, trying to read from post data...");
                     // With no path info _document ends up null, because processInput reads
                     // nothing from the post data.
                     _document = processInput(iRequest);
        }

        Object opData = null;
        // Execute command and process results
        String eoData = execute();
        // set content length
        iRequest.setContentLength(eoData.getBytes("UTF8").length);
        // send data to client
        StreamResult(eoData, out);
        // The writer buffers the text, so without this flush the announced content length could go
        // out with no body behind it.
        out.flush();
      
        // Output the size of the free memory in the javaVM  -- for memory tracking
		memsize = Runtime.getRuntime().freeMemory();
		trace.println("Memory size at end of Request = " + memsize);
        trace.endMethod();
        return;
    }

    /**
     * Always returns null: this command takes no input, so the request body is never read.
     */
    private String processInput( CATServletRequest iRequest)
    {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName +"::processInput()");
        String noInputString = null;
        trace.println("There is no input for getting server memory size.");
        trace.endMethod();
        return (noInputString);
    }
    
    /**
     * Creates and runs the server command under the logged-on session token and returns the
     * reported memory size as text; expects request() to have set _token already.
     */
    public String execute() 
	{
        WSTrace trace = WSTraceMgr.startMethod(ClassName ,"MemorySize::execute()");

        // Output the size of the free memory in the javaVM  -- for memory tracking
		long memsize = Runtime.getRuntime().freeMemory();
		trace.println("Memory size at start of Execute = " + memsize);

        //Create the command using the ENOVAppCommandFactory.		
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(_command, _token.getSessionToken());

        // Timings are taken only when tracing is on, so the clock is never read otherwise; t1
        // moves on to t2 so the second figure covers result processing alone.
        long t1=0, t2=0;
        //get time  for elapsed time calculation
        if (trace.isEnabled())
        {
            t1 = System.currentTimeMillis();
        }
        // The boolean result is not checked here; processResults only traces it and still reads
        // the integer result.
        boolean cmdResult = command.execute();
        //trace elapsed time for command
        if (trace.isEnabled()) 
        {
           t2 = System.currentTimeMillis(); 
           trace.println("-------- Elapsed time for server cmd execution = " + (t2-t1) + " ms.");
           t1 = t2;
        }
         
        //process results
		String result = processResults(cmdResult, command);

        //trace elapsed time for command
        if (trace.isEnabled()) 
        {
           t2 = System.currentTimeMillis();
           trace.println("-------- Elapsed time for processing results = " + (t2-t1) + " ms.");
        }
        
        // Output the size of the free memory in the javaVM  -- for memory tracking
		memsize = Runtime.getRuntime().freeMemory();
		trace.println("Memory size at end of Execute = " + memsize);
        trace.endMethod();
        return result;
    }

    /** 
     * Convert the results returned by the command.execute into the format expected by the Immersive client.
	 * Returns the server memory setting as a string.
     */
    public String processResults(boolean cmdResult, ENOVIAppCommand command) 
	{
        
        // Builds the reply body from the command's "MemorySize" integer result.
        WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName +"::processResults()");

        StringBuffer returnResultStringBuff = new StringBuffer();
		String ResultString = "";
	    trace.println("Command returned " + cmdResult); 
        long memsize = 0;
		
        //Output the size of the free memory in the javaVM  -- for memory tracking
		memsize = Runtime.getRuntime().freeMemory();
		trace.println("Memory size at start of startProcessResults = " + memsize);
        int serverMemSize = 0;
        try 
		{
            // If the command defines no "MemorySize" result the exception is traced and the reply
            // becomes "0", so a missing value and a real zero look the same to the client.
            serverMemSize = command.getIntResult("MemorySize");
        }
		catch (ENOVNoSuchDefinitionException e) 
		{
			trace.println(e.getMessage());
			e.printStackTrace();
		}
        trace.println("Server memory size = " + serverMemSize);
	
        //Output the size of the free memory in the javaVM  -- for memory tracking
		memsize = Runtime.getRuntime().freeMemory();
		trace.println("Memory size at end of ProcessResults = " + memsize);

        Integer intMemSize = new Integer(serverMemSize);
        trace.println("String form of memory is: " + intMemSize.toString());        
        ResultString = intMemSize.toString();
       
        trace.endMethod();
		return (ResultString);
    }

	/**
     * Output the end result string to the Writer.
     */
    public void StreamResult(String result, Writer out) throws IOException 
	{        
		// Writes nothing for a null or empty result; the caller has already set the content length
		// from the same string.
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName +"::StreamResult()");

	    //Output the size of the free memory in the javaVM  -- for memory tracking
		long memsize = Runtime.getRuntime().freeMemory();
		trace.println("Memory size at start of startStreamResult = " + memsize);

		if (result != null && result.length() > 0)
        	out.write( result );
   		
   		//Output the size of the free memory in the javaVM  -- for memory tracking
		memsize = Runtime.getRuntime().freeMemory();
		trace.println("Memory size at end of StreamResult = " + memsize);
        trace.endMethod();
    }
}
