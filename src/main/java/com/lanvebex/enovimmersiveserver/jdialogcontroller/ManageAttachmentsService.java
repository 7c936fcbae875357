/*
 * Handles a manage-attachments servlet request. It checks the session logon token, reads one line
 * of UTF-8 post data and splits it on ';' into an actUUID value, the attached UUIDs and a trailing
 * mode, then runs the VPMNAV_ManageAttachCmd server command with them. request sets the order:
 * processInput fills _document, parseInput turns it into _inputParams, and execute reads those
 * params (partly through getUUIDs) before processResults turns the outcome into the response text
 * that StreamResult writes. Each step hands its result to the next through instance fields, so
 * parseInput has to run before execute or getUUIDs. A successful command gives an empty body, and
 * a failed one gives error XML.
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
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * service class for Manage Attachments
 * */
public class ManageAttachmentsService extends CATServlet
{
    protected static final String ClassName                 = "ManageAttachmentsService";
    /**
     * Server command name that execute passes to the command factory together with the logon
     * token.
     */
    protected static final String _command                  = "VPMNAV_ManageAttachCmd";
    protected static final String TRACE_NAME                = "ImmersiveLCAServer";

    /**
     * Taken from the session property EV5.LogonToken on each request and used by execute to create
     * the command.
     */
    private ENOVILogonToken _token                          = null;

    private String _document                                = null;
    protected String[] _inputParams                         = null;         // parameters parsed from the input document
    
    private CATSession _session                             = null;
    private Locale locale;    
    
    private String actUUID;
    private String mode;

    /*
     * Entry point of the servlet request.
     */
    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageAttachmentsService::request()");
                
        //get token
        _token            = (ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
        _session          = iSession;
        
        // Returning before the output writer is opened means a missing token produces only the 403
        // and no body.
        if (_token == null)
        {
            trace.endMethod();
            iRequest.sendError(403); // forbidden
            return;
        }
        
        // The writer encodes UTF-8, so the content length set below is counted in UTF-8 bytes
        // rather than chars; "é" is one char but two bytes.
        Writer ow = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
        String csv = "";
        
        // first read data from HTML_POST
        trace.println("about to processInput");
        // Only the first line of the post body is kept; it is null when the body is empty or
        // reading fails.
        _document = processInput(iRequest);

        // parse the document to get the uuids and the mode
        parseInput();

        // execute the actions
        csv = execute();

        // return results
        iRequest.setContentLength(csv.getBytes("UTF8").length); 
        // StreamResult skips empty text, which matches the zero content length a successful
        // command produces.
        StreamResult(csv, ow);
        ow.flush();        
        
        trace.endMethod();
    }

    // execution stub of the dialog controller
    public String execute()
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageAttachmentsService::execute()");
        try
        {
            int uuidIndex = 1;
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);

            // The first token is actUUID and the last is mode, so a single-token input "X" makes
            // both of them "X".
            String actUUID = _inputParams[0];
            String mode = _inputParams[_inputParams.length-1];

            System.out.println("STB input "+_inputParams.length);
            System.out.println("STB actUUID = "+actUUID);
            System.out.println("STB mode = "+mode);
            
            cmd.setParameter("actUUID", actUUID);
            // getUUIDs supplies every token between the first and the last.
            cmd.setParameter("affUUIDs", getUUIDs());
            cmd.setParameter("mode", mode);
            boolean bCmdExecuted = cmd.execute();
            return processResults(bCmdExecuted, cmd);
        }
        finally
        {
            // Ending the trace in finally keeps trace nesting balanced even when command creation
            // or execution throws.
            trace.endMethod();
        }
    }

    /**
     *  Method to read the input from an HTML_POST request
     */
    private String processInput(CATServletRequest iRequest)
    {
        final WSTrace trace = WSTraceMgr.startMethod("ManageAttachmentsService", "ManageAttachmentsService::processInput()");
        String postLine = null;

        try
        {
            // get the inputstream from the servlet request
            InputStreamReader isr = new InputStreamReader(iRequest.getInput(), "UTF8");
            BufferedReader in = new BufferedReader(isr);

            //check if receive anything
            postLine = in.readLine();

            System.out.println("Here is the input string read from the servlet request:" + postLine);
        }
        catch (IOException ioe)
        {
            trace.println("ERROR: IOException while reading input stream!");
        }
        finally
        {
            trace.endMethod();
        }
        return postLine;
    }

    // split the input string on ';' into the inputParams string array
    protected void parseInput()
    {
        // The format is actUUID;affUUID1;...;mode. StringTokenizer treats consecutive ';' as one
        // separator, so "A;;B;m" yields three tokens and empty fields never reach _inputParams.
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ManageAttachments::processInput()");
        Vector v = new Vector(5);

        //input format: actUUID;affUUID1;affUUID2;...;mode
        StringTokenizer st = new StringTokenizer(_document, ";");

        while (st.hasMoreTokens())
        {
            // seperate the uuids
            String afterParse = st.nextToken();
            System.out.println("Input param: " + afterParse);
            v.addElement(afterParse);
        }

        // put the parameters as they are
        _inputParams = new String[v.size()];
        // Because the array passed in already has the right size, toArray fills that array and
        // returns it.
        _inputParams = (String[]) v.toArray(_inputParams);

        trace.endMethod();
    }

    /**
     * Joins the middle tokens with no separator. For "A;B;C;edit", end is 3 and i runs over 1 and
     * 2, which gives "BC". With two or fewer tokens the loop never runs and the result is "".
     */
    private String getUUIDs()
    {
        final WSTrace trace = WSTraceMgr.startMethod("ManageAttachmentsService", "ManageAttachmentsService::getUUIDs()");
        int end = _inputParams.length - 1;

        StringBuffer buff = new StringBuffer("");

        for (int i = 1; i < end; i++)
        {
            buff.append(_inputParams[i]);
        }
        
        trace.println("Returning uuid string of " + buff.toString());
        trace.endMethod();
        return buff.toString();
    }
 
    /**
     * On failure, returns the error text from ImmersiveServices. On success, returns the empty csv
     * string, so the response body is empty.
     */
    public String processResults(boolean success, ENOVIClientCommand command)
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageAttachmentsService::processResults()");
        StringBuffer sb = new StringBuffer();
        String tmpResult = "";
        String csv = "";
        trace.println("Command returned " + success);        
        
        //default error message
    	CATMessageCatalog msgCatalog = new CATMessageCatalog (CATSession.getCurrentSession().getEnv(), Locale.getDefault().getLanguage());
    	String[] errors = new String[1];
        errors[0] = msgCatalog.get("ActionServices", "AttachGenError");        	

        trace.println("Command returned " + success);
       
        if (!success)  
        {
	        tmpResult = ImmersiveServices.processResultsForError(success, command);
	        //nothing returned from server
	        if ("".equals(tmpResult))
	        {
	        	// An empty error result from the server is replaced by the catalog's
	        	// AttachGenError text wrapped as error XML.
	        	tmpResult = ImmersiveServices.getErrorMessageXML(errors);
	        }
            return tmpResult;   
        }        
        
        trace.println("Result csv:"+csv);      

        trace.endMethod();
        
        return csv; 
    }
    

    void StreamResult(String resultString, Writer ow) throws IOException
    {
        final WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "ManageAttachmentsService::StreamResult()");       

        // Null or empty text writes nothing, and the caller still flushes the writer.
        if (resultString != null && resultString.length() > 0)
        {
            ow.write(resultString);
        }       
        
        trace.endMethod();
    }
    
}
