/*
 * Serves a dialog request for the bounding box of one or more instances. getBoundingBox first
 * calls authorize, which reads the logon token and, when there is none, stacks the logon command
 * and makes the request return early with the dialog left open. With a token, it builds the
 * GetBoundingBox client command, sets its single "Uuids" parameter from the dialog's document
 * string, and runs it. The dialog then receives either an error message or the result text, and
 * exit unstacks the document manager and destroys the dialog.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.enovimmersiveserver.jdialogutil.CommandServices;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class BoundingBoxController
{
	/**
	 * Class.toString yields "class " followed by the fully qualified name, so that is the trace
	 * name used by every method here.
	 */
	private static final String TRACE_NAME = BoundingBoxController.class.toString();
	
	   public static final String GETBOUNDINGBOX_LATETYPE_CMD = "GetBoundingBox";
	   private static final String EV5_LOGON_CMD = "EV5Logon";
	   private static final String THIS_CMD = "BoundingBox";

	   public BoundingBoxController()
	   {

	   }


	   public void getBoundingBox(CATDialog dialog, CATNotification notification, Object clientData)
	   {
		   WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "BoundingBoxController.getBoundingBox(CATDialog, CATNotification, Object)");
		   // With no token the logon command is stacked and this request returns without
		   // running the command.
		   ENOVILogonToken token = authorize(dialog);
		   if(token == null)
		   {
			   trace.endMethod();
			   return;
		   }
		   // The public constant names the late-type command, and the token from authorize scopes
		   // its execution.
		   ENOVIClientCommand client = ENOVCommandFactory.createClientCommand(BoundingBoxController.GETBOUNDINGBOX_LATETYPE_CMD, token);
		   setCommandParameters(client, dialog);
		   boolean bStatus = client.execute();
		   if(!bStatus) 
		   {
			   trace.println("Request to LCA failed.");
			   String msg = ImmersiveServices.processResultsForError(bStatus, client);
			   // An empty error text sends no message at all, yet the dialog is still closed by
			   // exit below.
			   if(!msg.equals(""))
			   {
				   CATXMLRenderer.sendMessage(dialog, "BoundingBoxControllerError", ImmersiveServices.getBytes(msg));
			   }
		   } else {
			   // The result is read under the command name "BoundingBox", and nothing is sent when
			   // it is null.
			   String response = CommandServices.getStringResultValue(client, THIS_CMD);
			   if(null != response)
			   {
				   trace.println("Response from LCA is " + response);
				   CATXMLRenderer.sendMessage(dialog, THIS_CMD, ImmersiveServices.getBytes(response));
			   }
		   }
		   // exit always runs after a reply, unstacking the document manager and destroying the
		   // dialog.
		   exit(dialog);
		   trace.endMethod();
	   }


	   private void setCommandParameters(ENOVIClientCommand client, CATDialog dialog)
	   {
		   WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "BoundingBoxController.setCommandParameters(ENOVIClientCommand, CATDialog)");
		   // getUuids is called here, so a missing document raises IllegalArgumentException out of
		   // getBoundingBox before the command runs and before exit is reached.
		   client.setParameter("Uuids", getUuids(dialog));
		   trace.endMethod();
	   }


	   private ENOVILogonToken authorize(CATDialog dialog)
	   {
		   WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "BoundingBoxController.authorize(CATDialog)");
		   // A null token is the only signal of a missing logon; the caller checks for it and
		   // stops.
		   ENOVILogonToken logonToken  = EV5Logon.getLogonToken(dialog);
		   if(logonToken == null)
		   {
			   trace.println("While authorizing could not find valid security token. Will be redirected to logon.");
			   CATDocumentManager dManager = CATDocumentManager.getDocumentManager(dialog);
			   // Stacks the logon command with this command as the one to return to after logon.
			   dManager.stack(EV5_LOGON_CMD, THIS_CMD);
		   }
		   trace.endMethod();
		   return logonToken;
	   }


	   private String getUuids(CATDialog dialog)
	   {
		   WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "BoundingBoxController.getUuids(CATDialog)");
		   // The document string is passed to the command unchanged, whether it holds one uuid or
		   // several.
		   String instanceUuids = CATDocumentManager.getDocument(dialog);
		   if(instanceUuids == null) {
			   trace.endMethod();
			   // The trace is ended before throwing so the start and end calls stay paired.
			   throw new IllegalArgumentException();
		   }
		   trace.println("Instance(s) for which a bounding box will be retrieved has uuid(s) of " + instanceUuids);
		   trace.endMethod();
		   return instanceUuids;
	   }


	   private void exit(CATDialog dialog)
	   {
		   WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "BoundingBoxController.exit(CATDialog)");
		   CATDocumentManager dManager = CATDocumentManager.getDocumentManager(dialog);
		   // Unstacking and destroying both act on the same dialog's document manager, so exit
		   // must be given the dialog that made the request.
		   dManager.unstack(); 
		   dialog.requestDestruction();    
		   trace.endMethod();
	   }

}
