/*
 * Deletes one or more zones in answer to a dialog event. deleteZone first gets a logon token
 * through authorize, which stacks the EV5Logon dialog when none exists; in that case it returns
 * without running anything or closing the dialog. Otherwise it builds the DeleteZone command, sets
 * its Uuid from the dialog's document, runs it, and sends any error text to the dialog. Finally it
 * unstacks the document manager and asks for the dialog's destruction.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class DeleteZoneController
{   
	/**
	 * Declared before TRACE_NAME so that it is still null when TRACE_NAME's initializer runs and
	 * fills it in.
	 */
	static Class deleteZoneControllerClass = null;

	/**
	 * Class.toString gives "class " followed by the full class name, and that string is used as
	 * the trace name.
	 */
	private static final String TRACE_NAME = 
			(
					(deleteZoneControllerClass == null ? 
							deleteZoneControllerClass = classForName("com.lanvebex.enovimmersiveserver.jdialogcontroller.DeleteZoneController")
							: deleteZoneControllerClass
					)
			).toString();
	public static final String DELETEZONE_LATETYPE_CMD = "DeleteZone"; 
	private static final String EV5_LOGON_CMD = "EV5Logon";
	/**
	 * This name is handed to the logon stack in authorize.
	 */
	private static final String THIS_CMD = DELETEZONE_LATETYPE_CMD;

	public DeleteZoneController()
	{
		final String sMethodName = "GetZonesController.getZones()";
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, sMethodName);
		trace.endMethod();
	}

	public void deleteZone(CATDialog iDialog, CATNotification iEvent, Object iData) {

		final String sMethodName = "GetZonesController.getZones(CATDialog, CATNotification, Object)";
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, sMethodName);
		ENOVIClientCommand cmd = null;
		//
		// Get a session dependant DeleteZone command
		// and then set the parameters
		// 
		ENOVILogonToken token = authorize(iDialog);
		// The logon dialog has already been stacked by authorize, so this dialog is neither
		// unstacked nor destroyed here.
		if (token == null) {
			trace.endMethod();
			return;
		}
		cmd = ENOVCommandFactory.createClientCommand(DELETEZONE_LATETYPE_CMD, token);
		setCommandParameters(cmd, iDialog);
		// The boolean result of execute goes straight into the error helper; this code sends
		// nothing when the returned message is empty.
		String message = ImmersiveServices.processResultsForError(cmd.execute(), cmd);
		// 
		// Process the results, any error message is sent
		// to the dialog
		//
		if(!message.equals("")){
			// Error text is sent under its own message name.
			CATXMLRenderer.sendMessage(iDialog, "DeleteZoneControllerError", ImmersiveServices.getBytes(message));
		}
		//
		// Exit
		//
		exit(iDialog);
		trace.endMethod();

		return;
	}


	/**	
	 * The PLM Security Context is retrieved from the EV5Logon controller.
	 * If none is found, the logon dialog is stacked.
	 */
	private ENOVILogonToken authorize(CATDialog iDialog)
	{
		final String sMethodName = "DeleteZoneController.authorize(CATDialog)";
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, sMethodName);
		ENOVILogonToken eToken = null;
		//
		// PLM Security Context is retrieved from the EV5Logon controller.
		//
		eToken = EV5Logon.getLogonToken(iDialog);
		if ( eToken == null )
		{
			trace.println("While authorizing could not find valid security token. Will be redirected to logon.");
			CATDocumentManager cdm = CATDocumentManager.getDocumentManager(iDialog);
			// The EV5Logon dialog is stacked and given DeleteZone as the second argument.
			cdm.stack(EV5_LOGON_CMD, THIS_CMD);
		}

		trace.endMethod();
		
		return eToken;
	}

	private void setCommandParameters(ENOVIClientCommand iCmd, CATDialog iDialog)
	{
		final String sMethodName = "DeleteZoneController.setCommandParameters(ENOVICommand, CATDialog)";
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, sMethodName);
		// The whole document text, which may hold several uuids, is sent unchanged as one
		// parameter.
		iCmd.setParameter("Uuid", getUuid(iDialog));
		trace.endMethod();
		return;
	}
	
	private String getUuid(CATDialog iDialog)
	{
		final String sMethodName = "DeleteZoneController.getUuid(CATDialog)";
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, sMethodName);
		String toBeDeletedUuid = CATDocumentManager.getDocument(iDialog);
		// A null or empty document ends the request with an unchecked exception rather than
		// running the command with no target.
		if ( (toBeDeletedUuid == null) || (toBeDeletedUuid.length() <= 0) )
		{
			trace.endMethod();
			throw new IllegalArgumentException();
		}
		trace.println("Zone(s) to be deleted "
				+ "has a uuid(s) of "+toBeDeletedUuid);

		trace.endMethod();
		
		return toBeDeletedUuid;
	}

	private void exit(CATDialog iDialog)
	{
		final String sMethodName = "DeleteZoneController.exit(CATDialog)";
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, sMethodName);

		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
		docMgr.unstack();

		iDialog.requestDestruction();

		trace.endMethod();
		
		return;
	}

	 static Class classForName(String className) {
	        try {
	            return Class.forName(className);
	        }
	        catch (ClassNotFoundException x) {
	            // Rethrows as an Error so that a missing class fails static initialization instead
	            // of being caught like a checked exception.
	            throw new NoClassDefFoundError(
	            		x.getMessage());
	        }
	    } // end static method classForName
}
