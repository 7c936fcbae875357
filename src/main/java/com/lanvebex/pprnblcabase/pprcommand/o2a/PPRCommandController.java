/*
 * Looks up a named command for a selection of portal objects, checks the selection against the
 * command's multi-row and enabled rules, and runs it; a second path runs a command against saved
 * query criteria. getActionController takes the adapter, environment and type from the first
 * selected UID and hands the found command to executePPRCommandOnObjects. Both static executors
 * are also called by the bookmark controller in this package. Refused selections push an error
 * onto MessageStack and show it under a localized title, returning null. Each method opens a trace
 * and closes it in finally.
 */
package com.lanvebex.pprnblcabase.pprcommand.o2a;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionControllerSessionIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.MessageStack;

import java.util.Hashtable;

public class PPRCommandController implements ActionControllerSessionIF {

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.PPRCommandController";

	/**
	 * Call the action controller to execute the action
	 * @param session a Web service session
	 * @param adapterName The adapter name
	 * @param actionName the action name
	 * @param itemsUID Array of selected PortalUID (item or collection)
	 * @return The return of the action 
	 */
	public ActionCtrlIF getActionController(CATSession session,String adapterName, String actionName, PortalUID itemsUID[]) {
		ActionCtrlIF result = null;

		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandController::getActionControler");
		try
		{
			// Only the first UID's adapter, environment and type select the command, so a mixed
			// selection is resolved against the first item's type.
			if (null != itemsUID && itemsUID.length > 0){
				String adapterId = itemsUID[0].getAdapter();
				String envId = itemsUID[0].getEnvironment();		
				String type = itemsUID[0].getType();
				wst.println("PortalUID object type is '"+type+"' adapter is '"+adapterId+"'");
				// A blank type returns null without any message, unlike an empty selection, which
				// reaches the error branch below.
				if(null == type || type.trim().length() == 0)
				return result;
				PPRCommand command = PPRCommand.getCommand(adapterId,envId, type, actionName, session);
				result = executePPRCommandOnObjects(session,command, itemsUID);
			}
			else{
				wst.println("No rows selected before performing command.");

				String msgTitle = JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.NoSelection.Title", "Yo, read the message");
				MessageStack.pushErrorMessage("LCACommandStatus", "Message.NoRowSelected",session);
				LCAJDialogUtils.showMessages(session, msgTitle);
			}
		}
		finally
		{
			// Closing the trace in finally keeps it balanced on the early return above.
			wst.endMethod();
		}	
		return result;
	}

	/**
	 * Executes an object operation.
	 * @param session a Web service session
	 * @param command the PPRCommand
	 * @param itemsUID Array of selected PortalUID (item or collection)
	 * @return the action controller.
	 */
	static ActionCtrlIF executePPRCommandOnObjects(CATSession session,PPRCommand command, PortalUID itemsUID[]) {
		ActionCtrlIF result = null;
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandController::executePPRCommandOnObjects");
		try
		{
			// A command name that the lookup could not resolve ends here silently with null.
			if (null == command) 
			return result;

			// More than one row is accepted only for multi-row commands; for example, three UIDs
			// with a single-row command show the MultiRowsSelected message.
			if ((itemsUID.length == 1) || command.isMultiRowEnabled()) 
			{
				// Enablement is tested against the first UID alone, even when several rows are
				// selected.
				if (command.isEnabledForObject(session,itemsUID[0])) 
				{
					// The whole selection is passed, but adapter and type come from the first UID.
					result = command.execute(session,null, itemsUID,itemsUID[0].getAdapter(), itemsUID[0].getType(),null);
				} 
				else 
				{
					wst.println("Command not enabled for the selected row.");
					String msgTitle = JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.NotEnabled.Title", "Yo, read the message");
					MessageStack.pushErrorMessage("LCACommandStatus", "Message.NotEnabled",session);
					LCAJDialogUtils.showMessages(session, msgTitle);
				}
			} 
			else 
			{
				wst.println("Multiple rows selected, command does not support it.");
				String msgTitle = JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.MultiRowsSelected.Title", "Yo, read the message");
				MessageStack.pushErrorMessage("LCACommandStatus", "Message.MultiRowsSelected",session);
				LCAJDialogUtils.showMessages(session, msgTitle);
			}
		} 
		catch (Exception e) 
		{
			// Any exception from the check or the execution is printed and null is returned, the
			// same result as a refused selection.
			e.printStackTrace();
		}
		finally 
		{
			wst.endMethod();
		}
		return result;
	}

	/**
	 * Executes a command on a query.
	 * @param session a Web service session
	 * @param command the PPRCommand
	 * @param criteria the query criteria.
	 * @return the action controller.
	 */
    static ActionCtrlIF executePPRCommandOnQuery(CATSession session,PPRCommand command,PPRCriteria criteria) 
    {
       ActionCtrlIF result = null;
      
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandController::executePPRCommandOnQuery");
		try
		{ 	 	    
			if (null ==command) 
			return result;

			{
				String adapterId = criteria.getAdapter();
				String envId = criteria.getEnvironment();		
				String type = criteria.getTypeName();

				// A query can match any number of objects, so it counts as a multi-row selection:
				// only multi-row-enabled commands run, whatever the actual result count.
				if (command.isMultiRowEnabled()) 
				{
					// The criteria reach the command only through this table, under the key
					// "Criteria", since this execute overload takes no UIDs.
					Hashtable context = new Hashtable();
					context.put("Criteria", criteria);
					result = command.execute(session,null, adapterId,type,context);
				} 
				else 
				{

					wst.println("Query implies Multiple rows selected, command does not support it.");
					String msgTitle = JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.MultiRowsSelected.Title", "Yo, read the message");
					MessageStack.pushErrorMessage("LCACommandStatus", "Message.MultiRowsSelected",session);
					LCAJDialogUtils.showMessages(session, msgTitle);
				}
			}  
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			wst.endMethod();
		}
		return result;
	}
}
