/*
 * Handles one servlet request that detaches an action from a mod by running the
 * VPMNAV_DetachActionMod server command. request takes the logon token from the session, then
 * calls LoadInputParams and execute in that order, because execute reads the parameter table that
 * LoadInputParams builds. LoadInputParams reads one line of request input through getInputString
 * and splits it into name/value pairs. The two SendError overloads write an XML error message back
 * as UTF-8 with a matching content length. The fields hold per-request state, so each call to
 * request overwrites the values left by the one before.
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
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

//
//  DetachActionModService: request input carries the mod uuid (Uuid),
//                          the object (Object) and the action (Action)
//
public class DetachActionModService extends CATServlet {
    //
    //  Constructor
    //
    public DetachActionModService () {}
    //
    //  Class Name for error reporting
    //
    protected static final String ClassName = "DetachActionModService";
    //
    //  Server Command
    //
    protected static final String _command  = "VPMNAV_DetachActionMod";
    //
    //  Trace Name
    //
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    //
    //  Class Members
    //
    private ENOVILogonToken    _token;
    //
	private Hashtable          _params  = null;
	//
	private CATMessageCatalog  _msgCatalog = null;
	//
    private CATServletRequest  _request = null;
    /**
     * Set on every call to request; getInputString and both SendError methods read the input and
     * output streams through _request.
     */
    private CATSession         _session = null;
//
//  public void request (request entry point)
//
    public void request(String strServletCommandName, CATSession session, CATServletRequest request) throws java.io.IOException
    {
        // Every path through this method reaches trace.endMethod, so each startMethod is paired
        // with one endMethod.
        WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "DetachActionModService::request()");
        //
        //  Get the Logon Token for later server commands...
        //
        _token   = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
		_session = session;
		// The catalog is built before the token check but is only read later, by the no-argument
		// SendError, to look up the generic error text.
		_msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale.getDefault().getLanguage());
        _request = request;
        // Without a token no server command can be created, so the request ends with HTTP 403 and
        // neither the input nor the parameter table is touched.
        if (_token == null)
        {
            //
            //  EV5.LogonToken is not available.  Something wrong with the session.
            //  The assumption is this logon token will be used by all the server
            //  commands. Server issues will return a simple HTTP error to dialog.
            //
            request.sendError (403);
            //
        }
        else
        {
            OutputStreamWriter outStream = new OutputStreamWriter (request.getOutput(), "UTF8");
            //
            //  Run the server command...
            //
            LoadInputParams();
            // LoadInputParams must run first: execute looks up Uuid, Object and Action in _params,
            // which is null until LoadInputParams replaces it.
            execute();
        }
        trace.endMethod();
    }
	//
	//  public void execute (also for subclassing)
	//
	public void execute() {
        // On success nothing is written to the output here; the response body is written only on
        // failure, through SendError.
        WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "DetachActionModService::execute()");
		//
		//  Run the server command...
		//
		ENOVIClientCommand command = ENOVCommandFactory.createClientCommand
															(_command, _token);
		//
		command.setParameter ("mod", 	 (String)_params.get("Uuid"));
		// A name missing from the input makes Hashtable.get return null, so the matching command
		// parameter is given null.
		command.setParameter ("object",  (String)_params.get("Object"));
		command.setParameter ("action",  (String)_params.get("Action"));
		//
		if(!command.execute()) {
            // 
            //  Something went wrong while running the Server command.  Check to
            //  see if the process returned any error messages
            //
			String bldErr = ImmersiveServices.processResultsForError(false,command);
            // processResultsForError can return an empty string; in that case the generic catalog
            // message is sent instead, so the client still receives an error body.
            if (bldErr.length() <= 0)
                SendError();
            else
                SendError(bldErr);
		}
        trace.endMethod();
		return;
	}
