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
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Servlet that looks up object types for UUIDs read from the first input line and writes the
 * command's "types" result as UTF-8.
 */
public class GetObjTypeFromUUID extends CATServlet
{
    
    //statics
    protected static final String ClassName = "GetObjTypeFromUUID";
    protected static final String _command = "GetObjTypeFromUUID";
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    
    //members
    private ENOVILogonToken _token;
    private String _document; // the raw input string
    protected String[] _inputParams = null; //the string[] array parameter
    private CATSession _session = null;    
    
    /**
     * These two delimiters are not used by this class.
     */
    private static final String TRANS_DELIMITER = String.valueOf((char)24);
    private static final String DATE_DELIMITER = String.valueOf((char)21);
    
    private Locale locale;
    
    public void request(String URLSRV, CATSession session, CATServletRequest servletRequest) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetObjTypeFromUUID::request()");
        
        _token = (ENOVILogonToken) session.getProperty( "EV5.LogonToken" );
        _session = session;
        // Requests without a logon token are refused with 403 before any input is read.
        if ( _token == null)
        {
            servletRequest.sendError(403);
            trace.endMethod();
            return;
        }

        //get the output stream
        Writer writer = new OutputStreamWriter(servletRequest.getOutput(),"UTF8");
        
        //read the input string
        trace.println( "about to processInput");
        // The input must be read before parsing; a null line from an empty body is parsed as
        // empty input.
        _document = processInput( servletRequest );
        parseInput();

        //get the results from executing the ENOV command
        String output = execute();

        //set the content length
        servletRequest.setContentLength(output.getBytes("UTF8").length);
        
        //stream the results out
        StreamResult(output, writer);
        writer.flush();
        
        trace.endMethod();
    }
    
    public String execute()
    {		
        // Set up tracer
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetObjTypeFromUUID::execute()");
        
        // Prepare & Run command
        //create command
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand( _command, _token );

        // UUIDs are re-joined with character 17, so the command gets the same separator the client
        // used.
        String strUUIDs = getUUIDs();
        cmd.setParameter( "uuids", strUUIDs);

        boolean success = cmd.execute();
        String csv = processResults( success, cmd );
        trace.endMethod();
        return csv;
    }
    
    // Obtain the input string
    private String processInput(CATServletRequest servletRequest)
    {
        String strIncomingQuery = null;
        WSTrace trace = WSTraceMgr.startMethod("GetObjTypeFromUUID", "GetObjTypeFromUUID::processInput()");
        try 
        { 
            //get the input stream which should be a string read from the client
            InputStreamReader in = new InputStreamReader(servletRequest.getInput(),"UTF8");
            BufferedReader inp = new BufferedReader(in);
            
            // Only the first line is read; an IOException leaves the result null and is only
            // traced.
            strIncomingQuery = inp.readLine(); //read the first line from the client
            trace.println("Here is the input string read from the servlet request:" + strIncomingQuery);
        } catch (IOException e) {
            trace.println("ERROR: IOException while reading input stream!"); 
        } finally {
            trace.endMethod();
        }
        return strIncomingQuery;
    }
    
    //
    // Parse the input string
    //
    protected void parseInput()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AssociatedObjService::processInput()");
        Vector holder = new Vector(5); //holder for input parameters
        //create a StringTokenizer to parse the incoming string
        StringTokenizer Tokenizer = new StringTokenizer(_document == null ? "" : _document, String.valueOf((char)17));
        //loop through the tokens
        while(Tokenizer.hasMoreTokens()) 
        {
            String currentToken = Tokenizer.nextToken();
            trace.println("Input param: " + currentToken);
            holder.addElement(currentToken);
        } 
        // Replaced on every call; an input with only separators gives an empty array.
        _inputParams = (String[])holder.toArray(new String[holder.size()]);

        trace.endMethod();
    }
    
    private String getUUIDs()
    {
        WSTrace trace = WSTraceMgr.startMethod("GetObjTypeFromUUID", "GetObjTypeFromUUID::getUUIDs()");
        StringBuffer delimitedParams = new StringBuffer("");
        for(int i=0; i < _inputParams.length; i++)
        {
            delimitedParams.append(_inputParams[i]+String.valueOf((char)17));
        }
        trace.endMethod();
        return delimitedParams.toString();    
    }          
    
    /**
     * Processes the results from the command
     * @param result : success or failure
     * @param cmd : invoking command
     * @return Returns the types string, or the error data on failure.
     */	
    public String processResults(boolean result, ENOVIClientCommand cmd)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetObjTypeFromUUID::processResults()");
        String strCallbackData = "";
        
        trace.println("Command returned " + result);
        if (!result)
        {
            // On failure the error data replaces the types as the body.
            strCallbackData = ImmersiveServices.processResultsForError(result, cmd);            
        }
        else
        {
            // A null types result makes the content-length computation in request throw.
            strCallbackData = cmd.getStringResult("types");

        }
        trace.println("Result csv:" + strCallbackData);
        trace.endMethod();
        return strCallbackData;
    }     
        

    
    //Streams the result back to the client
    void StreamResult(String szSend, Writer writer) throws java.io.IOException
    { 	
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetObjTypeFromUUID::StreamResult()");		
        // Null or empty text writes nothing, leaving an empty body.
        if ((szSend != null) && (szSend.length() > 0))
            writer.write(szSend);
        trace.endMethod();
    } 
}
