package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/*
 * PSExpand.java
 * 
 * Controller to handle the client side expand dialog renderer.  This class will expand the tree
 * model and send the results back to the client for rendering.
 * 
 */

public class PSExpand extends ControllerBase 
{

	//////////////////////////////////////////////////////////////////////
	// Member Variables
	//////////////////////////////////////////////////////////////////////

	private CATDialog _dialog;		  // Hold the dialog handle so I can work with it easily
	private String _uuid;	 		// So I can remember the product structure I'm working on
	private ENOVILogonToken _token;	 // So I can remember the session token for this session
	private ENOVIDataObject _dataObj;
	private String command; // The command name to process
	
	// Expansion levels
	private static final String ONE_LEVEL = "1";
	private static final String ALL_LEVELS = "-1";

	// Parts + Docs
	private static final String WITH_DOCS = "31";
	private static final String WITHOUT_DOCS = "15";

	// Values of the ResetFilter parameter
	private static final String RESET = "1";
	private static final String NO_RESET = "0";

	// The parameter for Sheet Mode
	private static final String SHEET_MODE = "1";
	private static final String NO_SHEET_MODE = "0";
	
	//////////////////////////////////////////////////////////////////////
	//  Dialog Notifier overrides
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * A notifier listening on the creation of the dialog
	 */
	public void onCreate(CATDialog dialog, CATNotification notification, Object clientData) 
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::onCreate()");
		_dialog = dialog;
		_token = EV5Logon.getLogonToken(_dialog);
		// Without a token, the logon dialog is stacked and this dialog stays alive, so no expand
		// runs.
		if (_token == null)
		{
			trace.println("No logon token - returning no data.");

			// simply stack DialogLogon
			CATDocumentManager.getDocumentManager(dialog).activate("EV5Logon", "");
		}
		else
		{
			// init must run before execute, because it sets the command name used by
			// createCommand.
			init();
			execute();

			// The dialog is unstacked and destroyed right after the results are sent, so each
			// expand request uses a fresh dialog.
			CATDocumentManager.getDocumentManager(dialog).unstack();
			dialog.requestDestruction();
		}
		trace.endMethod();
	}
	
	/**
	 * a notifier listening on the closing of the dialog
	 */
	public void onClose(CATDialog dialog, CATNotification notification, Object clientData) 
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::onClose()");
		CATDocumentManager.getDocumentManager(dialog).unstack();
		trace.endMethod();
	}	
	
	//////////////////////////////////////////////////////////////////////
	// Internal Helper methods
	//////////////////////////////////////////////////////////////////////

	/**
	 * "Constructor" to initialize cached variables
	 */
	public void init() 
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::init()");
		command = "CATPSExpand";
		trace.endMethod();
	}

	/**
	 * Main code for executing the server-side call
	 */
	public void execute() 
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::execute()");
		// This relies on onCreate having cached _dialog and a non-null _token.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(command, _token.getSessionToken());
		setCommandParams(cmd);
		long startTime = 0, endTime = 0;
		if (trace.isEnabled())
			startTime = System.currentTimeMillis();
		boolean result = cmd.execute();
		if (trace.isEnabled())
		{
			endTime = System.currentTimeMillis();
			trace.println("-------- Elapsed time for server cmd execution = " + (endTime - startTime) + " ms.");
			// Resetting the start time makes the second trace show only the result processing
			// time.
			startTime = endTime;
		}
		processResults(result, cmd);
		if (trace.isEnabled())
		{
			endTime = System.currentTimeMillis();
			trace.println("-------- Elapsed time for processing results = " + (endTime - startTime) + " ms.");
		}
		trace.endMethod();
	}

	/**
	 * This method will set the command parameters
	 * @param cmd - the server command to set the parameters against
	 */
	public void setCommandParams(ENOVIAppCommand cmd) 
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::setCommandParams()");
		String cmdParams = CATDocumentManager.getDocument(_dialog);

		// Parse the action params
		// Expected parameters <UUID>;<expansion>;<flags>;<first-use-state>
		// where:
		// <UUID> is the top instance
		// <expansion> is the expansion level desired
		// <flags> the byte flag to control the returned rows
		// <first-use-state> whether to reset the filter or not (for first time use)
		// optionally followed by &<PRC>&<VolumeFilter>&<AttributeFilter>
		StringTokenizer st = new StringTokenizer(cmdParams, "&");
		// Everything before the first '&' holds the ';'-separated core parameters. A document such
		// as "U1;1;0;1&P&V&A" gives "U1;1;0;1" here and leaves P, V and A for the optional block.
		// An empty document has no tokens, so nextToken throws NoSuchElementException.
		String params = st.nextToken();

		StringTokenizer paramsSt = new StringTokenizer(params, ";");

		// Set default values for optional parameters
		String stepByStep = NO_SHEET_MODE;
		// These defaults apply when a trailing token is absent. "U1" alone expands all levels
		// ("-1"), with flags "31" and no filter reset ("0").
		String level = ALL_LEVELS;
		String flags = WITH_DOCS;
		String sheetmode = NO_SHEET_MODE;
		String resetFilter = NO_RESET;

		// If the UUID is not specified, report an error and return
		if(!(paramsSt.hasMoreTokens()))
		{
			trace.println("UUID is empty.  A UUID is required for this opertation");
			trace.printError("UUID is empty.  A UUID is required for this opertation");
			trace.endMethod();
			return;
		}
		// This is always true once the empty check above has returned.
		if(paramsSt.hasMoreTokens())
		{
			// The first token is taken as the UUID unchecked. Any non-empty text between
			// separators is accepted.
			String uuid = paramsSt.nextToken();
			if (paramsSt.hasMoreTokens())
				level = paramsSt.nextToken();
			if (paramsSt.hasMoreTokens()) 
			{
				String str = paramsSt.nextToken();
				// The third token only selects between the two flag masks. Exactly "1" sends "31",
				// the same value as WITH_DOCS, and any other text sends "15", the same as
				// WITHOUT_DOCS. The raw token is never forwarded.
				if(str.equals(RESET))
					flags = "31";
				else
					flags = "15";
			}
			// This token is forwarded as given, without comparison to RESET or NO_RESET.
			if (paramsSt.hasMoreTokens())
				resetFilter = paramsSt.nextToken();
			
			// Debug cmd parameters
			trace.println("Invoking <" + command + "> with following parameters:");
			trace.println("\tUuid \t\t<" + uuid + ">");
			trace.println("\tLevel\t\t<" + level + ">");	
			trace.println("\tFlags\t\t<" + flags + ">");	
			trace.println("\tStepByStep\t<" + stepByStep + ">");	
			trace.println("\tSheetMode\t<" + sheetmode + ">");
			trace.println("\tResetFilter\t<" + resetFilter + ">");	
			
			// Set one by one.
			try
			{
				// Parameters are set one by one in a single try block. A definition exception on
				// any of them skips the remaining ones, and the command still executes with
				// whatever was already set.
				cmd.setParameter("Uuid", uuid);
				cmd.setParameter("Level", level);
				cmd.setParameter("Flags", flags);
				cmd.setParameter("StepByStep", stepByStep);
				cmd.setParameter("SheetMode", sheetmode);
				cmd.setParameter("ResetFilter", resetFilter);

				// If more tokens, set optional parameters
				if (st.hasMoreTokens()) 
				{
					String PRC = st.nextToken();
					trace.println("\tPRC\t<" + PRC + ">");	
					cmd.setParameter("PRC", PRC);
				}
				if (st.hasMoreTokens()) 
				{
					String VolumeFilter = st.nextToken();
					trace.println("\tVolumeFilter\t<" + VolumeFilter + ">");	
					cmd.setParameter("VolumeFilter", VolumeFilter);
				}
				if (st.hasMoreTokens()) 
				{
					String AttributeFilter = st.nextToken();
					trace.println("\tAttributeFilter\t<" + AttributeFilter + ">");	
					// Transform the * wildcard into %
					AttributeFilter = AttributeFilter.replace('*','%');	
					// With the '*' wildcard mapped to '%', "AB*" becomes "AB%" before the date
					// handling below.
					trace.println("\t  translated to\t<" + AttributeFilter + ">");	
					String objectType = "PartInstance";
					ENOVIType type = ENOVTypeFactory.getTypeEngine(_token).getType(objectType, ENOVTypeMask.QUERY_MASK);
					if (type == null) {
						trace.println("Type " + objectType + " not found.");
					} else {

					// Add support for dates
					AttributeFilter = DMUQuery.treatDates(AttributeFilter, type);
					// Both Domain and AttributeFilter come from the "PartInstance" query type
					// looked up above.
					cmd.setParameter("AttributeFilter", AttributeFilter);
			        cmd.setParameter("Domain", type.getModelerName());
					}
				}
			}
			catch (ENOVDefinitionAlreadyExistsException e) 
			{
				e.printStackTrace();
			}
		}
		trace.endMethod();
	}

	/**
	 * Utility routine to process the results of the server-side call.  The XML result
	 * is sent to the client for rendering.
	 * @param result - status result from the command
	 * @param cmd - the server command that was run
	 */
	public void processResults(boolean result, ENOVIAppCommand cmd) 
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::processResults()");
		// bytes stays null when UTF8 encoding of the error text fails. In that case sendMessage
		// receives null.
		byte[] bytes = null;
		trace.println("Command returned " + result);
		if (result==false)
		{
			try 
			{
				String resultStr = ImmersiveServices.processResultsForError(result, cmd);
				bytes = resultStr.getBytes("UTF8");
			}
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace(); 
			}
		}
		else 	// If successfull, results should be returned in an XML byte array.
		{	
			// On success, the payload is the command's "result" byte array, passed through
			// unchanged.
			bytes = cmd.getByteArrayResult("result");			
		}
		
		if (trace.isEnabled())
		{
			try {
				// The catch block keeps tracing from failing when bytes is null.
				trace.println("#### Expand Results [" + bytes.length + "] {#####");
			} catch (Exception e) {
				e.printStackTrace();
			}
			trace.println("#### Expand Results }#####");
		}

		// This method will wrap the results in an appropriate message structure for
		// CATJDialogServers and will send the message back to the client.
		CATXMLRenderer.sendMessage(_dialog, "PSExpand", bytes);
		// This is reached on both the success and failure paths, after the message is sent.
		trace.endMethod();
	}
}
