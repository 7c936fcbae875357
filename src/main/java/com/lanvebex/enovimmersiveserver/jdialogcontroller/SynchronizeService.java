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

/**
 * This servlet runs the synchronize command on the uuid list posted in the request and streams back its result.
 **/
public class SynchronizeService extends CATServlet {

    protected final static String   ClassName     = "SynchronizeService";
    protected final static String   _command      = "SynchronizeCmd";

    protected final static String   TRACE_NAME    = "ImmersiveLCAServer";

    private ENOVILogonToken         _token;
    private String                  _document;
    private CATSession              _session      = null;

    public void request(String pathinfo, CATSession session, CATServletRequest request) throws IOException {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SynchronizeService::onCreate()");

        // Without a logon token in the session the request is rejected with 403 before any input
        // is read.
        _token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");
        _session = session;

        if (_token == null) {
            request.sendError(403);
            trace.endMethod();
            return;
        }

        // The response is written as UTF-8, matching the byte length set as Content-Length below.
        Writer writer = new OutputStreamWriter(request.getOutput(), "UTF8");

        _document = null;
        String postString = processInput(request);
        // An empty or missing body leaves _document null, so the command receives no uuid list.
        if (postString != null) {
            if (postString.length() > 0) {
                trace.println("Using HTTP-POST input");
                _document = postString;
            }
        }
        
        String result = execute();

        // Content-Length is the UTF-8 byte count, not the character count, so multibyte results
        // are sized correctly; a null result throws here.
        request.setContentLength(result.getBytes("UTF8").length);

        StreamResult(result, writer);

        writer.flush();

        trace.endMethod();
    }

    public String execute() {
        final boolean clear = true;

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SynchronizeService::execute()");

        /* -------------------------------------------------------- 
         *  Create command object, establish parameter values and execute
         * -------------------------------------------------------- */
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command, _token);

        // The first posted line is passed through unchanged as the uuid list.
        cmd.setParameter("uuidList", _document);

        boolean result = cmd.execute();
        String resultXML = processResults(result, cmd);

        trace.endMethod();

        return resultXML;
    }

    private String processInput(CATServletRequest request) {

        WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::processInput()");

        String input = null;

        long freeMem = Runtime.getRuntime().freeMemory();
        trace.println("Memory size at start of Input = " + freeMem);

        try {
            // Read the first line of the request body
            InputStreamReader reader = new InputStreamReader(request.getInput(), "UTF8");
            BufferedReader br = new BufferedReader(reader);
            // Only the first line is read; anything after the first line break is ignored. Null
            // means the body was empty.
            input = br.readLine();
            trace.println("Here is the input string read from the servlet request:" + input);

        } catch (IOException ioe) {
            // On a read error the method returns null, which the caller handles like an empty
            // body.
            trace.println("ERROR: IOException while reading input stream!");
        } finally {
            freeMem = Runtime.getRuntime().freeMemory();
            trace.println("Memory size at end of Input = " + freeMem);
            trace.endMethod();
        }

        return input;
    }

    /* This processResults() method returns the command's "result" string. If an error occurs,
     * ImmersiveServices.processResultsForError() is used to build the result instead.
     */
    public String processResults(boolean result, ENOVIClientCommand command) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SynchronizeService::processResults()");

        String rtnVal = "";
        StringBuffer repXML = new StringBuffer();

        trace.println("Command returned " + result);

        // On failure the error text comes from the shared helper instead of the "result" string.
        if (result != true) {
            /* Then there is an error processing error results */
            rtnVal = ImmersiveServices.processResultsForError(result, command);
        } else {
            rtnVal = command.getStringResult("result");
        }

        trace.println("Result csv:" + rtnVal);
        trace.endMethod();

        return rtnVal;
    }

    /**
     * Write any string we have to the servlet response object.
     */
    void StreamResult(String result, Writer writer) throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SynchronizeService::StreamResult()");

        /* Stream result onto 'writer' object. Make sure there is a string to stream */
        if (result == null || result.length() <= 0) {
            /* Nothing to stream */
        } else {
            // A null or empty result writes nothing, so the response body stays empty.
            writer.write(result);
        }

        trace.endMethod();
    }

}
