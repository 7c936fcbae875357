/*
 * Handles one load request for a pair of identifiers. It checks the session's logon token, reads
 * the first line of the request body, splits it into parameters and runs the "VPMNAV_LoadCHCmd"
 * client command with them. request calls processInput, parseInput, execute, processResults and
 * StreamResult in that order. These steps pass data through the _document, _inputParams and
 * _useAlias fields rather than as arguments, so parseInput must run before execute. The command's
 * string result, or error text from ImmersiveServices on failure, is written back as UTF-8 with a
 * matching content length.
 */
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

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConfigHandlerLoadService extends CATServlet {

    protected static final String ClassName = "ConfigHandlerLoadService";
    protected static final String _command = "VPMNAV_LoadCHCmd";  //Command to be used
    protected static final String TRACE_NAME = "ImmersiveLCAServer";  //Trace  name
    private ENOVILogonToken _token;      //Logon token
    private String _document;                //The input string
    protected String[] _inputParams = null;  //Input parameters
    private CATSession _session = null;      //Current session
    /**
     * Set by parseInput when a token equal to "useAlias" appears; execute then adds useAlias=true
     * to the command.
     */
    protected boolean _useAlias = false;


    public ConfigHandlerLoadService() {
    }

    public void request(String webId, CATSession session, CATServletRequest request) throws IOException {
        WSTrace tra = (WSTraceMgr.startMethod(TRACE_NAME, "ConfigHandlerLoadService::request()"));
        // A session without the "EV5.LogonToken" property is refused with 403 before any input is
        // read.
        _token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");
        _session = session;

        if (_token == null) {
            request.sendError(403);
            tra.endMethod();
            return;
        }

        java.io.Writer outw = new java.io.OutputStreamWriter(request.getOutput(), "UTF8");

        _document = processInput(request);
        parseInput();

        // Exactly two parameters must remain after any useAlias token is dropped. A missing or
        // unreadable body gives zero tokens and is refused with 403, as is "A<17>B<17>C", which
        // gives three.
        if (_inputParams.length != 2) {
            request.sendError(403);
            tra.endMethod();
            return;
        }


        String sRes = this.execute();

         //Set the content length of the response
        request.setContentLength(sRes == null ? 0 : sRes.getBytes("UTF8").length);

        // The length set above is the UTF-8 byte count of sRes, the same bytes this writer
        // produces, so a null result declares 0 and StreamResult writes nothing.
        this.StreamResult(sRes, outw);
        // Pushes the text held in the writer's encoder buffer out to the request output.
        outw.flush();

        tra.endMethod();
    }


    public String execute() {

        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigHandlerLoadService::execute()"));

        String ret;
        int nOutputParams = 1;

        //Create the client command
        ENOVIClientCommand cmd =
                (ENOVCommandFactory.createClientCommand(_command, _token));

        //Set the input parameters
        cmd.setParameter("uuidPRC", _inputParams[0]);
        // The first token becomes uuidPRC and the second uuidCH, so the order of the input fields
        // matters.
        cmd.setParameter("uuidCH", _inputParams[1]);

        if( _useAlias)
        {
            System.out.println(" cmd.setParameter( \"useAlias\", \"true\");");
            cmd.setParameter( "useAlias", "true");
        }


        //execute the client Command
        boolean cmdRes = cmd.execute();

        ret = processResults(cmdRes, cmd);

        tra.endMethod();

        return ret;
    }

    /**
     * Reads only the first line of the body as UTF-8, so anything after the first line break is
     * ignored; on an IOException it returns null, which parseInput treats as empty input.
     */
    private String processInput(CATServletRequest request) {

        WSTrace tra = (WSTraceMgr.startMethod("ConfigHandlerLoadService", "ConfigHandlerLoadService::processInput()"));

        String strInput = null;


        try {
            java.io.Reader reader = new java.io.InputStreamReader(request.getInput(), "UTF8");
            java.io.BufferedReader bReader = new java.io.BufferedReader(reader);

            // Get the string to be passed
            strInput = bReader.readLine();
            tra.println("Here is the input string read from the servlet request:" + strInput);

        } catch (java.io.IOException e) {
            tra.println("ERROR: IOException while reading input stream!");
            return strInput;
        } finally {
            tra.endMethod();
        }

        return strInput;
    }

    /**
     * Splits _document on the character with code 17; StringTokenizer collapses adjacent
     * delimiters, so "A<17><17>B" yields [A, B] rather than an empty middle field.
     */
    protected void parseInput() {
        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "TransferService::processInput()"));

        Vector tokens = new Vector(5);
        // Reset first because instance fields keep their values between calls on the same object.
        _useAlias = false;
        StringTokenizer stkn = new StringTokenizer(_document == null ? "" : _document, String.valueOf((char) 17));

        //Build input parameters array
        while (stkn.hasMoreTokens()) {

            String s = stkn.nextToken();
            tra.println("Input param: " + s);

            System.out.println("Input param: " + s);

            // A token equal to "useAlias", in any position and any number of times, sets the flag
            // and is left out of the parameters, so "A<17>useAlias<17>B" yields [A, B] with the
            // flag on.
            if( s.length() > 1 && s.equals( "useAlias")) {

                System.out.println(" \"useAlias\" token found!");
                _useAlias = true;
                continue;
            }
            tokens.addElement(s);
        }
        stkn = null;
        _inputParams = (String[]) tokens.toArray(new String[tokens.size()]);

        tra.endMethod();

    }

    /**
     * On failure the reply text comes from ImmersiveServices.processResultsForError; on success it
     * is the command's "result" string, which is also printed to standard output.
     */
    public String processResults(boolean bCmd, ENOVIClientCommand cmd) {
        WSTrace tra = WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigHandlerLoadService::processResults()");

        StringBuffer sb = new StringBuffer();
        String strCSV = "";

        //Process the results of the command
        tra.println("Command returned " + bCmd);

        if (!bCmd) {//in case of failure
            strCSV = ImmersiveServices.processResultsForError(bCmd, cmd);
        } else { //In case of success

             strCSV = cmd.getStringResult("result");
        }

        tra.println("Result csv:" + strCSV);
        System.out.println("Result csv:" + strCSV);

        tra.endMethod();

        return strCSV;
    }

    void StreamResult(String inResult, java.io.Writer outw) throws IOException {
        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigHandlerLoadService::StreamResult()"));

        // Null and empty results write nothing, which agrees with the zero content length request
        // declares for them.
        if (null != inResult && inResult.length() > 0)
            outw.write(inResult);

        tra.endMethod();
    }

}
