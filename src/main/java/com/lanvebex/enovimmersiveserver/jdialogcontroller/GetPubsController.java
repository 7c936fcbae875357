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

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class is responsible for processing the GetPubs command.
 */
public class GetPubsController extends CATServlet
{
	// Trace module name
	protected static final String ClassName = "ImmersiveLCAServer";

	// The ENOVIA Web Service command to execute
	protected static final String _command = "GetPubs";

	// Parameters for the command
	protected Hashtable _parameters;

	// token for logging on to the enovia web services
	private ENOVILogonToken _token;

	// Request document after the leading "/"
	private String _document;

	// Copy of the CATDialog instance
	protected CATDialog _dialog;

	/**
	 * This method handles an http request. It receives the request as parameter
	 * for access to the input/output stream.
	 */
	public void request(String document, CATSession session,
			CATServletRequest aCATServletRequest) throws IOException
	{
		// Trace start method
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::onCreate()");

		// Retrieve token for logging on to the enovia web services
		_token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");

		// if token is not present, return http error
		if (_token == null)
		{
			// Send http error 403
			aCATServletRequest.sendError(403);

			// Trace end method
			trace.endMethod();

			// Returning here keeps the 403 response free of any body, since the writer is only
			// opened further down.
			return;
		}

		// Create output stream
		Writer outputStream = new OutputStreamWriter(
				aCATServletRequest.getOutput(), "UTF8");

		// skip the "/"
		_document = document.substring(1);

		// Execute the command and get the result
		String result = execute();

		// Return data: streamable content
		aCATServletRequest.setContentLength(result.getBytes("UTF8").length);

		// Write data into the stream
		StreamResult(result, outputStream);

		// Flush data
		outputStream.flush();

		// Trace end method
		trace.endMethod();
	}

	/**
	 * This method is invoked when the service is available.
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification,
			Object iArgument)
	{
		// Trace start method
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::onCreate()");

		// Get logon token
		_token = EV5Logon.getLogonToken(iDialog);

		// Save a copy of the CATDialog instance
		_dialog = iDialog;

		// Without a logon token the command is not run: the logon document is activated instead,
		// and this dialog is neither unstacked nor destroyed.
		if (_token == null)
		{
			trace.println("No logon token - returning no data.");

			// Document manager to manage document stacks
			CATDocumentManager documentManager = CATDocumentManager
					.getDocumentManager(iDialog);

			// Activate the logon document
			documentManager.activate("EV5Logon", "");
		} else
		{
			// Get the current document
			_document = CATDocumentManager.getDocument(iDialog);

			// The result is sent through this dialog before the stack is unstacked and the dialog
			// destruction is requested, so the message leaves while the dialog still exists.
			String result = execute();

			// Return data to dispatcher for asynchronous transmission
			CATXMLRenderer.sendMessage(iDialog, _command,
					ImmersiveServices.getBytes(result));

			// Unstack: open the first document on stack (if it exists)
			CATDocumentManager.getDocumentManager(iDialog).unstack();

			// Request dialog destruction
			iDialog.requestDestruction();
		}

		trace.endMethod();
	}

	/**
	 * This method is invoked when the service is no longer available.
	 */
	public void onClose(CATDialog iDialog, CATNotification iNotification,
			Object iArgument)
	{
		// Trace start method
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::onClose()");

		// Unstack: open the first document on stack (if it exists)
		CATDocumentManager.getDocumentManager(iDialog).unstack();

		trace.endMethod();
	}

