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
 *-----------------------------------------------------------------------------
 *
 *	Controller Class to serve GetRealCfgObjUUID services
 *
 *
 *-----------------------------------------------------------------------------
 */
public class GetRealCfgObjUUID extends CATServlet
{

    /* trace */
    protected static final String ClassName = "GetRealCfgObjUUID";

    /* ENOVIA Web Service command to execute */
    protected static final String _command = "GetRealCfgObjUUID";

    /* optional trace module */
    protected static final String TRACE_NAME = "ImmersiveLCAServer";

    /* log on token */
    private ENOVILogonToken _token;

    /* request input */
    private String _document;

    /* request parsed input */
    protected String[] _inputParams = null;

    private CATSession _session = null;

    /* the transfer delimiter */
    private static final String TRANS_DELIMITER = String.valueOf('\u0018');

    private static final String DATE_DELIMITER = String.valueOf('\u0015');

    /* locale */
    private Locale locale;

    /**
     *-----------------------------------------------------------------------------
     *
     *	Method to process a GetRealCfgObjUUID service request
     */
    public void request(String document, CATSession session,
                        CATServletRequest aCATServletRequest) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetRealCfgObjUUID::request()");

        // Retrieve token for logging on to the enovia web services
        _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");

        _session = session;

        // if token is not present, return http error
        if (_token == null)
        {
            // Send http error 403
            aCATServletRequest.sendError(403);

            // Trace end method
            trace.endMethod();

            return;
        }

        // The writer is opened on the response before the input is read; both come from the same
        // request object.
        Writer outputStream = new OutputStreamWriter(aCATServletRequest
                .getOutput(),
                "UTF8");


        trace.println("about to processInput");
        // read the request input
        this._document = processInput(aCATServletRequest);

        // get parsed input
        parseInput();

        // description of the aggregate object returned to client
        String result = this.execute();

        // set content length
        aCATServletRequest.setContentLength(result.getBytes("UTF8").length);

        // return description to client
        StreamResult(result, outputStream);

        // flush stream
        outputStream.flush();

        // Trace end method
        trace.endMethod();

    }

    /**
     **************************************************************************
     *
     *	Method to Execute the servlet
     **************************************************************************
     */
    public String execute()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetRealCfgObjUUID::execute()");

        // Define web client command to be executed
        ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(_command, _token);


        command.setParameter("uuids", getUUIDs());
        String results = processResults(command.execute(), command);

        // Trace end method
        trace.endMethod();

        return results;
    }

    /**
     *-----------------------------------------------------------------------------
     *
     *	Method to process the input vector
     */
    private String processInput(CATServletRequest aCATServletRequest)
    {
        WSTrace trace = WSTraceMgr.startMethod("GetRealCfgObjUUID",
                                               "GetRealCfgObjUUID::processInput()");

        String docData = null;
        InputStreamReader reader = null;

        try
        {
            // initialize reader
            reader = new InputStreamReader(aCATServletRequest.getInput(),
                                           "UTF8");

            // buffer the reader
            BufferedReader in = new BufferedReader(reader);

            // read line
            docData = in.readLine();
            // The trace records the raw request line exactly as received.
            trace.println("Here is the input string read from the servlet request:" +
                          docData);
        }
        catch (IOException e)
        {
            trace.println("ERROR: IOException while reading input stream!");
        }
        finally
        {
            trace.endMethod();
        }

        // The result is null when the body has no line or reading fails.
        return docData;
    }

    /**
     *-----------------------------------------------------------------------------
     *
     *	Method to process the parsing the input
     */
    protected void parseInput()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                               "AssociatedObjService::processInput()");

        // used to store the object string
        Vector objects = new Vector(5);

        // parse the string
        StringTokenizer str = new StringTokenizer(_document == null ? "" : _document,
                                                  String.valueOf('\u0011'));

        // get the associated objects
        while (str.hasMoreTokens())
        {
            String param = str.nextToken();
            trace.println("Input param: " + param);
            objects.addElement(param);
        }

        // store array of tokens
        this._inputParams = (String[])objects.toArray(new String[objects.size()]);

        trace.endMethod();
    }

    // Joins the parsed input parameters, each followed by the delimiter
    private String getUUIDs()
    {
        WSTrace trace = WSTraceMgr.startMethod("GetRealCfgObjUUID",
                                               "GetRealCfgObjUUID::getUUIDs()");

        StringBuffer buf = new StringBuffer("");

        for (int i = 0; i < _inputParams.length; ++i)
        {
            // Every id, including the last, gets a trailing delimiter. With no parameters the
            // result is an empty string.
            buf.append(_inputParams[i] + String.valueOf('\u0011'));
        }

        // Trace end method
        trace.endMethod();

        return buf.toString();
    }


    /**
     **************************************************************************
     *
     *	Method to process the query results
     **************************************************************************
     */
    public String processResults(boolean executionResults,
                                 ENOVIClientCommand command)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetRealCfgObjUUID::processResults()");

        StringBuffer buff = new StringBuffer();

        // used to hold string in partion
        String docData = "";
        String realCfgUUIDs = "";

        trace.println("Command returned " +
                      executionResults);

        // On failure the error text from ImmersiveServices is returned in place of the "uuids"
        // result, so the client always receives a single string.
        if (!executionResults) // if failure occur in execution
        {
            docData = ImmersiveServices.processResultsForError(
                executionResults,
                command);
        }
        else
            docData = command.getStringResult("uuids");

        trace.println("Result csv:" +
                      docData);

        // Trace end method
        trace.endMethod();

        return docData;
    }

    /**
     *-----------------------------------------------------------------------------
     *
     *	Method to stream back to the client
     */
    void StreamResult(String result, Writer outputStream) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                               "GetRealCfgObjUUID::StreamResult()");

        // stream to the client
        if (result != null && result.length() > 0)
        {
            // stream directly
            outputStream.write(result);
        }

        // Trace end method
        trace.endMethod();
    }

}
