/*
 * Answers query-count requests: it turns an XML query into the form the count command expects,
 * runs the VDQ_PPRQLSelectCount command and returns the resulting number. The entry point request
 * serves a servlet call and writes the count, or an error text, as UTF-8 to the response. The
 * entry point onCreate serves a dialog, sends the count as a message and then closes the dialog.
 * Both put the raw query into _xmlQueryStr, pass it through processInput, which parses and
 * converts it in place, and then call clearCache before execute or execute2. Shared state lives in
 * instance fields, so the entry point must set _xmlQueryStr, _session and _token before those
 * methods run.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * EnhancedQueryCountController Servlet for handling XML QueryCount requests
 *
 *
 */
public class EnhancedQueryCountController extends CATServlet {
    /**
     * Used as the trace class name and, in onCreate, as the name of the message that carries the
     * count back to the dialog.
     */
    protected final static String ClassName = "EnhancedQueryCount";

    /**
     * Set only in onCreate, so on the servlet path it stays null; execute sends its error message
     * to this dialog, while execute2 never touches it.
     */
    private CATDialog	_dialog;
    private CATSession	_session = null;
    private ENOVILogonToken	_token;
    /**
     * Holds the raw query until processInput runs, then the converted query that execute and
     * execute2 pass as Param0.
     */
    private String		_xmlQueryStr = null;
    private String  command = null;
    private CATServletRequest _request;
    /**
     * Created in request; processInputFromServletRequest writes its error XML through it, so
     * request must create it before the body is read.
     */
    private Writer	writer;

    public EnhancedQueryCountController() {
    }