//
//  private String getInputString
//
    private String getInputString()
    {
        // The first argument here is the class name, while request and execute pass TRACE_NAME.
        WSTrace trace = WSTraceMgr.startMethod ("DetachActionModService", "DetachActionModService::getInputString()");
        String strInput = null;
        try
        {
            // The input is decoded as UTF-8, the same encoding SendError uses for the output.
            InputStreamReader isr = new InputStreamReader (_request.getInput(), "UTF8");
            BufferedReader  br    = new BufferedReader (isr);
             // Only the first line is read; text after the first line break never reaches the
             // parameter table.
             strInput  = br.readLine();
        
         } catch (java.io.IOException io) {
            // On a read failure an error body is written at once and null is returned;
            // LoadInputParams then treats the input as empty.
            SendError();
         } finally {
             trace.endMethod();
         }
        // Null when the stream ended before any line, or when reading failed.
        return strInput;
    }
//
//  private void SendError
//
    private void SendError()
    {
        WSTrace trace = WSTraceMgr.startMethod ("DetachActionModService", "DetachActionModService::SendError()");
        // Looks up the ErrorGetActionMods message in the ImmersiveLCAServer catalog in the JVM's
        // default language, as chosen when the catalog was built in request.
        String s[] = { _msgCatalog.get("ImmersiveLCAServer", "ErrorGetActionMods") };
        // The message is wrapped as XML before it goes through the same write path as a
        // server-supplied error.
        String errorStr = ImmersiveServices.getErrorMessageXML(s);
        SendError(errorStr);
        trace.endMethod();
    }
//
//  private void SendError
//
    private void SendError(String errorStr)
    {
        // This overload is also called directly by execute with the error text built from the
        // server command's results.
        WSTrace trace = WSTraceMgr.startMethod 	("DetachActionModService", 
                                                 "DetachActionModService::SendError()");
		//
        try {
            // No Content-Type is set here; only the length header and the body are written.
            OutputStreamWriter osw = new OutputStreamWriter (_request.getOutput(), "UTF8");
			//
			_request.setContentLength(errorStr.getBytes("UTF8").length);
			// The content length is set from the UTF-8 byte count and not from errorStr.length(),
			// because non-ASCII characters take more than one byte each.
			osw.write(errorStr);
			// flush pushes the buffered characters to the underlying stream; the writer is not
			// closed.
			osw.flush();
            //
		} catch (IOException ioe) {
            // A write failure is only traced, so the caller carries on without knowing the error
            // body was lost.
            trace.println("Encounter IOException trying to stream error message.");
        } finally {
		    trace.endMethod();
        }
		//
	}
//
//  private void LoadInputParams
//
    private void LoadInputParams() {
        // Example: "Uuid=u1&Object=a=b&Action" gives Uuid→"u1", Object→"a=b" and Action→"".
        WSTrace trace = WSTraceMgr.startMethod 
                                    ("DetachActionModService", "DetachActionModService::LoadInputParams()");
        //
		String _input = null;
        // A fresh table on every call, so parameters never carry over from an earlier request.
        _params = new Hashtable();
        //
		_input = getInputString();
        // StringTokenizer skips empty tokens, so "&&" or a leading or trailing "&" adds no
        // entries, and null input gives an empty table.
        java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(_input == null ? "" : _input, "&");
        while (tokenizer.hasMoreTokens()) {
            String parmEntry = tokenizer.nextToken();
            //
            //  Parameter Name
            //
            StringTokenizer nameTokenizer = new StringTokenizer(parmEntry, "=");
            // The "=" tokenizer also collapses repeated delimiters, so "=v" stores name "v" with
            // value "" and "a==b" stores a→"b".
            if (nameTokenizer.hasMoreTokens()) {
                String parmName = nameTokenizer.nextToken();
                //
                //  Parameter Value
                //
                String parmValue = "";
                // A name with no "=" part keeps the empty-string value, never null.
                if (nameTokenizer.hasMoreTokens()) {
                    // Everything after the first "=" is rejoined with single "=" signs, so values
                    // such as base64 text keep their inner equals signs.
                    parmValue = nameTokenizer.nextToken();
                    while (nameTokenizer.hasMoreTokens())
                        parmValue = parmValue + "=" + nameTokenizer.nextToken();
                }
                // A repeated name replaces the earlier value, so the last occurrence wins.
                _params.put(parmName, parmValue);
            }
        }
        trace.endMethod();
    }
}
