/*
 * Handles one save request. After checking the session's logon token, it reads the first line of
 * the request body and passes it whole, unsplit, as the "effStr" parameter of the
 * "VPMNAV_SaveCHCmd" client command. request calls processInput, parseInput, execute,
 * processResults and StreamResult in that order, handing data along through the _document and
 * _inputParam fields, so parseInput must run before execute. The command's "result" string, or
 * error text from ImmersiveServices when the command fails, is sent back as UTF-8 with a matching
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

public class ConfigHandlerSaveService extends CATServlet {

    protected static final String ClassName = "ConfigHandlerSaveService";
    protected static final String _command = "VPMNAV_SaveCHCmd";  //Command to be used
    protected static final String TRACE_NAME = "ImmersiveLCAServer";  //Trace  name
    private ENOVILogonToken _token;      //Logon token
    private String _document;                //The input string
    protected String[] _inputParams = null;  //Input parameters
    /**
     * Holds the entire input line; nothing is split into tokens in this class.
     */
    protected String _inputParam = null;     //Input parameter
    private CATSession _session = null;      //Current session


    public ConfigHandlerSaveService() {
    }

    public void request(String webId, CATSession session, CATServletRequest request) throws IOException {
        WSTrace tra = (WSTraceMgr.startMethod(TRACE_NAME, "ConfigHandlerSaveService::request()"));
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

        _document = processInput(request);
        // No parameter check follows, so an empty or unreadable body still runs the command, with
        // _inputParam null when processInput returned null.
        parseInput();

        String sRes = this.execute();

        //Set the content length of the response
        request.setContentLength(sRes == null ? 0 : sRes.getBytes("UTF8").length);

        // The content length above counts the UTF-8 bytes of sRes, which is exactly what this
        // writer emits; a null result gives 0 and no body.
        this.StreamResult(sRes, outw);
        // Pushes the text held in the writer's encoder buffer out to the request output.
        outw.flush();

        tra.endMethod();
    }


    public String execute() {

        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigHandlerSaveService::execute()"));

        String ret;
        int nOutputParams = 1;

        //Create the client command
        ENOVIClientCommand cmd =
                (ENOVCommandFactory.createClientCommand(_command, _token));

        //Set the input parameters
        cmd.setParameter("effStr", _inputParam);

        //execute the client Command
        boolean cmdRes = cmd.execute();

        ret = processResults(cmdRes, cmd);

        tra.endMethod();

        return ret;
    }

    /**
     * Only the first line is read; on an IOException null is returned and carried through
     * parseInput unchanged.
     */
    private String processInput(CATServletRequest request) {

        WSTrace tra = (WSTraceMgr.startMethod("ConfigHandlerSaveService", "ConfigHandlerSaveService::processInput()"));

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
     * Copies _document as is, so any delimiter characters inside it reach the command untouched.
     */
    protected void parseInput() {
        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "TransferService::processInput()"));

        //Build input parameters array
        _inputParam = _document;

        tra.endMethod();
    }

    public String processResults(boolean bCmd, ENOVIClientCommand cmd) {
        WSTrace tra = WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigHandlerSaveService::processResults()");

        StringBuffer sb = new StringBuffer();
        String strCSV = "";

        //Process the results of the command
        tra.println("Command returned " + bCmd);

        // Failure text comes from ImmersiveServices.processResultsForError; success returns the
        // command's "result" string, and request copes with a null return.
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
        WSTrace tra = (WSTraceMgr.startMethod("ImmersiveLCAServer", "ConfigHandlerSaveService::StreamResult()"));

        // Writes nothing for null or empty text, in line with the zero length request declares for
        // them.
        if (null != inResult && inResult.length() > 0)
            outw.write(inResult);

        tra.endMethod();
    }

}
