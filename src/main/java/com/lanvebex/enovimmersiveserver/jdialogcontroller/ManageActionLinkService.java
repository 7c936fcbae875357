/*
 * Serves one request by turning a single semicolon-separated line from the request body into a
 * call of the VPMNAV_ManageActionLinks client command, then streaming back its result. request
 * checks the session logon token, then runs processInput, parseInput and execute in that order,
 * passing data through the _document and _inputParams fields. execute takes the first token as the
 * action UUID and the last two as mode and type, and getUUIDs joins the tokens between them. It
 * then runs the command and lets processResults turn the outcome into the response text, which
 * StreamResult writes as UTF-8.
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

public class ManageActionLinkService extends CATServlet {

    protected static final String ClassName = "ManageAcionLinkService";
    protected static final String _command = "VPMNAV_ManageActionLinks";
    protected static final String TRACE_NAME = "ImmersiveLCAServer";

    // input params
    /** The array of input string */
    protected String[] _inputParams = null;

    private ENOVILogonToken _token;
    private String _document;
    private CATSession _session = null;
    private Locale locale;
    private String actUUID;
    private String mode;
    
    public void request(String commandName, CATSession session, CATServletRequest input)
            throws java.io.IOException {

        
        // Trace
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::request()");
        
        // get the logon token
        _token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");

        _session = session;


        if (_token == null) {

            // Without a logon token the request is refused with 403 before the body is read or any
            // command is built.
            input.sendError(403);
            
			// End of Trace
			trace.endMethod();
	        
            return;
        }

        // UTF-8 here matches the byte count used for the content length below.
        OutputStreamWriter outputStream = new OutputStreamWriter(input.getOutput(), "UTF8");

        String document = "";

        trace.println("about to processInput");
        _document = processInput(input);

        parseInput();

        document = execute();
        // The length is the UTF-8 byte count, not the character count: a body of "é" gives 2, not
        // 1.
        input.setContentLength(document.getBytes("UTF8").length);

        StreamResult(document, outputStream);

        // The writer buffers, so without the flush the body may not reach the response stream.
        outputStream.flush();
        
		// End of Trace
		trace.endMethod();
    }

    public String execute() {

        // Trace
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::execute()");
		
        String output = "";

        ENOVIClientCommand command;

        // The command is bound to the logon token taken from the session in request.
        command = ENOVCommandFactory.createClientCommand(_command, _token);

        String actUUID = _inputParams[0];
        
        
        trace.println("STB input " + _inputParams.length);
        
        // Mode and type are the last two tokens, so at least two tokens are needed. With exactly
        // two, as in "X;Y", actUUID and mode are both X, type is Y and affUUIDs is empty.
        String mode = _inputParams[_inputParams.length - 2];
        String type = _inputParams[_inputParams.length - 1];

        trace.println("STB actUUID = " + actUUID);
        trace.println("STB mode = " + mode);
        
        command.setParameter("actUUID", actUUID);
        command.setParameter("affUUIDs", getUUIDs());
        command.setParameter("mode", mode);
        command.setParameter("type", type);

        // execute the command...
        boolean result = command.execute();

        // The response text comes from processResults and is an empty string on success.
        output = processResults(result, command);
        
		// End of Trace
		trace.endMethod();
        
        return output;
    }

    /**
     * @param input
     *            Servlet request object
     * @return the first line read from the request, or null
     */
    private String processInput(CATServletRequest input) {

        WSTrace trace = WSTraceMgr.startMethod("ManageAcionLinkService", "ManageAcionLinkService::processInput()");
        
        // Set up our inputStream
        InputStreamReader inputStream = null;

        String strStdInFromUI = null;

        try {
            // Only the first line is read and anything after it is ignored. The result is null if
            // the body is empty or the read fails.
            inputStream = new InputStreamReader(input.getInput(), "UTF8");
            BufferedReader br = new BufferedReader(inputStream);

            // Really, only one string to transfer...
            strStdInFromUI = br.readLine();
            trace.println("Here is the input string read from the servlet request:" + strStdInFromUI);
        }

        catch (IOException ex) { // read error on the servlet input stream
            trace.println("ERROR: IOException while reading input stream!");

        } finally {

        	// End of Trace
    		trace.endMethod();
        }

        return strStdInFromUI;
    }

    protected void parseInput() {
        
        // Trace
        WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "ManageAffectedObjects::processInput()");
        Vector _inputParamsVector = new Vector(5);

        // Start the parsing
        String line = _document;

        // Create a tokenizer to separate the _document building blocks
        StringTokenizer st = new StringTokenizer(line, String.valueOf(";"));

        String token;

        // Parse each token into the local vector
        while (st.hasMoreTokens()) {
            // Obtain the next item in the list
            token = st.nextToken();
            trace.println("Input param: " + token);
            
            // Store the item.
            _inputParamsVector.addElement(token);
        }
        st = null;
        // Convert _inputParamsVector to a regular Array
        _inputParams = (String[]) _inputParamsVector.toArray(new String[_inputParamsVector.size()]);
        
        // End of Trace
        trace.endMethod();
    }

    
    private String getUUIDs() {
        WSTrace trace = WSTraceMgr.startMethod("ManageAcionLinkService", "ManageAcionLinkService::getUUIDs()");
        StringBuffer uuidSBuf;
        uuidSBuf = new StringBuffer("");

        // concatenate the params between the action UUID and the trailing mode and type
        for (int i = 1; i < (_inputParams.length - 2); i++) {
            uuidSBuf.append(_inputParams[i]);
        }

        trace.println("Returning uuid string of " + uuidSBuf.toString());
        trace.endMethod();
        
        return uuidSBuf.toString();

    }

    public String processResults(boolean result, ENOVIClientCommand command) {

        // Trace
        WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", ClassName + "::processResults()");
        
        StringBuffer outputSBuf;
        outputSBuf = new StringBuffer();

        String outputXML = "";
        String output = "";
        
        trace.println("Command returned " + result);
        
        // Get error message from the message catalog
        String msgs[] = new String[1];

        // The catalog language comes from the JVM default locale, not from the request, and the
        // message is looked up even when the command succeeds.
        CATMessageCatalog myMsgCat = new CATMessageCatalog(CATSession.getCurrentSession().getEnv(), Locale
                .getDefault().getLanguage());

        msgs[0] = myMsgCat.get("ActionServices", "LinkGenError");

        trace.println("Command returned " + result);
        
        // On failure the error XML built from the command is returned, with the catalog message as
        // its fallback, and the success path below is skipped.
        if (!result) {

            // Construct result XML
            outputXML = ImmersiveServices.processResultsForError(result, command);
            // IF Result is blank, then create a generic XML message.
            if (outputXML == "") {
                outputXML = ImmersiveServices.getErrorMessageXML(msgs);
            }
            
            return outputXML;

        }

        trace.println("Result csv:" + output);
        
        // End of Trace
        trace.endMethod();
        
        // Success yields an empty string, so the response has zero content length and StreamResult
        // writes nothing.
        return output;
    }

    void StreamResult(String xmlString, Writer output) throws java.io.IOException {

        // Trace
        WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", ClassName + "::StreamResult()");
        
        // Stream output
        if (xmlString != null && xmlString.length() > 0)
            output.write(xmlString);
        
		// End of Trace
		trace.endMethod();
        
    }

}
