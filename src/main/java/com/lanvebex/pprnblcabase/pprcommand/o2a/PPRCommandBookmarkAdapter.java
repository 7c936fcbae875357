package com.lanvebex.pprnblcabase.pprcommand.o2a;

import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRep;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.pprcommand.PPRObjectContext;

/**
 * Offers commands for a single workspace bookmark, resolved to the object or query it points to.
 */
public class PPRCommandBookmarkAdapter implements PPRContextualActionAdapterIF {

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgModular.PPRCommandBookmarkAdapter";

	public ActionRepSet getActionsOn(CATSession session,PPRWidgetDialogContextIF context,PortalUID[] itemsUID) {
		ActionRepSet actions = new ActionRepSet();

		// The comparison is case-sensitive, unlike the "WORKSPACE" test in PPRCommandAdapter, and
		// it needs a non-null adapter on the first item.
		if ((null != itemsUID) && (itemsUID.length == 1) && (itemsUID[0].getAdapter().equals("Workspace"))){
			WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandBookmarkAdapter.getActionsOn()");
			try
			{
				PortalUID uid = FavoritesUIDManager.getOriginalPortalUID(session,itemsUID[0]);
				// A bookmark that resolves to another workspace entry gets no actions, which also
				// stops the lookup from looping back into workspace bookmarks.
				if ((null != uid) && (null != uid.getAdapter()) && (!uid.getAdapter().equals("Workspace"))){
					getBookmarkObjectOperations(session, actions, uid,itemsUID);

					// A query bookmark gets both object commands and query commands; the query
					// commands carry the "QUERY-" prefix.
					if (uid.getAdapter().equals("QueryAdapter")){
						PPRCriteria criteria = PPRQueryServices.getSearchCriteria(session,uid);
						if (null != criteria)
						getBookmarkQueryOperations(session,actions,criteria,itemsUID);
					}
				}
			}
			finally
			{
				wst.endMethod();
			}
		}
		return actions;
	}

	/**
	 * Adds the available actions for a query to the action set.
	 * @param session a Web service session
	 * @param actions the action set
	 * @param criteria The query criteria
	 * @param itemsUID Array of selected PortalUID (item or collection)
	 */
	public void getBookmarkQueryOperations(CATSession session, ActionRepSet actions, PPRCriteria criteria,PortalUID itemsUID[]){
		// The PortalUID built here has an empty ID, so getOperations treats it as list view and
		// checks commands by type only.
		getOperations(session, actions, PortalUID.getPortalUID(criteria.getAdapter(), criteria.getEnvironment(), "", criteria.getTypeName()),itemsUID,"_BookmarkQueryCmds","QUERY-");
	}

	/**
	 * Adds the available actions for a bookmarked object to the action set.
	 * @param session a Web service session
	 * @param actions the action set
	 * @param uid The portal UID of the bookmarked object
	 * @param itemsUID Array of selected PortalUID (item or collection)
	 */
	public void getBookmarkObjectOperations(CATSession session, ActionRepSet actions, PortalUID uid,PortalUID itemsUID[]){
		// Object commands are offered only while the bookmarked object is still valid.
		if (PPRQueryServices.isObjectValid(session,uid)) {
			getOperations(session, actions, uid,itemsUID,"_BookmarkObjCmds","");
		}
	}

	/**
	 * Adds the available actions to the action set.
	 * @param session a Web service session
	 * @param actions the action set
	 * @param uid The portal UID
	 * @param itemsUID Array of selected PortalUID (item or collection)
	 * @param listName the command list to look up
	 * @param menuPrefix the prefix put before each action name
	 */
	public void getOperations(CATSession session, ActionRepSet actions, PortalUID uid,PortalUID itemsUID[], String listName, String menuPrefix){
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommandBookmarkAdapter.getOperations()");
		try
		{
			String adapterId = uid.getAdapter();
			String env = uid.getEnvironment();
			String type = uid.getType();

			if (null == type || type.trim().length() == 0)
			return;

			wst.println("Obtaining bookmark command list for object type " + type+" adapter "+adapterId);
			// Commands come from the named bookmark list, not the default list used by
			// PPRCommandAdapter.
			PPRCommand commands[] = PPRCommand.getCommandList(adapterId, env, type,"",listName,session);
			// determine if it is a list view or individual item.
			// Note previous restriction : we pop-up the command in ListView for one object if the command
			// is not multirow enabled... anyway it is invalid for one object in List view. If we decide to 
			// restore this thing, this piece of code must be restored.
			boolean bListView = itemsUID.length>1 || uid.getID().length()==0;

			wst.println("List view is "+bListView);
			PPRObjectContext  objectCtx = (bListView)?(null):(new PPRObjectContext());

			if (commands != null) {
				for (int i=0; i<commands.length; i++) {
					PPRCommand cmd = commands[i];					
					
					// for contextual menu. If a command is not multirow enabled, don't add it.
					if (!((itemsUID.length == 1) || cmd.isMultiRowEnabled())) 
					continue; 
					if (bListView)
					{
						if (cmd.isVisibleForList(session,adapterId,env,type))
							actions.addActionRep(new ActionRep(menuPrefix+cmd.getName(),cmd.getTitle(session),"",cmd.getIcon(),cmd.isEnabledForList(session,adapterId,env,type)));
					} 
					else 
					{
						if (cmd.isVisibleForObject(session,uid,objectCtx,null))
							actions.addActionRep(new ActionRep(menuPrefix+cmd.getName(),cmd.getTitle(session),"",cmd.getIcon(),cmd.isEnabledForObject(session,uid,objectCtx,null)));
					}
				}
			}
		}
		finally
		{
			wst.endMethod();
		}
	}
}
