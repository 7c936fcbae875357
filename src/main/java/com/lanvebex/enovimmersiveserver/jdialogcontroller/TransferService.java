package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class TransferService extends GenericBaseServlet {

    protected static final String  ClassName    = "TransferService";

    protected static final String  TRACE_NAME   = "ImmersiveLCAServer";

    protected static final String  _command = "VDO_GenericTransfer";

    protected Hashtable _parameters;

    private ENOVILogonToken        _token;
    private Vector                 _uuidVector  = null;

    private String[]               _uuids       = null;

    // These separators parse the doc
    private char                   COL_SEP      = ';';
    private char                   ROW_SEP      = '$';
    private char                   SEC_SEP      = '#';

    public void request(String pathinfo, CATSession session, CATServletRequest request) throws IOException {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::onCreate()");

        try {

            _token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");

            // The finally block still ends the trace on this early return.
            if (_token == null) {
                request.sendError(403);
                return;
            }

            /* Invoke the process responsible for handling the servlet request */
            processRequest(pathinfo, session, request);

        } finally {
            trace.endMethod();
        }
    }

    /**
     * processInput() parses input string and stores all parameters passed in. These parameters will then be used and passed to the VPLM command handler.
     * 
     * All name/value pairs are stored in a private Hashtable/member ...this variable is created/instantiated in this method.
     */
    void processInput() {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::processInput()");

        /* Initialize the name/value pair Hashtable */
        _parameters = new Hashtable(10);

        // Initialize the uuid vector, assume approx 250 char avg per entry
        int approxNumCNodes = _document.length() / 250 + 1;
        _uuidVector = new Vector(approxNumCNodes);

        /* Go through the string and extract each value with its corresponding name */
        StringTokenizer st = new StringTokenizer(_document, "&");
        while (st.hasMoreTokens()) {
            String namevalpair = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(namevalpair, "=");

            // A pair with no "=" or an empty value is stored with an empty value; a repeated name
            // keeps its last value.
            if (!st2.hasMoreTokens()) {
                continue;
            }
            String name = st2.nextToken();
            String value = st2.hasMoreTokens() ? st2.nextToken() : "";
            _parameters.put(name, value);
        }
        st = null;

        /* Fill the uuids string array from the "uuidList" */
        String uuidList = null;
        uuidList = (String) _parameters.get("uuidList");
        // uuidList is removed so it is not also sent as a plain string parameter; if it is absent,
        // the tokenizer below throws NullPointerException.
        _parameters.remove("uuidList");

        st = new StringTokenizer(uuidList, ";");
        String tkn = null;
        while (st.hasMoreTokens()) {
            tkn = st.nextToken();
            _uuidVector.addElement(tkn);
        }
        tkn = null;
        st = null;
        _uuids = (String[]) _uuidVector.toArray(new String[_uuidVector.size()]);
        
        trace.endMethod();
    }

    public String execute() {
        final boolean clear = true;

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::execute()");

        /* -------------------------------------------------------- 
         *  Create command object, establish parameter values and execute
         * -------------------------------------------------------- */
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(_command, _token.getSessionToken());

        /**
         * setUUIDS() will fill the "uuidList" parameter list the VPLM command requires.
         */
        setUUIDs("uuidList", _uuids, cmd);

        /**
         * setCommandParams() will fill in the individual parameters associated with the command. These parameters came in originally on the servlet request.
         */
        setCommandParams(_parameters, cmd);

        boolean result = cmd.execute();
        String resultXML = processResults(result, cmd);

        trace.endMethod();

        return resultXML;
    }

    /**
     * setCommandParams() is used to package up any parameters passed in to the servlet, and place the parameters in the Command object before
     * execute() is called. Values "true" and "false" are passed as booleans, and "AutoCommit" is always set to true.
     */
    public static void setCommandParams(Hashtable ht, ENOVIAppCommand cmd) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::setCommandParams()");
        String tkn = null;
        String item = null;

        /* Enumerate through all the keys (parameter names). */
        for (Enumeration e = ht.keys(); e.hasMoreElements();) {

            String name = (String) e.nextElement();

            /* Get the corresponding value */
            String value = (String) ht.get(name);
            // For the comment, replace each "$$$$" marker with a carriage return
            // and prefix the text with one.
            if (name.equalsIgnoreCase("comment")) {
                char[] cr;
                String result;
                cr = new char[1];
                cr[0] = '\r';
                String newComment = new String(cr);
                result = value.replace("$$$$", newComment);
                StringBuffer res = new StringBuffer();
                res.append(newComment);
                res.append(result);
                value = res.toString();
            }
            if (trace.isEnabled()) {
                trace.println("### " + name + " = " + value);
            }

            try {
                // "true" and "false" in any case become booleans, so a text value that happens to
                // read "true" cannot be passed as a string.
                if (value.equalsIgnoreCase("true")) {
                    /* String is true translate to boolean true */
                    cmd.setParameter(name, true);
                } else if (value.equalsIgnoreCase("false")) {
                    /* String is false translate to boolean false */
                    cmd.setParameter(name, false);
                } else {
                    /* String is just as it is */
                    cmd.setParameter(name, value);
                }
            } catch (Exception ex) {
                // A parameter that fails to set is logged and skipped; the remaining parameters
                // are still set.
                trace.println("### ERROR setting parameter:   " + ex);
            }
        }
        /* Set the final parameter 'autocommit' */
        try {
            // Set after the loop, so AutoCommit is true even if the request supplied its own
            // value.
            cmd.setParameter("AutoCommit", true);
        } catch (Exception ex) {
            trace.println("### ERROR setting parameter:   " + ex);
        }
        trace.endMethod();
    }

    /* This processResults() method builds the error document from the command's
     * "errorInfo" result when the command failed. On success an empty string is returned.
     */
    public String processResults(boolean result, ENOVIAppCommand command) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::processResults()");

        String rtnVal = "";
        BObjectKey[] ebovStatus = null; /* objects which failed */

        trace.println("Command returned " + result);

        if (result != true) {
            trace.println("Processing error messages!");
            /* Then there are error messages if any to obtain */
            ebovStatus = command.getBObjectKeySeqResult("errorInfo");
            // Error messages are built only on failure; success returns "".
            rtnVal = processErrorResults(ebovStatus);
        }

        // Its return value is discarded, so only the error text built from errorInfo reaches the
        // caller.
        ImmersiveServices.processResultsForError(result, command);

        trace.println("Result CSV: " + rtnVal);
        trace.endMethod();

        return rtnVal;
    }

    /**
     * Processes the error results. These results are provided in the form of: BObjectKey_1 ... BObjectKey_n If any BObjectKey index
     * contains error results, then the format returned from this method would be: <ERROR><MSG>error message 1</MSG><MSG>error message 2</MSG></ERROR>
     */
    public String processErrorResults(BObjectKey[] BObjKey) {
        String result = "";
        String objectType;
        String uuid;
        StringBuffer sb = new StringBuffer();

        if (BObjKey != null) {
            for (int i = 0; i < BObjKey.length; i++) {
                objectType = BObjKey[i].object_type;
                uuid = UuidUtils.encodeBytes(BObjKey[i].UUID);

                // "$_$" and the 0x18 control character both act as message separators, so each
                // piece becomes its own MSG element.
                objectType = objectType.replace("$_$", String.valueOf((char) 24));

                char sep = (char) 24; // 0x18
                StringTokenizer st = new StringTokenizer(objectType, String.valueOf(sep));

                // One ERROR block is written per key; a null array gives "".
                sb.append("<ERROR>");

                while (st.hasMoreTokens()) {
                    String n = st.nextToken();
                    sb.append("<MSG>").append(n).append("</MSG>");
                }

                sb.append("</ERROR>");
            }

            result = sb.toString();
        }

        return result;
    }

    /**
     * Write any string we have to the servlet response object.
     */
    void StreamResult(String result, Writer writer) throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferService::StreamResult()");

        /* Stream result onto 'writer' object. Make sure there is a string to stream */
        if (result == null || result.length() <= 0) {
            /* Nothing to stream */
        } else {
            writer.write(result);
        }

        trace.endMethod();
    }

    /**
     * Fills a BObjectKey sequence parameter of the command from string uuids.
     * 
     * @param paramName
     *            name of the parameter in the command
     * @param uuid
     *            array of string-uids of the bobject keys.
     * @param command
     *            the command object
     */
    public void setUUIDs(String paramName, String[] uuid, ENOVIAppCommand command) {
        BObjectKey BKeySeq[] = new BObjectKey[uuid.length];

        String type = "";
        int i;

        for (i = 0; i < BKeySeq.length; i++) {
            byte[] octets = UuidUtils.decodeBytes(uuid[i]);

            // If any uuid fails to decode, the method returns without setting the parameter at
            // all, so the command runs without uuidList.
            if (octets == null || octets.length == 0) {
                WSTraceMgr.printError("Failed to decode uuid[" + i + "]: " + uuid[i]);

                return;
            } else {
                // Every key is built with an empty object type; only the decoded bytes identify
                // it.
                BKeySeq[i] = new BObjectKey(type, octets);
            }
        }

        command.setBObjectKeySeqParameter(paramName, BKeySeq);
    }

}
