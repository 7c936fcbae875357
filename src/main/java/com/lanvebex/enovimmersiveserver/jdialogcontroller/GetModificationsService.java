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
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Servlet that runs the modifications command with criteria read from the first input line and
 * writes the command result back as UTF-8.
 */
public class GetModificationsService extends CATServlet
{
    //statics
    protected static final String ClassName = "ModificationsService";
    protected static final String _command = "VPMNAV_GetModsCmd";
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    
    //members
    private ENOVILogonToken _token;
    private String _document; // the raw input string
    protected String _inputParam = null; //the full input string parameter
    protected String[] _inputParams = null; //the string[] array parameter
    private CATSession _session = null;    
    
    public void request(String URLSRV, CATSession session, CATServletRequest servletRequest) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ModificationsService::request()");
        
        _token = (ENOVILogonToken) session.getProperty( "EV5.LogonToken" );
        _session = session;
        // Without a logon token the request is refused with 403 and nothing is read.
        if ( _token == null)
        {
            servletRequest.sendError(403);
            trace.endMethod();
            return;
        }

        //get the output stream
        Writer writer = new OutputStreamWriter(servletRequest.getOutput(),"UTF8");
        
        //read the input string
        _document = processInput( servletRequest );
        // Must follow processInput, since it tokenizes _document; a null _document, from an empty
        // body or a read error, gives no parameters.
        parseInput();

        //get the results from executing the ENOV command
        String output = execute();

        //set the content length
        servletRequest.setContentLength(output == null ? 0 : output.getBytes("UTF8").length);
        
        //stream the results out
        StreamResult(output, writer);
        writer.flush();
        
        trace.endMethod();
    }
    
    public String execute()
    {		
        // Set up tracer
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ModificationsService::execute()");
        
        // Prepare & Run command
        //create command
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand( _command, _token );

    	// Two tokens are sent as criteria plus process UUID; any other count sends the whole
    	// untokenized line as the criteria.
    	if ( _inputParams != null && _inputParams.length == 2 )
    	{
            cmd.setParameter( "modcriteria", _inputParams[0]);
            cmd.setParameter( "prcuuid", _inputParams[1] );
    	}
    	else
    	{
            cmd.setParameter( "modcriteria", _inputParam );
        }
        boolean success = cmd.execute();
        String csv = processResults( success, cmd );
        trace.endMethod();
        return csv;
    }
    
    // Obtain the input string
    private String processInput(CATServletRequest servletRequest)
    {
        // Stays null when the stream is empty or reading fails; the IOException is traced, not
        // rethrown.
        String strIncomingQuery = null;
        WSTrace trace = WSTraceMgr.startMethod("ModificationsService", "ModificationsService::processInput()");
        try 
        { 
            //get the input stream which should be a string read from the client
            InputStreamReader in = new InputStreamReader(servletRequest.getInput(),"UTF8");
            BufferedReader inp = new BufferedReader(in);
            
            // Only the first line is used, so any parameters must be on one line.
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
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::processInput()");
        // Tokens are split on character 18; empty tokens between adjacent separators are dropped
        // by StringTokenizer.
        Vector holder = new Vector(5); //holder for input parameters
        _inputParam = _document;
        //create a StringTokenizer to parse the incoming string
        StringTokenizer Tokenizer = new StringTokenizer(_document == null ? "" : _document, String.valueOf((char)18));
        //loop through the tokens
        while(Tokenizer.hasMoreTokens()) 
        { 
            String currentToken = Tokenizer.nextToken();
            trace.println("Input param: " + currentToken);
            holder.addElement(currentToken);
        } 
        // Both the raw line and the tokens are kept, because execute chooses between them by token
        // count.
        _inputParams = (String[])holder.toArray(new String[holder.size()]);

        trace.endMethod();
    }
            
    
    /**
     * Processes the results from the command
     * @param result : success or failure
     * @param cmd : invoking command
     * @return Returns the result string, or the error data on failure.
     */	
    public String processResults(boolean result, ENOVIClientCommand cmd)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ModificationsService::processResults()");
        String strCallbackData = "";
        
        trace.println("Command returned " + result);
        if (!result)
        {
            // On failure the error text from ImmersiveServices is returned as the body in place of
            // the result.
            strCallbackData = ImmersiveServices.processResultsForError(result, cmd);            
        }
        else
        {
            // A null result here would make the content-length computation in request throw.
            strCallbackData = cmd.getStringResult("result");
        }
        trace.println("Result csv:" + strCallbackData);
        trace.endMethod();
        return strCallbackData;
    }     
        

    
    //Streams the result back to the client
    void StreamResult(String szSend, Writer writer) throws java.io.IOException
    { 	
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ModificationsService::StreamResult()");
        // Null or empty text writes nothing, so the body is left empty.
        if ((szSend != null) && (szSend.length() > 0))
            writer.write(szSend);
        trace.endMethod();
    } 
}