    public void request(String iPathInfo, CATSession pSession, CATServletRequest pRequest) throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, "EnhancedQueryCount::request()");

        _token = (ENOVILogonToken) pSession.getProperty("EV5.LogonToken");
        _request = pRequest;
        _session = pSession;
        _xmlQueryStr = iPathInfo;

        String results = "";
        int result = 0;

        // Must exist before processInputFromServletRequest runs, since that method writes read
        // errors through this field.
        writer = new OutputStreamWriter(pRequest.getOutput(),"UTF8");

        if( _token == null ) {
            //
            // Return a Forbidden error back if we don't have a logon token
            //
            pRequest.sendError(403);
            trace.endMethod();
            return ;
        }

        _token.getLocale();
        boolean iOK=false;



        // Path info longer than 15 characters is taken as the query itself; anything shorter,
        // including null or empty, makes the query come from the request body, so a 10-character
        // path is ignored and the body is read.
        if(_xmlQueryStr!=null && _xmlQueryStr.length()>15) {
            iOK = processInput();
        } else {

            //
            // Data is coming from the Servlet request...
            //
            iOK = processInputFromServletRequest(pRequest);
        }



        // If input processing fails, clearCache and execute2 are skipped and result stays 0, so
        // the reply is the text "0".
        if(iOK) {
            clearCache();
            result = execute2();
        }

        // -1 marks a failed count command that produced an error text; any other value, including
        // the 0 left when the command throws, is sent back as its decimal text, so 42 becomes
        // "42".
        if(result!=-1) {
            String errMess = new String();
            errMess = String.valueOf(result);
            if(!errMess.equals("")) {
                results =errMess;
            }
            else {
                results = "Unknown ERROR occurred while converting query count !!!";

            }
        }
        else {
            results = "Unknown ERROR occurred while processing query count !!!";
        }

        // Content length is the UTF-8 byte count rather than the character count, so any non-ASCII
        // text is measured as it is written.
        pRequest.setContentLength(results.getBytes("UTF8").length);

        StreamResult(results,writer);
        // StreamResult does not flush, so this flush is what pushes the buffered reply out to the
        // client.
        writer.flush();

        trace.endMethod();

    }


    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) {

        WSTrace trace = WSTraceMgr.startMethod(ClassName, "EnhancedQueryCount::onCreate()");

        // Dialog, session and token are captured only on the first notification; later calls reuse
        // the cached values.
        if( _dialog == null) {
            _dialog = iDialog;
            _session = iDialog.getSession();
            _token = EV5Logon.getLogonToken(iDialog);
        }

        int result = 0;

        if( _token == null ) {
            //
            // No logon token available
            //
            trace.println("No logon token - returning no data.");

            // send logon screen back
            CATDocumentManager docMgr =  CATDocumentManager.getDocumentManager(iDialog);
            // With no token, the logon document is shown instead and this dialog is neither
            // unstacked nor destroyed.
            docMgr.activate("EV5Logon","");
        } else {
            //
            // Now process the XML query string into internal type.
            //
            _xmlQueryStr = CATDocumentManager.getDocument(iDialog);
            boolean iOK = processInput();
            trace.println("STB ok2 = " + iOK);

            if(iOK) {

                //
                // Now clear the cache so that all entries are Real uuids
                //
                clearCache() ;

                //
                // Now go and run the LCA command
                //
                result = execute();
            }


            // On -1, execute has already sent the error as an EnhancedQueryCountError message, so
            // no count follows; when processInput fails, result stays 0 and "0" is sent.
            if(result!=-1) {
                CATXMLRenderer.sendMessage(iDialog,ClassName,ImmersiveServices.getBytes(new Integer(result).toString()));
            }

            // The dialog is unstacked and destroyed whether or not the count succeeded, so each
            // dialog instance serves one query.
            CATDocumentManager docMgr =  CATDocumentManager.getDocumentManager(iDialog);
            docMgr.unstack();

            iDialog.requestDestruction();

        }
        trace.endMethod();
    }


    /**
     * Requires _xmlQueryStr to be non-null. Every single quote in the string becomes a double
     * quote, so a='1' parses as a="1". The text is then parsed into a DOM, and
     * ConvertWFTypesToRealTypes replaces _xmlQueryStr with the query rebuilt from that DOM using
     * the session and token. Returns false when parsing throws, leaving _xmlQueryStr holding the
     * quote-replaced text.
     */
    public boolean processInput() {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, "EnhancedQueryCount::processInput()");

        WSTraceMgr.println("Replacing the single quotes with doubles");
        _xmlQueryStr = _xmlQueryStr.replace('\'','"');
        WSTraceMgr.println("The new XML:" + _xmlQueryStr);

        Document document = null;
        WSTraceMgr.println("Creating XMLReader");

        XMLReader reader = new XMLReader();

        InputSource eventSource = null;
        WSTraceMgr.println("Creating StringBufferInputStream from xml string");
        StringReader eventStringReader = new StringReader(_xmlQueryStr);
        if (eventStringReader == null) {
            WSTraceMgr.println("StringReader is null!");
            return(false);
        }
        eventSource = new InputSource(eventStringReader);
        if (eventSource == null) {
            WSTraceMgr.println("InputSource is null!");
            return (false);
        }

        WSTraceMgr.println("Calling parseDocument to get DOM Document");
        try {
            reader.parse(eventSource);
        } catch (Exception e) {
            WSTraceMgr.println("Exception occured while parsing input");
            e.printStackTrace();
            return(false);
        }
        document = reader.getDocument();

        //
        // Now... fill out the samtypes...
        // we use the session because each users will have their own set of roles etc
        //
        _xmlQueryStr = EnhancedQueryController.ConvertWFTypesToRealTypes(document,_session, _token);
        return(true);

    }


    /**
     * Reads the whole body as UTF-8, one char at a time until end of stream, then hands it to
     * processInput. Any encoding, read or close failure writes an error XML built from the two
     * message slots to writer and returns false without parsing. An empty body is still passed to
     * processInput.
     */
    public boolean processInputFromServletRequest(CATServletRequest pRequest) {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, "EnhancedQueryCount::processInputFromServletRequest()");

        trace.println("\n\tRHG: STARTING processInputFromServletRequest\n");

        StringBuffer bufferStrXML = new StringBuffer();
        InputStreamReader servletReader = null;
        int returnStatus = 0;
        // Slot 0 receives a read or encoding error and slot 1 a close error; both go to
        // getErrorMessageXML.
        String[] messageResources = {"", ""};
        boolean result = false;

        try {

            //
            // Set up the Stream Reader used to obtain input from the Servlet Request
            //
            servletReader = new InputStreamReader(pRequest.getInput(), "UTF8");
            int intChar=0;

            // The whole body is read until the end of the stream, waiting for it to arrive.
            if(servletReader != null) {

                while((intChar=servletReader.read())!=-1) {
                    bufferStrXML.append((char)intChar);
                }
            }

        } catch (UnsupportedEncodingException e1) {
            messageResources[0] = "Error with encoding type";
            returnStatus = 1;
        } catch (IOException e) {
            messageResources[0] = "Problem with input";
            returnStatus = 1;
        }
        finally {

            // closing the reader
            if(servletReader!=null)
                try{
                    servletReader.close();
                } catch (IOException e2) {
                    messageResources[1] = "Problem closing stream";
                    returnStatus = 1;
                }
        }

        if(returnStatus!=0) {
            String error = ImmersiveServices.getErrorMessageXML(messageResources);

            try {
                StreamResult(error, writer);
            } catch (IOException e) {
                trace.println("ERROR: Writer failure ");
            }

        } else
        {

            _xmlQueryStr = bufferStrXML.toString();
            result = processInput();


        }

        trace.endMethod();
        return (result);

    }


    /**
     * Runs the client RefreshCmd with the current token; both entry points call it after
     * processInput succeeds and before the count command.
     */
    public void clearCache()
    {
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("RefreshCmd", _token);
        cmd.execute();
    }



    /**
     * Runs VDQ_PPRQLSelectCount with the converted query as Param0 and returns the command's
     * integer "result". On command failure it returns -1 only if ImmersiveServices yields a
     * non-empty error text, which it also sends to _dialog. An empty error text, or any exception,
     * leaves the return value at 0.
     */
    public int execute()
    {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, "EnhancedQueryCount::execute()");

        int result = 0;
        String xmlQuery = _xmlQueryStr;

        try {
            ENOVIAppCommand command = null;

            trace.println("Creating command");
            command = ENOVAppCommandFactory.createCommand("VDQ_PPRQLSelectCount", _token.getSessionToken());

            trace.println("Setting Param0:" + xmlQuery);
            command.setParameter("Param0", xmlQuery);

            // Execute the command

            trace.println("Executing command");
            boolean cStatus = command.execute();

            if (cStatus != true) {
                trace.println("Request to LCA failed.");
                String errorMessage = ImmersiveServices.processResultsForError(cStatus, command);
                if (!errorMessage.equals("")) {
                    byte [] loadedMessage = ImmersiveServices.getBytes(errorMessage);
                    CATXMLRenderer.sendMessage(_dialog,"EnhancedQueryCountError",loadedMessage);
                    result = -1;
                }
            }

            else {
                // Get the result back
                trace.println("Getting command results");
                result = command.getIntResult("result");
                trace.println("Getting result count =" + result);
            }
        }

        catch(Exception e) {
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }

        trace.endMethod();

        return result;
    }

    /**
     * Same count flow as execute, but it sends nothing to a dialog, so it works when _dialog is
     * null; failures still map to -1 or 0 as in execute.
     */
    public int execute2()
    {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, "EnhancedQueryCount::execute2()");

        int result = 0;
        String xmlQuery = _xmlQueryStr;

        try {
            ENOVIAppCommand command = null;

            trace.println("Creating command");
            command = ENOVAppCommandFactory.createCommand("VDQ_PPRQLSelectCount", _token.getSessionToken());

            trace.println("Setting Param0:" + xmlQuery);
            command.setParameter("Param0", xmlQuery);

            // Execute the command

            trace.println("Executing command");
            boolean cStatus = command.execute();

            if (cStatus != true) {
                trace.println("Request to LCA failed.");
                String errorMessage = ImmersiveServices.processResultsForError(cStatus, command);
                if (!errorMessage.equals("")) {
                    result = -1;
                }
            }

            else {
                // Get the result back
                trace.println("Getting command results");
                result = command.getIntResult("result");
                trace.println("Getting result count =" + result);
            }
        }

        catch(Exception e) {
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }

        trace.endMethod();

        return result;
    }



    // Writes the content to the given writer when it is not empty
    void StreamResult(String iStrContent, Writer iWriter) throws IOException {

        WSTrace trace = WSTraceMgr.startMethod(ClassName, "QueryCountController::StreamResult()");

        if( iStrContent != null && iStrContent.length() > 0 )
            iWriter.write(iStrContent);

        trace.endMethod();
        return;
    }

}
