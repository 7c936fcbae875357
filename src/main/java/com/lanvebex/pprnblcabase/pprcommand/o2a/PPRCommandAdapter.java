package com.lanvebex.pprnblcabase.pprcommand.o2a;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepPathExt;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.pprcommand.PPRObjectContext;

/**
 * Builds the contextual menu for a selection from the PPRCommand list of the first selected item's
 * adapter, environment and type.
 */
public class PPRCommandAdapter implements PPRContextualActionAdapterIF 
{	
	private static ENOVITypeModel typeModel = null;

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgModular.PPRCommandAdapter";

	/**
	 * Get the action on a selection.
	 * @param session a Web service session
	 * @param context a context on the current adapter
	 * @param itemsUID Array of selected PortalUID (item or collection)
	 * @return available actions on the selection.
	 */
	public ActionRepSet getActionsOn(CATSession session,PPRWidgetDialogContextIF context, PortalUID[] itemsUID) {
		ActionRepSet returnValue = new ActionRepSet();
		// A null or empty selection yields an empty set, not null, and starts no trace.
		if (itemsUID == null || itemsUID.length <= 0)
		return returnValue;

		// Every exit after this point, including the bookmark return, passes through the finally
		// block that ends the trace.
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME,"PPRCommandAdapter.getActionsOn()");

		try
		{
			// Only the first item decides the adapter, environment and type, so a mixed selection
			// is treated as if every item were like the first.
			String adapterId = itemsUID[0].getAdapter();
			String env = itemsUID[0].getEnvironment();		
			String type = itemsUID[0].getType();

			// if workspace bookmark no command is returned.
			if ((adapterId.equalsIgnoreCase("WORKSPACE")) 
					&& (type.equals("Bookmark")))
			return null;
			wst.println("PortalUID object type is '"+type+"' adapter is '"+adapterId+"'");

			// The type is checked only after the workspace test, and that test calls type.equals,
			// so it is the adapter id that must not be null there.
			if (null == type || type.trim().length() == 0)
			return returnValue;

			wst.println("Obtaining command list for object type " + type+" adapter "+adapterId);
			// Unlike the bookmark path, this uses the default command list for the type.
			PPRCommand commands[] = PPRCommand.getCommandList(adapterId, env, type,session);

			// determine if it is a list view or individual item.
			// Note previous restriction : we pop-up the command in ListView for one object if the command
			// is not multirow enabled... anyway it is invalid for one object in List view. If we decide to 
			// restore this thing, this piece of code must be restored.
			boolean bListView = itemsUID.length>1 || itemsUID[0].getID().length()==0;
			wst.println("List view is "+bListView);
			// The object context exists only in single-item mode and is shared by every visibility
			// and enabled check in the loop.
			PPRObjectContext  objectCtx = (bListView)?(null):(new PPRObjectContext());

			if (commands != null) {
				String filterName = null;
				// With no dialog context, no command is filtered out by name.
				if (context != null)
				filterName=context.getWidgetProperty("command");

				for (int i=0; i<commands.length; i++) {
					PPRCommand cmd = commands[i];
					// Filter out a command used by a component and not to be used by a contextual menu.
					if (filterName != null && filterName.equals(cmd.getName()))
					continue;

					// for contextual menu. If a command is not multirow enabled, don't add it.
					if (!((itemsUID.length == 1) || cmd.isMultiRowEnabled()))
					continue; 

					// In list view, visibility and enablement are judged on the type alone;
					// otherwise they are judged on the first item.
					if (bListView) 
					{
						if (cmd.isVisibleForList(session,adapterId,env,type))
						returnValue.addActionRep(new ActionRepPathExt(cmd.getName(),cmd.getTitle(session),cmd.getActionRepPath(),cmd.getIcon(),cmd.getPathAlias(session),cmd.getPathIcon(),cmd.isEnabledForList(session,adapterId,env,type)));
					} 
					else 
					{
						if (cmd.isVisibleForObject(session,itemsUID[0],objectCtx,null))
						returnValue.addActionRep(new ActionRepPathExt(cmd.getName(),cmd.getTitle(session),cmd.getActionRepPath(),cmd.getIcon(),cmd.getPathAlias(session),cmd.getPathIcon(),cmd.isEnabledForObject(session,itemsUID[0],objectCtx,null)));
					}
				}
			}
		}
		finally
		{
			wst.endMethod();
		}

		return returnValue;
	}
}
