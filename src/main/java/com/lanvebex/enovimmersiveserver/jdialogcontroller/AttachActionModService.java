/*
 * Handles one attach request per call: it takes the logon token from the session, reads the
 * request body as "&"-separated key=value pairs, and runs a client command that attaches an action
 * to a mod. The request handler stores the session, token, catalog and request in instance fields.
 * The parameter loader, the executor and both error writers read those fields, so the handler must
 * set them first. The code writes to the response only when something fails; a successful command
 * sends no body from here.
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

/**
  * Class to expose a service to attach an action to a mod.
  */
public class AttachActionModService extends CATServlet
{

	// The name of this class
	protected static final String ClassName = "AttachActionModService";

	// The command definition
	protected static final String _command = "VPMNAV_AttachActionMod";

	// The trace name
	protected static final String TRACE_NAME = "ImmersiveLCAServer";
	
	// The security context
	private ENOVILogonToken _token = null;

	// User specific session information
	private CATSession _session = null;

	// Handle for the message catalogs
	private CATMessageCatalog _msgCatalog = null;

	// Reference to the HTTP request object for the current session
	private CATServletRequest _request = null;

	// A collection of the input parameters
	private Hashtable _params = null; 

	/* (non-Javadoc)
	 * @see com.lanvebex.catjsystem.CATServlet#request(java.lang.String, com.lanvebex.catjsystem.CATSession, com.lanvebex.catjsystem.CATServletRequest)
	 */
	public void request(String s, CATSession catsession, CATServletRequest request) throws IOException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,  "AttachActionModService::request()");

		// A missing token means the session is not logged on, and the request is rejected below.
		_token = (ENOVILogonToken)catsession.getProperty("EV5.LogonToken");
		_session = catsession;
		// The catalog language comes from the JVM default locale, not from the request.
		_msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale.getDefault().getLanguage());
		_request = request;

		// Returns before the body is read, so no parameters are parsed and no command is created.
		if (_token == null)
		{
			// 403: forbidden
			request.sendError(403);
			trace.endMethod();
			return;
		}
		OutputStreamWriter outputstreamwriter = new OutputStreamWriter(request.getOutput(), "UTF8");
		
		// This must run before execute(), which reads the parameter table it fills.
		LoadInputParams();

		execute();
		trace.endMethod();
	}

	/**
	 * Executor method. It will perform all the operations to perform the attach action mod command.
	 */
	public void execute()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,  "AttachActionModService::execute()");
		
		boolean success = false;
		String errorMsg = "";
		// The command is authorized with the session token, so each call acts with the caller's
		// logon rights.
		ENOVIClientCommand AttachActionModCmd = ENOVCommandFactory.createClientCommand(_command, _token);

		// A key absent from the body gives null from the table, and that null is passed on as the
		// parameter value.
		AttachActionModCmd.setParameter("mod", (String)_params.get("Uuid"));
		AttachActionModCmd.setParameter("object", (String)_params.get("Object"));
		AttachActionModCmd.setParameter("action", (String)_params.get("Action"));

		if ( ! AttachActionModCmd.execute() )
		{

			// success is still false here, because the command's own result is not stored in it.
			errorMsg = ImmersiveServices.processResultsForError(success, AttachActionModCmd);
			
			// An empty extracted message falls back to the catalog's generic attach error.
			if (errorMsg.length() <=0)
			{
				SendError();
			}
			else
			{
				SendError(errorMsg);
			}
		
		}

		trace.endMethod();
	}

	/**
	 * Obtain the body of the input HTTP request.
	 */
	private String getInputString()
	{
		WSTrace trace = WSTraceMgr.startMethod("AttachActionModService",  "AttachActionModService::getInputString()");

		String input = null;
		try
		{
			InputStreamReader isr = new InputStreamReader(_request.getInput(), "UTF8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the body is read, and an empty body yields null.
			input = br.readLine();
		}
		catch(IOException io)
		{
			// After the error is written, null is returned, so parsing yields an empty table and
			// execute() still runs.
			SendError();
		}
		finally
		{
			trace.endMethod();
		}

		return input;
	}

	/**
	 * Send the default error message.
	 */
	private void SendError()
	{
		WSTrace trace = WSTraceMgr.startMethod("AttachActionModService",  "AttachActionModService::SendError()");

		String msg[] = new String[1];
		msg[0] = _msgCatalog.get(TRACE_NAME, "ErrorAttachMod");
		// The catalog text is wrapped in the error XML format shared by the immersive services.
		String responseStr = ImmersiveServices.getErrorMessageXML(msg);

		SendError(responseStr);

		trace.endMethod();
	}

	/**
	 * Stream the HTTP error response message.
	 */
	private void SendError(String responseStr)
	{
		WSTrace trace = WSTraceMgr.startMethod("AttachActionModService",  "AttachActionModService::SendError()");

		try{
			OutputStreamWriter outputstreamwriter = new OutputStreamWriter(_request.getOutput(), "UTF8");			
			// The length is counted in UTF-8 bytes, not in characters; for example, "é" counts as
			// 2.
			_request.setContentLength(responseStr.getBytes("UTF8").length);
			outputstreamwriter.write(responseStr);
			outputstreamwriter.flush();
		}catch(IOException ex){
			// A write failure is only traced, and the client gets no further output.
			trace.println("Encounter IOException trying to stream error message.");
		}finally{
			trace.endMethod();
		}
	}

	/**
	 * Reads and loads the parameters in the string into a lookup table
	 */
	private void LoadInputParams()
	{
		WSTrace trace = WSTraceMgr.startMethod("AttachActionModService",  "AttachActionModService::LoadInputParams()");

		_params = new Hashtable();
		String input = getInputString();
		// Null input is treated as empty, which leaves the table empty.
		StringTokenizer st = new StringTokenizer(input == null ? "" : input, "&");

		while (st.hasMoreTokens())
		{
			String keyToken = st.nextToken();
			// "=" acts as a tokenizer delimiter, so runs of "=" collapse and leading ones are
			// dropped: "a=b==c" yields key "a" with value "b=c", and "a=" yields "a" with "".
			// Values are not URL-decoded.
			StringTokenizer key = new StringTokenizer(keyToken, "=");
			if (key.hasMoreTokens())
			{
				String keyStr = key.nextToken();
				String valueStr = "";
				if (key.hasMoreTokens())
				{
					valueStr = key.nextToken();
				}

				while(key.hasMoreTokens())
					valueStr = valueStr + "=" + key.nextToken();

				// If a key appears more than once, the last occurrence wins.
				_params.put(keyStr, valueStr);

			}
		}	
	
		trace.endMethod();

	}
}
