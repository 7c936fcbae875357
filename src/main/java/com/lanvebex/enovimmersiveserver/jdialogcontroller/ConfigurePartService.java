/*
 * Handles one request to configure a set of parts. After checking the session's logon token, it
 * reads the first line of the request body and splits it on the character with code 17. It joins
 * every piece with ";" and sends the result as the "uuids" parameter of the
 * "VPMNAV_ConfigurePartsCmd" client command. request calls processInput, parseInput, execute
 * (which calls getUUIDs), processResults and StreamResult in order. Data passes through the
 * _document and _inputParams fields, so parseInput must run before execute. The reply is the
 * command's "result" string or ImmersiveServices error text, written as UTF-8 with a matching
 * content length.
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

public class ConfigurePartService extends CATServlet {
    protected static final String ClassName="ConfigurePartService";
    protected static final String _command="VPMNAV_ConfigurePartsCmd";  //Command to be used
    protected static final String TRACE_NAME="ImmersiveLCAServer";  //Trace  name


    private ENOVILogonToken _token;      //Logon token
    private String _document;                //The input string
    protected String[] _inputParams = null;  //Input parameters
    private CATSession _session = null;      //Current session

    public ConfigurePartService() {
    }

    public void request(String webId, CATSession session, CATServletRequest request) throws IOException {
        WSTrace tra = (WSTraceMgr.startMethod(TRACE_NAME, "ConfigurePartService::request()"));
        // A missing "EV5.LogonToken" session property ends the request with 403 before the body is
        // read.
        _token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");
        _session = session;

        if (_token == null) {
            request.sendError(403);
            tra.endMethod();
            return;
        }

        java.io.Writer outw = new java.io.OutputStreamWriter(request.getOutput(), "UTF8");
        tra.println("about to processInput");
        _document = processInput(request);
        // Any number of tokens is accepted, including none; an empty or unreadable body still runs
        // the command, with an empty uuids string.
        parseInput();

        String sRes = this.execute();
        request.setContentLength(sRes == null ? 0 : sRes.getBytes("UTF8").length);

        // The content length above is the UTF-8 byte count of sRes, matching what this writer
        // emits; null gives 0 and no body.
        this.StreamResult(sRes, outw);
        outw.flush();

        tra.endMethod();
    }


    public String execute() {

        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigurePartService::execute()"));

        String ret;
        int nOutputParams = 1;

        ENOVIClientCommand cmd =
                (ENOVCommandFactory.createClientCommand(_command, _token));
        // getUUIDs reads _inputParams, so it depends on parseInput having run for this request.
        cmd.setParameter("uuids", this.getUUIDs());

        boolean cmdRes = cmd.execute();

        ret = processResults(cmdRes, cmd);

        tra.endMethod();

        return ret;
    }

    /**
     * Only the first line is read as UTF-8; on an IOException null is returned, which parseInput
     * treats as empty input.
     */
    private String processInput(CATServletRequest request) {

        WSTrace tra = (WSTraceMgr.startMethod("ConfigurePartService", "ConfigurePartService::processInput()"));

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
     * Every token is kept, with no useAlias handling; StringTokenizer skips empty fields, so
     * "A<17><17>B" gives [A, B].
     */
    protected void parseInput() {
        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "TransferService::processInput()"));

        Vector tokens = new Vector( 5);
        StringTokenizer stkn = new StringTokenizer( _document == null ? "" : _document, (new Character( (char)17)).toString());

        //Build input parameters array
        while( stkn.hasMoreTokens())
        {

            String s = stkn.nextToken();
            tra.println( "Input param: " + s);
            tokens.addElement( s);
        }
        stkn = null;
        _inputParams = (String[]) tokens.toArray( new String[ tokens.size()]);

        tra.endMethod();

    }

    /**
     * Appends ";" after each token, including the last: [A, B] becomes "A;B;" and an empty array
     * becomes the empty string.
     */
    private String getUUIDs() {

        WSTrace tra = (WSTraceMgr.startMethod("ConfigurePartService", "ConfigurePartService::getUUIDs()"));

        StringBuffer ret = new StringBuffer( "");


        for( int i=0; i < _inputParams.length; i++)
        {
            ret.append(_inputParams[i]);
            ret.append(";");

        }

        tra.println("Returning uuid string of " + ret.toString());

        tra.endMethod();
        return ret.toString();
    }

    public String processResults(boolean bCmd, ENOVIClientCommand cmd) {
        WSTrace tra = WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigurePartService::processResults()");

        StringBuffer sb = new StringBuffer();
        String strCSV = "";

        //Process the results of the command
        tra.println("Command returned " + bCmd);

        // Failure text comes from ImmersiveServices.processResultsForError; success returns the
        // command's "result" string.
        if (!bCmd) {//in case of failure
            strCSV = ImmersiveServices.processResultsForError(bCmd, cmd);
        } else { //In case of success

             strCSV = cmd.getStringResult("result");
        }
        tra.println("Result csv:" + strCSV);

        tra.endMethod();

        return strCSV;
    }

    void StreamResult(String inResult, java.io.Writer outw) throws IOException {
        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigurePartService::StreamResult()"));

        // Writes nothing for null or empty text, matching the zero content length request sets for
        // them.
        if (null != inResult && inResult.length() > 0)
            outw.write(inResult);

        tra.endMethod();
    }

}