	/**
	 * This method executes the actual web service command and returns the result.
	 */
	public String execute()
	{
		// Trace start method
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::execute()");

		// Define web client command to be executed
		ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(
				_command, _token);

		// Obtains all the rquired Command Parameters keys from the request
		Hashtable params = getCommandParams(_document);

		// Check if all necessary parameters are present in the given parameter
		// table.
		if (!checkCommandParams(params, _token))
		{
			trace.println("Incorrect parameters supplied.");
			trace.endMethod();
			return null;
		}

		// Assign specific command parameters
		setCommandParams(params, command);

		// Tracing
		long startTime = 0, endTime = 0;
		// The start time is only read when tracing is enabled, so both elapsed-time figures below
		// are meaningful only in that case.
		if (trace.isEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		// Execute command
		boolean result = command.execute();

		endTime = 0;
		if (trace.isEnabled())
		{
			// measure the elapsed time for execution of the server command
			endTime = System.currentTimeMillis();
			trace.println("-------- Elapsed time for server cmd execution = "
					+ (endTime - startTime) + " ms.");
			// Resetting the start time makes the second figure cover result processing alone; for
			// example, the command ending at 1000 ms and processing ending at 1040 ms logs 40 ms.
			startTime = endTime;
		}

		// "Parse" command reply and get results
		String answer = processResults(result, command);

		endTime = 0;
		if (trace.isEnabled())
		{
			// measure the elapsed time to build the results to send back to client
			endTime = System.currentTimeMillis();
			trace.println("-------- Elapsed time for processing results = "
					+ (endTime - startTime) + " ms.");
		}

		// Trace end method
		trace.endMethod();

		return answer;
	}

	/**
	 * This method extracts the parameter Keys from the obtained URL and returns
	 * them in a Hastable.
	 *
	 */
	public static Hashtable getCommandParams(String params)
	{

		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::setCommandParams()");

		// StringTokenizer skips empty pieces, so "a=1&&b=2" yields two pairs, and an empty
		// document yields an empty table.
		StringTokenizer st = new StringTokenizer(params, "&");
		Hashtable hash = new Hashtable();

		trace.println("Parameters to ImpactGraph : ");

		while (st.hasMoreTokens())
		{
			String param = st.nextToken();

			trace.println("\t" + param);

			// Each pair is split on "=", so "objId=42" stores key "objId" with value "42". A value
			// that contains "=" keeps only the text before its next "=", and a piece with no "="
			// is stored with an empty value.
			StringTokenizer kvst = new StringTokenizer(param, "=");

			String pKey = kvst.nextToken();
			String pVal = kvst.hasMoreTokens() ? kvst.nextToken() : "";

			// A repeated key keeps its last value, because put replaces the earlier entry.
			hash.put(pKey, pVal);

		}

		trace.println("Hastable is now :\n" + hash.toString());

		trace.endMethod();
		return hash;
	}

	/**
	 * This method checks if all the neccessary parameters have been supplied in
	 * the obtained Hashtable. Currently every parameter table is accepted.
	 *
	 */
	public boolean checkCommandParams(Hashtable params, ENOVILogonToken token)
	{

		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::setCommandParams()");
		String objId = null;
		String uom = null;
		boolean bOk = true;

		trace.endMethod();
		return bOk;
	}

	/**
	 * This method sets the obtained parameters in the Hashtable into the command
	 * before its execution.
	 *
	 */
	public static void setCommandParams(Hashtable params,
			ENOVIClientCommand command)
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::setCommandParams()");

		String objId = null;
		String uom = null;

		// Hashtable enumeration order is unspecified, so the parameters reach the command in no
		// fixed order.
		Enumeration pKeysEnum = params.keys();

		while (pKeysEnum.hasMoreElements())
		{
			String key = (String) pKeysEnum.nextElement();
			String val = (String) params.get(key);

			if (trace.isEnabled())
				trace.println("### " + key + " = " + val);

			command.setParameter(key, val);
		}

		trace.endMethod();
	}

	/**
	 * This method processes all the results of the command execution and parses
	 * them into a string that will be sent back to the client.
	 */
	public String processResults(boolean result, ENOVIClientCommand command)
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::processResults()");

		String strResult = "";

		trace.println("Command returned " + result);

		// On failure the error text built by ImmersiveServices takes the place of the "result"
		// string, so the caller gets a single string either way.
		if (!result)
		{
			strResult = ImmersiveServices.processResultsForError(result, command);
		} else
			strResult = command.getStringResult("result");

		if (trace.isEnabled())
		{
			try
			{
				// The size is logged in UTF-8 bytes, the same measure request uses for the content
				// length; "é" counts as 2.
				trace.println("#### Get Pubs Results ["
						+ strResult.getBytes("UTF8").length + "] {#####");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			trace.println(strResult);
			trace.println("#### Get Pubs Results }#####");
		}

		trace.endMethod();

		return strResult;
	} // end method processResults

	/**
	 * This method digests the results to a stream.
	 */
	void StreamResult(String result, Writer writer) throws IOException
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"ImmersiveLCAServer::StreamResult()");

		// A null or empty result writes nothing to the stream.
		if (result != null && result.length() > 0)
		{
			// Write results
			writer.write(result);
		}

		trace.endMethod();
	}

}
