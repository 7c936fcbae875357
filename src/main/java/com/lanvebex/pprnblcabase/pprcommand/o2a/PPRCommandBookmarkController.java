package com.lanvebex.pprnblcabase.pprcommand.o2a;

import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionControllerSessionIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.MessageStack;

/**
 * Runs an action chosen on a bookmark menu against the object or query the bookmark resolves to.
 */
public class PPRCommandBookmarkController implements ActionControllerSessionIF {

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCAActionController";
	/**
	 * Call the action controller to execute the action
	 * @param session a Web service session
	 * @param adapterName The adapter Name
	 * @param actionName the action name
	 * @param itemsUID Array of selected PortalUID (item or collection)
	 * @return The return of the action
	 */
	public ActionCtrlIF getActionController(CATSession session,String adapterName, String actionName, PortalUID itemsUID[]) {
		ActionCtrlIF result = null;
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandBookmarkController::getActionControler");
		try
		{
			// Exactly one bookmark is required; zero or several get the same no-selection message.
			if (null == itemsUID || itemsUID.length != 1){
				wst.println("No rows selected before performing command.");
				String msgTitle = JdgResourceManager.getStringValue(session, "LCACommandStatus", "Message.NoSelection.Title", "Yo, read the message");
				MessageStack.pushErrorMessage("LCACommandStatus", "Message.NoRowSelected",session);
				LCAJDialogUtils.showMessages(session, msgTitle);
				return result;
			}
			PortalUID uid = FavoritesUIDManager.getOriginalPortalUID(session, itemsUID[0]);
			// Here getOriginalPortalUID is not checked for null, unlike in
			// PPRCommandBookmarkAdapter.
			if (uid.getAdapter().equals("Workspace"))
			return result;

			// Both conditions are needed: a query bookmark without the prefix falls through and is
			// run as an object command.
			if ((uid.getAdapter().equals("QueryAdapter")) && 
				actionName.startsWith("QUERY-")){
				PPRCriteria criteria = PPRQueryServices.getSearchCriteria(session,uid);
				if (null != criteria)
				result = runBookmarkQueryOperation(session,actionName.substring("QUERY-".length()),criteria);
				// A query bookmark whose criteria are null returns null and shows no message.
				return result;
			}
			result = runBookmarkObjectOperation(session, actionName, uid);
			return result;
		}
		finally
		{
			wst.endMethod();
		}
	}

	/**
	 * Executes an object operation on a bookmarked object.
	 * @param session a Web service session
	 * @param actionName the action name
	 * @param uid The UID of the object
	 * @return The action controller 
	 */
	public static ActionCtrlIF runBookmarkObjectOperation(CATSession session,String actionName, PortalUID uid) {
		ActionCtrlIF result = null;
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandBookmarkController::runBookmarkObjectOperation");
		try
		{
			String adapterid = uid.getAdapter();
			String environmentName = uid.getEnvironment();
			String type = uid.getType();
			wst.println("PortalUID object type is '"+type+"' adapter is '"+adapterid+"'");
			if (null == type || type.trim().length() == 0)
			return result;

			// The list name must match the one used by
			// PPRCommandBookmarkAdapter.getBookmarkObjectOperations, or the shown action cannot be
			// found.
			PPRCommand command = PPRCommand.getCommand(adapterid,environmentName,type,"","_BookmarkObjCmds", actionName, session);
			// The bookmarked object is wrapped as a one-item selection, so the multirow check
			// always passes.
			result = PPRCommandController.executePPRCommandOnObjects(session,command, new PortalUID[]{uid});
		}
		finally
		{
			wst.endMethod();
		}	
		return result;
	}
	/**
	 * Executes an operation on a bookmarked query.
	 * @param session a Web service session
	 * @param actionName the action name
	 * @param criteria The query criteria
	 * @return The action controller 
	 */
	public static ActionCtrlIF runBookmarkQueryOperation(CATSession session,String actionName, PPRCriteria criteria) {
		ActionCtrlIF result = null;
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandBookmarkController::runBookmarkQueryOperation");
		try
		{
			String adapterid = criteria.getAdapter();
			String environmentName = criteria.getEnvironment();
			String type = criteria.getTypeName();
			wst.println("Criteria type is '"+type+"' adapter is '"+adapterid+"'");
			if (null == type || type.trim().length() == 0)
				return result;

			PPRCommand command = PPRCommand.getCommand(adapterid,environmentName,type,"","_BookmarkQueryCmds", actionName, session);
			result = PPRCommandController.executePPRCommandOnQuery(session,command, criteria);
		}
		finally
		{
			wst.endMethod();
		}	
		return result;
	}

}
