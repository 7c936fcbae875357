package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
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
 * Base for token-checked servlets: subclasses implement processInput() and execute(), and this
 * class handles input and output.
 */
public abstract class GenericBaseServlet extends CATServlet{

    protected static String ClassName = "GenericBaseServlet";

    protected ENOVILogonToken   _token;
    private CATSession _session = null;
    protected String            _document;
    /**
     * Static, so the value is shared by all instances and subclasses.
     */
    protected static String     _command;

    // Define the names used by WSTrace file for this server
    protected final static String TRACE_NAME = "ImmersiveLCAServer";

    public GenericBaseServlet(){
    }// End contructor

    /**
     * Method processRequest
     *
     * @param iPathInfo
     * @param pSession
     * @param pRequest
     *
     * @exception IOException
     *
     */
    public void processRequest(String iPathInfo,CATSession pSession,CATServletRequest pRequest) throws IOException {

        // Traced as onCreate although the method is processRequest.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::onCreate()");

        _token = (ENOVILogonToken) pSession.getProperty("EV5.LogonToken");

        _session = pSession;
        if( _token == null ) {
            //
            // Return a Forbidden error back if we don't have a logon token
            //
            pRequest.sendError(403);
            trace.endMethod();
            return ;
        }

        _token.getLocale();

        // Created after the token check, so a 403 reply opens no writer.
        Writer writer = new OutputStreamWriter(pRequest.getOutput(),"UTF8");

        //
        // Try the path first...
        //
        trace.println("iPathInfo= " + iPathInfo);

        if(iPathInfo!=null && iPathInfo.length()>0) {
            // substring(1) drops the leading "/" of the path info, e.g. "/abc" gives "abc".
            _document = iPathInfo.substring(1);
        } else {
            //
            // Data is coming from the Servlet request...
            String input = processInput(pRequest);

            // Empty or null body input leaves _document null.
            if (input!=null && input.length()>0)
                _document = input;
            else
                _document = null;
        }

        //
        // Do whatever work need to be done on that input data..
        //
        processInput();

        //
        // Now go and run the UCA command
        //
        String results="";
        results = execute();

        // Content length in UTF-8 bytes must match the writer's encoding, or multi-byte characters
        // would be cut off.
        pRequest.setContentLength(results.getBytes("UTF8").length);

        StreamResult(results,writer);

        writer.flush();
        trace.endMethod();

    }

    /**
     * Reads only the first line of the body; anything after the first line break is ignored.
     * Returns null on an IO error or an empty stream.
     */
    private String processInput(CATServletRequest pRequest){

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::processInput()");

        // Reads the input data passed directly in the Servlet Request

        String clearText = null;
        // Free memory is logged before and after the read, only for tracing.
        long memory = 0;

        memory = Runtime.getRuntime().freeMemory();
        trace.println("Memory size at start of Input = " + memory);


        try {

            // Set up the Stream Reader used to obtain input from the Servlet Request
            InputStreamReader in = new InputStreamReader(pRequest.getInput(), "UTF8");

            // Read the first line from the Stream Reader
            BufferedReader bufReader = new BufferedReader(in);
            clearText = bufReader.readLine();
            trace.println("Here is the input string read from the servlet request:" + clearText);

        } catch (IOException e) {
            trace.println("ERROR: IOException while reading input stream!");
        }
        finally {
            memory = Runtime.getRuntime().freeMemory();
            trace.println("Memory size at end of Input = " + memory);
            trace.endMethod();
        }

        return clearText;
    }



    //
    // ProcessInput abstract method , used to process the input received from the request,
    // implemented by the child class
    //
    abstract void processInput();

    //
    // The execute method runs the command and returns its result, implemented by the child class
    //
    abstract String execute();


    /**
     * Method to process the result from the command
     * Based on success of failure of the command returns different results
     * @param cStatus
     * @param cmd
     * @param key
     * @return
     */
    public String processResults(boolean cStatus, ENOVIClientCommand cmd,String key)
    {
        // Returns the command's string result under key on success, otherwise the error text from
        // ImmersiveServices.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::processResults()");

        String cmdResults = "";


        trace.println("Command returned " + cStatus);

        if (cStatus != true)
        {
            cmdResults = ImmersiveServices.processResultsForError(cStatus, cmd);

        }
        else {
            cmdResults = cmd.getStringResult(key);
        }

        trace.println("Result csv:" + cmdResults);

        trace.endMethod();

        return cmdResults;
    }


    // Writes the content to the given writer when it is not empty
    void StreamResult(String iStrContent, Writer iWriter) throws IOException {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::StreamResult()");

        // Null or empty content writes nothing.
        if( iStrContent != null && iStrContent.length() > 0 ) {
            iWriter.write(iStrContent);
        }

        trace.endMethod();
        return;
    }


}
