/*
 * Builds a contextual menu for a selected item by merging two menu models. One is a workspace
 * model whose item names are given a "WC-" prefix so they can be routed back to it. The other is
 * an action model whose items are appended under an Actions header when the selected item's type
 * is Bookmark. Each query (label, icon, disabled, submenu) dispatches on the item name: the
 * Actions header and the log-on entry are answered here, "WC-" names go to the workspace model
 * with the prefix stripped, and everything else goes to the action model. Only the two-argument
 * constructor creates the nested models, and setObjectUID must run before getItems or a command,
 * since both read the UIDs stored in those models.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialogContext;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF2;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATIMenuProvider;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.FolderClassificationUtils;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;
import java.util.Vector;

public class ENOVFavoritesMenuModel implements CATMenuModel, CATMenuModelDisabledEx 
	{
	protected CATSession _session = null;
	protected PPRWidgetDialogContextIF _widgetContext = null;
	protected CATDialog _container = null;

	/**
	 * Trace level 1 is used only for the construction messages.
	 */
	static CATIMonitor _trace = CATMonitorManager.get ("ENOVFavoritesMenuModel"); 
	
	/**
	 * Receives the first selected UID and answers every item whose name starts with "WC-".
	 */
	private WorkspaceMenuModel _brkActionMenuModel;
	/**
	 * Receives the second UID only when the first is a Bookmark; its actionsSet row count decides
	 * whether getItems adds the Actions block.
	 */
	private ActionMenuModel _objActionMenuModel;
	private boolean 		_bSubMenu;
	
	/**
	 * Matched by substring, so any item name containing this marker is treated as the Actions
	 * header: it is always disabled, has no icon and is never a submenu.
	 */
	private final static String ACTIONS_MAIN_MENU  = "WXYZActionsWXYZ";
	
	/**
	 * The "LOGON-" prefix makes OnMenuCommand treat this entry as the log-on command; getItems
	 * appends it only while log-on is not done.
	 */
	private final static String LOGON_ACTION  = "LOGON-LogOnActionWXYZ";

	/**
	 * Without a container, the current session is used and no menu callback is registered, so
	 * OnMenuCommand is never called.
	 */
	public ENOVFavoritesMenuModel (CATDialog iContainer) 
	{
		if (_trace.isTracing (1)) 
			_trace.traceText ("init WorkspaceMenuModel father=" + iContainer);
		
		if (iContainer != null) 
		{         
			_session = iContainer.getSession ();

			setInContainer (iContainer);
		} 
		else 
		{
			_session = CATSession.getCurrentSession ();
		}
	}

	public ENOVFavoritesMenuModel (CATDialog iContainer, PPRWidgetDialogIF iParent) 
	{
		this (iContainer);
		if (_trace.isTracing (1)) 
			_trace.traceText ("init ENOVFavoritesMenuModel parent=" + iParent);

		if (iParent != null) 
		{
			if (iParent instanceof PPRWidgetDialogIF2) 
			{
				// A context already held by the parent is reused; a new one is built only when the
				// parent has none. With a null parent, _widgetContext stays null.
				_widgetContext = ((PPRWidgetDialogIF2) iParent).getWidgetContext ();
			}

			if (_widgetContext == null)
				_widgetContext = new PPRWidgetDialogContext (iParent);
		}
				
		// The workspace model is built without a container; only this class listens for menu
		// commands.
		_brkActionMenuModel 	= new WorkspaceMenuModel(null, iParent);
		_objActionMenuModel 	= new ActionMenuModel (iContainer, iParent);		
	}

	public void setInContainer (CATDialog iContainer) 
	{
		_container = iContainer;
		// The container must implement CATIMenuProvider, or the cast throws. The method name
		// passed here must match OnMenuCommand exactly, because it is resolved by name.
		iContainer
				.addCallback(
						((CATIMenuProvider) iContainer).getMenuNotification(),
						this, "OnMenuCommand", null);
	}

	public void removeFromContainer (CATDialog iContainer) 
	{
		// The container reference is cleared even when iContainer is null; the callback is removed
		// only when the same container is passed back.
		_container = null;

		if (iContainer != null) 
		{
			iContainer.removeCallback(
							((CATIMenuProvider) iContainer).getMenuNotification(),
							this, "OnMenuCommand", null);
		}
	}
	
	/**
	 * iUIDs needs at least one entry, and two when the first is a Bookmark, or the array index
	 * fails.
	 */
	public void setObjectUID (CATSession iSession, PortalUID[] iUIDs) 
	{
		_brkActionMenuModel.setObjectUID (iSession, iUIDs [0]);
		if (usesNestedMenu (iUIDs[0]))
		{
			_objActionMenuModel.setObjectUID (iSession, iUIDs [1]);
		}
	}
	
	public void OnMenuCommand(CATDialog iSource,
			CATNotification iNotification, Object iUserData) 
	{
		String name = ((CATMenuNotification) iNotification).getCommand();
		
		// A log-on command starts adapter initialisation for the adapter of the bookmark's
		// original UID. If no original is found, the array holds a single null name.
		if (isLogonCommand(name))
		{ 
			PortalUID [] uids = this._brkActionMenuModel.getObjectUID(); 						
			PortalUID oPortalUID = new FavoritesService().getBookmarkOriginalUid(uids[0]);
			String adapterName = null;
			if (null != oPortalUID)
			{
			    adapterName = oPortalUID.getAdapter();
			}
			AdapterServices oService = new AdapterServices();
			// The two result handlers are named by string, so renaming onAfterInitAdaptersOK or
			// onAfterInitAdaptersKO would stop the relay.
			oService.checkAndInitAdapters(_container, new String[] {adapterName}, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
		}
		else
		if (isWorkspaceCommand(name))
		{
			// substring(3) drops the "WC-" prefix, so "WC-Delete" is launched as "Delete" on the
			// first stored UID set.
			this._brkActionMenuModel.launchAction(iSource,  name.substring(3), this._brkActionMenuModel.getObjectUID());
		}
	}

	public boolean isDisabled(java.lang.String iObj, java.lang.Object iRef) 
	{
		// The header check must come first, because a name containing both markers should be
		// treated as the header.
		if (isActionsMainMenuItem(iObj))
		{ 
			return true;
		}
		else
		{	
			if (isLogOnActionMenuItem(iObj))
			{
				return false;
			}
			else
			{
				if ( this.isWorkspaceCommand(iObj))
				{
					return _brkActionMenuModel.isDisabled(iObj.substring(3), iRef);
				}
				else
				{
					return _objActionMenuModel.isDisabled(iObj, iRef) ;
				}
			}
		}

	}

	public java.lang.String getItemIcon(java.lang.String iObj,
			java.lang.Object iRef) 
	{
		String name = null; 
		if (isActionsMainMenuItem(iObj))
		{ 
			name = null;
		}
		else
		{	
			if (isLogOnActionMenuItem(iObj))
			{
				// The log-on icon is resolved through the workspace model's icon path rules.
				name = _brkActionMenuModel.getFullIconName("$/I_Logo.bmp");
			}
			else
			{	
				if ( this.isWorkspaceCommand(iObj))
				{
					name = _brkActionMenuModel.getItemIcon(iObj.substring(3), iRef);
				} 
				else 
				{
					name = _objActionMenuModel.getItemIcon (iObj, iRef);
				}
			}
		}
		
		return name;
	}

	public java.lang.String getItemLabel(java.lang.String iObj,
			java.lang.Object iRef) 
	{
		String defaultLabel = "not defined";
		String menuLabel = defaultLabel;
		
		// The header and log-on labels come from the "WorkspaceTree" catalog, with an English text
		// used when the key is missing.
		if (isActionsMainMenuItem(iObj))
		{
			String label = CATSession.getCurrentSession().getMessageCatalog().get("WorkspaceTree", "Actions");
			if(label != null) menuLabel = label;
			else menuLabel = "Actions";
		}
		else
		{	
			if (isLogOnActionMenuItem(iObj))
			{
				String label = CATSession.getCurrentSession().getMessageCatalog().get("WorkspaceTree", "LogOnAction");
				if(label != null) menuLabel = label;
				else menuLabel = "Log On";
			}
			else
			{	
				if ( this.isWorkspaceCommand(iObj))
				{
					menuLabel = _brkActionMenuModel.getItemLabel(iObj.substring(3), iRef);
				} 
				else 
				{
					menuLabel = _objActionMenuModel.getItemLabel (iObj, iRef);
				}
			}
		}

		return menuLabel;
	}

	public Enumeration getItems(String iObj, Object iRef) 
	{
		Enumeration e;
		
		// A non-null iObj is a submenu request and goes to the action model. The Actions header is
		// mapped to null so that its children are the action model's top-level items.
		if (null != iObj)
		{
			if (isActionsMainMenuItem(iObj))
			{
				iObj = null;
			}
		
			e= _objActionMenuModel.getItems(iObj, iRef);
		}
		else 
		{
			// Root request: iRef must be non-null, and its string must parse as a UID whose type
			// decides the Bookmark handling.
			PortalUID uid = PortalUIDServices.convertToUID (iRef.toString ());
			
			e =  _brkActionMenuModel.getItems(iObj, iRef);
			String name;
			Vector v = new Vector ();
			while (e.hasMoreElements ())
			{
				name = (String)e.nextElement ();

				// For bookmarks, two 3D viewer entries from the workspace model are dropped,
				// matched by substring.
				if (usesNestedMenu(uid) && 
								(name.indexOf ("3DViewerWD.LoadInPerformed.20") != -1 || 
												 name.indexOf ("3DViewerWD.AddInPerformed.20") != -1))
					continue;
				else
				{
					if (this.removeFolderActionsFromContextualMenu(name,iRef))
						continue;
					
					// Workspace actions are prefixed so they can be routed back to the workspace model
					v.addElement ("WC-" + name);	
				}
			}
			// The Actions block is added only for bookmarks with at least one action, wrapped in
			// separators. Its items keep their own names, so they route to the action model.
			if (usesNestedMenu(uid) && this._objActionMenuModel.actionsSet != null && this._objActionMenuModel.actionsSet.getRowCount () > 0)
			{
				String nlsString = ACTIONS_MAIN_MENU;
					v.addElement ("$$$separator$$$");
					v.addElement (nlsString);
					v.addElement ("$$$separator$$$");
					Enumeration e2 = this._objActionMenuModel.getItems(iObj, iRef);
					String action;
					while (e2.hasMoreElements())
					{
						action = (String)e2.nextElement ();
						v.addElement (action);
					}
			}
			if(!LCAJDialogUtils.isLogonDone(_session))
			{
				v.addElement(LOGON_ACTION);
			}
			e = v.elements ();	
		}
		
		return e;
	}
	private String getNLSName (String catalog, String parameter)
	{
		// A missing catalog entry gives an empty string instead of null.
		String nlsString = null;
		nlsString = 	_session.getMessageCatalog().get(catalog, parameter);
		if (nlsString != null)
		{
			return nlsString;
		}
		else
		{
			return  "";
		}
	}
	
	
	public boolean isSubMenu(java.lang.String iObj, java.lang.Object iRef) 
	{
		boolean isSubMenu= false;
		
		if (isActionsMainMenuItem(iObj))
		{ 
			isSubMenu = false;
		}
		else
		{	
			if (isLogOnActionMenuItem(iObj))
			{
				isSubMenu = false;
			}
			else
			{	
				if ( this.isWorkspaceCommand(iObj))
				{
					isSubMenu = this._brkActionMenuModel.isSubMenu(iObj.substring(3), iRef);
				}
				else
				{
					isSubMenu = this._objActionMenuModel.isSubMenu (iObj, iRef);
				}
			}
		}
		
		return isSubMenu;
	}

	public boolean isCheckBox(java.lang.String s, java.lang.Object obj) 
	{
		
		// No item of this menu is a check box, so isChecked is never meaningful.
		return false;
	}

	public boolean isChecked(java.lang.String s, java.lang.Object obj) 
	{
		
		return false;
	}
	private  boolean usesNestedMenu (PortalUID iUid)
	{
		// The UID type must be non-null, or equals throws.
		return iUid.getType().equals ("Bookmark");	
	}
	private boolean isWorkspaceCommand (String iName)
	{
		return iName.startsWith ("WC-");
	}

	private boolean isLogonCommand(String iCommand)
	{
		return iCommand.startsWith("LOGON-");
	}
	private boolean isActionsMainMenuItem (String iName)
	{
		return (iName.indexOf (ACTIONS_MAIN_MENU)  > -1) ;
	}
	private boolean isLogOnActionMenuItem(String iName)
	{
		return (iName.indexOf(LOGON_ACTION) > -1) ;
	}	
	
	/**
	 * Hides folder actions only for Workspace UIDs. Create, set-as-current and add-link are hidden
	 * when the folder's root is the search, session or history root; Delete is hidden in those
	 * roots and in the network root. For example, "WorkspaceTree_Delete" on a folder under the
	 * network root returns true, and getItems skips it.
	 */
	private boolean removeFolderActionsFromContextualMenu(String iActionName,Object iRef)
	{
		PortalUID oUID = PortalUID.getPortalUID(iRef.toString());
			
		if(!oUID.getType().equals("Workspace")) return false;
		
		FavoritesService oService = new FavoritesService();
		
		
		// The root code is looked up from the UID without its parameters, so parameter changes do
		// not affect the match.
		int myRoot = oService.getFolderRootCode(oUID.toStringWithoutParameters());		
		
		if(iActionName.indexOf("WorkspaceTree_CreateWS") >-1  || iActionName.indexOf("WorkspaceTree_SetAsCurrent")>-1 || iActionName.indexOf("WorkspaceTree_AddLink")>-1)
		{
			if((myRoot == FolderClassificationUtils.getInstance(_session).getRootForCategory("mysearch")) || (myRoot == FolderClassificationUtils.getInstance(_session).getRootForCategory("mysession")) || (myRoot == FolderClassificationUtils.getInstance(_session).getRootForCategory("myhistory")))
			{
				return true;
			}
			else
			{
				return false;
			}
		} 
		else
		if(iActionName.indexOf("WorkspaceTree_Delete") >-1 )
		{
			if(myRoot == FolderClassificationUtils.getInstance(_session).getRootForCategory("mysearch") 
					|| myRoot == FolderClassificationUtils.getInstance(_session).getRootForCategory("mysession") 
					|| myRoot == FolderClassificationUtils.getInstance(_session).getRootForCategory("myhistory")
					||myRoot ==  FolderClassificationUtils.getInstance(_session).getRootForCategory("mynetwork"))
			{
				return true;
			}
			else
			{
				return false;
			}
			
		}
		else
		{
			return false;
		}

	}
	
	
	public void onAfterInitAdaptersOK(String[] iAdapters)
	{
		// Relays the initialised adapter names to hookup listeners under the success event name.
		CATHookup.getHookup(_session).sendNotification(new LCAHookupNotification(iAdapters,"QuickSearchControllerOnAfterInitAdaptersOK"));
	}
	public void onAfterInitAdaptersKO(String[] iAdapters, CATPPRCtrlError iError)
	{
	    CATHookup _hookup = CATHookup.getHookup(_session);
	    // The failure payload is a Vector holding the adapters array first and the error second;
	    // listeners read it in that order.
	    Vector vect = new Vector();
	    vect.addElement(iAdapters);
	    vect.addElement(iError);
	    _hookup.sendNotification(new LCAHookupNotification(vect,"QuickSearchControllerOnAfterInitAdaptersKO"));
	}
}
