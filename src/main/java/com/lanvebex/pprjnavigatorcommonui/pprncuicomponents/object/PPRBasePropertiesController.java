/*
 * Drives a properties dialog for a single portal object. On creation it resolves the object's UID
 * from dialog parameters or session volatile properties and maps it to its original UID. It then
 * registers for update notifications and starts adapter initialization, which calls back into
 * onAfterInitAdaptersOK to build the toolbars and attributes, or into onAfterInitAdaptersKO to
 * report the error. Attributes are rendered in _attrFrame, either directly or as focal data plus
 * tab pages whose content is rendered on activation. Update notifications clear and rebuild the
 * attributes, and destruction of the attribute frame removes the object and toolbar callbacks.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.object;

import com.lanvebex.PPRNBJdialog.dialog.CATResizeLabel;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRLinkListenerIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNBregistry.services.type.PPRTypeBasedHelpURIServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.controller.LCABaseController;
import com.lanvebex.pprnblcabase.model.PPRCommandMenuModel;
import com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

import java.util.Enumeration;

/**
 * _attrFrame, _tabPage and both toolbars are dereferenced without null checks, while
 * _resizeLabelObject and _help are treated as optional everywhere.
 */
public class PPRBasePropertiesController extends LCABaseController implements
		PPRWidgetDialogContextIF {
	private static final String TRACE_NAME = "PPRJNavigatorCommonUI.PPRNCUIComponents.PPRBasePropertiesController";
	
	public CATDialogBox _dialogBox;
	public CATFrame _attrFrame;// CATFrame that will contain attributes
	public CATTabPage _tabPage;
	public CATToolbar _objviewToolbar;// ObjectView toolbar
	public CATToolbar _objectToolbar;// Command toolbar
	public CATResizeLabel _resizeLabelObject = null;// Image of the object
	public CATWebLink _help = null;// Help link

	/**
	 * Created in buildUI and cleared by removeToolbarCallbacks; buildAttributeUI re-sends the UID
	 * to it only while the object toolbar still has a model.
	 */
	protected ActionMenuModel _menuModel = null; // menu model for object action commands (display command in toolbar)
	/**
	 * Fetched from the object model only while null, so refreshCurrentObjectView nulls it to force
	 * a fresh tab model on rebuild.
	 */
	protected PPRTabRenderingIF _tabModel = null; // tab model for tabpages

	/**
	 * Resolved in onCreate and may be replaced by the object model's own UID in buildAttributeUI.
	 */
	protected PortalUID _portalUID = null;
	/**
	 * Non-null exactly while onObjectUpdated is registered; removeObjectCallbacks nulls it, so a
	 * second removal does nothing.
	 */
	protected LCAObjectUpdatedNotification _updateNotif;
	
	public PPRBasePropertiesController() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"PPRBasePropertiesController::PPRBasePropertiesControllerr");
		trace.endMethod();
	}

	public void onCreate(CATDialog iDialog, CATNotification iNotif,
			Object iUserData) {
		super.onCreate(iDialog, iNotif, iUserData);

		// Hides the 'Close' button when running through the JDialog proxy
		LCAJDialogUtils.setButtonVisible(_dialogBox, "Close", getCloseButtonVisibility(_session));

		// Indirection: "PortalUIDParmName" names the parameter holding the UID, defaulting to
		// "PortalUID"; the same name is then tried as a session volatile property, e.g. no
		// parameters means parameter "PortalUID", then volatile property "PortalUID".
		String buffer = (String)getParameter("PortalUIDParmName"); 
		if(buffer == null) buffer = "PortalUID";
		
		_portalUID = (PortalUID)getParameter(buffer);
		if(_portalUID == null) {
			this._portalUID = (PortalUID)_session.getVolatileProperty(buffer);
		}
		
		// Both sources end up as a string passed through convertToUID; without a UID object, the
		// string comes from the "UID" volatile property.
		if(this._portalUID != null){
			buffer = _portalUID.toString();
		} else {
			buffer = (String)_session.getVolatileProperty("UID");
		}
		
		if (buffer != null) {
			this._portalUID = PortalUIDServices.convertToUID(buffer);
			// A null original UID here shows the deleted-object message instead of building the
			// dialog.
			_portalUID = FavoritesUIDManager.getOriginalPortalUID(_portalUID);
			if (_portalUID != null) {
				// Adapter initialization reports back by invoking the two named methods on this
				// controller, so the UI is only built once adapters are ready.
				addObjectCallbacks();
				AdapterServices adapters = new AdapterServices();
				adapters.checkAndInitAdapters(_attrFrame, new PortalUID[]{_portalUID}, this,
						"onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
			} else {
				setupDeletedObjectUI("ObjectDeleted",	"Object has been deleted.");
			}
		} else {
			// No UID string from any source means the object cannot be reached at all.
			setupDeletedObjectUI("ObjectInaccessible",	"Object inaccessible.");
		}
		// Registered on every branch, so callbacks are removed on destruction even when the
		// deleted or inaccessible message was shown.
		_attrFrame.addCallback(_attrFrame.getDestroyNotification(), this,
				"onDestroy", null);
	}

	// The 'Close' button is hidden when a JDialog proxy URL is set
	private boolean getCloseButtonVisibility(CATSession session) {
		Object buffer = session.getProperty("CATJDialogProxy.URL");
		return (buffer != null) ? false : true; 
	}
	
	// Removes all callbacks before dialog destruction
	public void onDestroy(CATDialog iDialog, CATNotification iNotif,
			Object iUserData) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::onDestroy");
		try {
			removeObjectCallbacks();
			removeToolbarCallbacks();
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Wraps the adapter error, setting parameter 1 to the adapter of the first UID when one
	 * exists; nothing is shown when the error is null or no document manager is found.
	 */
	public void onAfterInitAdaptersKO(PortalUID[] portalUIDs,
			CATPPRCtrlError error) {
		if (error != null) {
			CATPPRWidgetError exportError = new CATPPRWidgetError(error, "PPRNCUIAccess","check_error");
			if (portalUIDs != null && portalUIDs.length > 0 && portalUIDs[0] != null) {
				exportError.setParameter(1, portalUIDs[0].getAdapter());
			}

			CATDocumentManager docMgr = com.lanvebex.catjdialog.CATDocumentManager
					.getDocumentManager(_attrFrame);
			if (docMgr != null) {
				docMgr.errorBox(exportError, "PPRNCUIAccess", 2);
			}
		}
	}

	/**
	 * The UID array is ignored; building relies on _portalUID set in onCreate.
	 */
	public void onAfterInitAdaptersOK(PortalUID[] portalUIDs) {
		buildUI();
	}

	// Sets up the first dialog elements
	protected void buildUI() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::buildUI");
		try {
			PPRCommandMenuModel bridgeMgr = new PPRCommandMenuModel(_portalUID,
					_session);
			_objviewToolbar.setModel(bridgeMgr);
			_objviewToolbar.addCallback(_objviewToolbar.getCommandNotification(), this, "onObjViewCmd", bridgeMgr);

			_menuModel = new ActionMenuModel(_objectToolbar, this);
			_menuModel.showAllCommandsInToolbar(true);
			_menuModel.setObjectUID(_session, _portalUID);
			_objectToolbar.setModel(_menuModel);
			buildAttributeUI();
		} finally {
			trace.endMethod();
		}
	}

	// Sets up graphical attributes
	protected void buildAttributeUI() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::buildAttributeUI");
		try {
			PPRObjectModelIF objectModel = null;	
			PPRAttributesDefinitionIF attributesModel = null;

			PPRObjectNameModelIF objectNameModel = PPRObjectNameServices.getObjectNameModel(_session,_portalUID.getAdapter());
			setupObjectIconUI(objectNameModel);
			
			PPRQueryResultModelIF queryResultModel = PPRQueryServices.getQueryResultModel(_session,_portalUID.getAdapter());
			if (queryResultModel != null) {
				// An access error while fetching the object leaves objectModel null, which falls
				// through to the deleted-object message.
				try {
					objectModel = queryResultModel.getObject(_session, _portalUID.toString());
					if (_tabModel == null && objectModel != null)
						_tabModel = objectModel.getTabRendering(_session);
				} catch (CATPPRAccessError e) {}
			}
			
			if (objectModel != null && objectModel.isObjectValid()) {
				// The model's UID replaces the resolved one, so the title, help link and menu
				// model all use it.
				_portalUID = objectModel.getPortalUID();
				// Title is the NLS "Title" (default: dialog name) followed by ": " and the object
				// name, e.g. "Properties: Part1".
				_dialogBox.setTitle(_dialogBox.getNLS(
						"Title",_dialogBox.getName()) + ": " + LCAJPortalUtils.getObjectName(_session, _portalUID, 100));

				// if we have tabpage, we render focal.
				if (_tabModel == null|| _tabModel.getPropertyTabCount() == 0) {
					// With no tab model or zero tabs, "READ" attributes go in the frame and the
					// tab page is hidden; otherwise "FOCAL_DATA" attributes go in the frame and
					// the tabs are built.
					attributesModel = objectModel.getAttributesDefinition(_session, "READ");
					_tabPage.setVisibility(false);
				} else { 
					attributesModel = objectModel.getAttributesDefinition(_session, "FOCAL_DATA");
					_tabPage.setVisibility(true);
					renderTabPages(_tabModel);
				}
				
				PPRAttrLayoutUtils.renderAttrsInFrame(_session, objectModel, attributesModel, _attrFrame);
				
				// If we have no attribute, we try to read the label directly
				if (attributesModel.getAttributesCount() == 0) {
					if(objectNameModel != null && _resizeLabelObject != null) {
						_resizeLabelObject.setTitle(objectNameModel.getObjectName(_session, _portalUID));
					}
				}
				
				// Re-sends the UID because it may have changed at the object model step; skipped
				// once removeToolbarCallbacks has cleared the toolbar model.
				if (_objectToolbar.getModel() != null) {
					_menuModel.setObjectUID(_session, _portalUID);
				}

				setupHelpLink();
			} else {
				setupDeletedObjectUI("ObjectDeleted",	"Object has been deleted.");
			}
		} catch (CATPPRAccessError e) {
			e.printStackTrace();
			CATDocumentManager docMgr = com.lanvebex.catjdialog.CATDocumentManager.getDocumentManager(_dialogBox);
			if (docMgr != null) {
				docMgr.errorBox(e, "PPRNCUIAccess", 2);
			}
			return;
		} finally {
			trace.endMethod();
		}
	}

	// Removes objects in case of deletion
	protected void setupDeletedObjectUI(String deletedMsgName,String deletedMsgDefault) {
		removeObjectCallbacks();
		removeToolbarCallbacks();
		if(_help != null) { _help.setVisibility(false);}
		
		LCAJDialogUtils.removeAllKids(_attrFrame);
		// The icon label is optional; like the other methods it is null-checked here.
		if (_resizeLabelObject != null) { _resizeLabelObject.setImage(null);}
		CATLabel label = new CATLabel(_attrFrame, "DELETED");
		_attrFrame.setConstraints(label, new GC(0,0,1,1,1,0));
		label.setTitle(_dialog.getNLS(deletedMsgName, deletedMsgDefault));
	}

	// Constructs help link
	protected void setupHelpLink() {
		// The help link becomes visible only when a non-empty type-based URL exists, otherwise it
		// is hidden.
		if (_help != null) {
			String httpraw = PPRTypeBasedHelpURIServices.getTypeBasedHelpURL(_session, _portalUID);
			if (httpraw != null && httpraw.length() > 0) {
				_help.setVisibility(true);
				_help.setURL(httpraw);
				_help.setImage("icons/small/I_CMD_JDGHelp.gif");
				_help.setTitle(null);
				_help.setTooltip(_dialogBox.getNLS("helptooltip", "Help"));
				_help.setTarget("Help");
			} else {
				_help.setVisibility(false);
			}
		}
	}

	// Constructs object icon and associated link
	protected void setupObjectIconUI(PPRObjectNameModelIF objectNameModel) {
		if (_resizeLabelObject != null) {
			try {
				PPRObjectIconModelIF iconAdapter = PPRObjectIconServices.getObjectIconModel(_session,_portalUID.getAdapter());
				if(iconAdapter != null) {
					_resizeLabelObject.setImage(
							iconAdapter.getObjectStateBasedIconName(_session, _portalUID, 2));
					// link the icon to the listener's navigation callback
					if (iconAdapter instanceof PPRLinkListenerIF) {
						_resizeLabelObject.setLink(true);
						Object target = ((PPRLinkListenerIF) iconAdapter).getCallbackListener();
						String method = ((PPRLinkListenerIF) iconAdapter).getCallbackMethodName();
						if (target != null && !"".equals(method)) {
							_resizeLabelObject.addCallback(_resizeLabelObject.getNavigateNotification(), target, method, _portalUID);
						}
					}
					if(objectNameModel != null) {
						_resizeLabelObject.setTooltip(objectNameModel.getTypeName(_session, _portalUID));
					}
				}
			} catch (CATPPRAccessError e) {
				e.printStackTrace();
			}
		}
	}
	
	// Updates dialog
	protected void updateUI() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::updateUI");
		try {
			clearUI();
			buildAttributeUI();	
		} finally {
			trace.endMethod();
		}
	}

	
	// Reset graphical attributes
	protected void clearUI() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::clearUI");
		try {
			// Removing from the last tab down keeps the remaining indices valid, e.g. with 3 tabs
			// it removes 2, then 1, then 0.
			for (int i = _tabPage.getTabCount(); i > 0; i--) {
				_tabPage.removeAndDestroyTabAt(i - 1);
			}
			LCAJDialogUtils.removeAllKids(_attrFrame);
		} finally {
			trace.endMethod();
		}
	}

	// Sets up tabpage
	protected void renderTabPages(PPRTabRenderingIF tabModel) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::renderTabPages");
		try {
			int iTabCount = tabModel.getPropertyTabCount();
			if (iTabCount <= 0) {
				return;
			}
	
			// The tab model is the user data, and refreshCurrentObjectView removes this callback
			// with _tabModel, so both must be the same object.
			_tabPage.addCallback(_tabPage.getTabActivatedNotification(), this, "onTabActivated", tabModel);
			String selectedTab = null;
			String firstTab = null;
			int iSelectedTabIndex = -1;
	
			// "Tab" parameter handling ; i.e. tab to activate by default.
			selectedTab = (String) getParameter("Tab");
			
			for (int i = 0; i < iTabCount; i++) {
				PPRNLSStringIF nameFormat = tabModel.getPropertyTabName(i);
				String tabInternalName = nameFormat.getInternalName();
	
				new CATFrame(_tabPage, tabInternalName);
				_tabPage.addTab(tabInternalName);
				_tabPage.setTabTitle(tabInternalName,nameFormat.getNLSName(_session));
	
				if (i == 0) {
					firstTab = tabInternalName;
					// Without a "Tab" parameter, the first tab is both the default and the match.
					if (null == selectedTab) {
						selectedTab = firstTab;
					}
				}
	
				if (selectedTab.equals(tabInternalName)
						|| (tabInternalName.startsWith("Tab") && selectedTab.equals(tabInternalName.substring(3)))) {
					selectedTab = tabInternalName;
					iSelectedTabIndex = i;
				}
			}
	
			// A "Tab" parameter matching no tab falls back to the first tab.
			if (-1 == iSelectedTabIndex) {
				selectedTab = firstTab;
			}
			_tabPage.setSelection(selectedTab);
	
			CATFrame frame = (CATFrame) _tabPage.getChild(selectedTab);
	
			try {
				tabModel.renderPropertyTab(selectedTab, frame);
			} finally { 
				// Runs even if rendering throws, putting an empty placeholder label in a frame
				// left without children.
				Enumeration kids = frame.getChildren();
				if ((kids == null) || (kids.hasMoreElements() == false)) {
					CATLabel label = new CATLabel(frame, "Empty");
					label.setTitle("");
					frame.setConstraints(label, new GC(0, 0, 1, 1, 1, 0));
				}
			}
		} finally {
			trace.endMethod();
		}
	}

	// Handles tabrendering
	public void onTabActivated(CATDialog iDialog, CATNotification iNotif,
			Object iUserData) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::onTabActivated");
		try {
			PPRTabRenderingIF tabModel = (PPRTabRenderingIF) iUserData;
			
			String selectedTab = _tabPage.getSelection();			
			trace.println("selectedTab = "+selectedTab);

			CATFrame frame = (CATFrame) _tabPage.getChild(selectedTab);
			if(frame != null) {
	
				try {
					tabModel.renderPropertyTab(selectedTab, frame);
				} finally {
					Enumeration kids = frame.getChildren();
					if ((kids == null) || (kids.hasMoreElements() == false)) {
						CATLabel label = new CATLabel(frame, "Empty");
						label.setTitle("");
						frame.setConstraints(label, new GC(0,0,1,1,1,0));
					}
				}
			}
		} finally {
			trace.endMethod();
		}
	}

	// Refreshes the view when the object is updated
	public void onObjectUpdated(CATDialog iDialog, CATNotification iNotif,
			Object iUserData) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::onObjectUpdated");
		try {
			// Refreshes for any notification, but adopts the notification's original UID only when
			// it equals the current one.
			if ((Object) iNotif instanceof LCAObjectUpdatedNotification) {
				PortalUID newUID = ((LCAObjectUpdatedNotification)(Object)iNotif).getOriginalPortalUID();
				if (_portalUID.equals(newUID)) {
					_portalUID = newUID;
				}
			}
			refreshCurrentObjectView();
		} finally {
			trace.endMethod();
		}
	}

	// Refresh attributes in the dialog
	protected void refreshCurrentObjectView() {
		// The callback is removed before _tabModel is nulled because removal matches on that user
		// data.
		_tabPage.removeCallback(_tabPage.getTabActivatedNotification(), this, "onTabActivated", _tabModel);
		_tabModel = null;
		String selectedTab = null;
		if (_tabPage != null)
			selectedTab = _tabPage.getSelection();
		updateUI();
		// renderTabPages selects the default or "Tab" parameter tab, so a previously selected tab
		// is restored and rendered with the new _tabModel; onTabActivated never reads the
		// notification, so null is passed.
		if (selectedTab != null && !selectedTab.equals(_tabPage.getSelection())) {
			_tabPage.setSelection(selectedTab);
			onTabActivated(_dialog, null, _tabModel);
		}
	}

	// Adds Callback method
	protected void addObjectCallbacks() {
		// The registration handle is kept so removeObjectCallbacks can unregister the same
		// callback.
		_updateNotif = new LCAObjectUpdatedNotification(_session, _portalUID).addCallback(_session, this, "onObjectUpdated", null);
	}

	// Removes Callback method
	protected void removeObjectCallbacks() {
		if (_updateNotif != null) {
			_updateNotif.removeCallback(_session, this, "onObjectUpdated", null);
			_updateNotif = null;
		}
	}

	// Removes Callback method
	protected void removeToolbarCallbacks() {
		// The current model is the user data given at registration in buildUI, so it identifies
		// the callback to remove.
		CATMenuModel model = _objviewToolbar.getModel();
		if(model != null) {
			_objviewToolbar.removeCallback(_objviewToolbar.getCommandNotification(), this, "onObjViewCmd", model);
		}
		_objviewToolbar.setModel(null);

		if (_menuModel != null) _menuModel.removeFromContainer(_objectToolbar);
		_menuModel = null;
		_objectToolbar.setModel(null);
	}

	// Executes the command selected in the ObjectView toolbar
	public void onObjViewCmd(CATDialog iDialog, CATNotification iNotif,
			Object iUserData) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRBasePropertiesController::onObjViewCmd");
		try {
			PPRCommandMenuModel bridgeMgr = (PPRCommandMenuModel) iUserData;
			CATToolbarCommandNotification toolBarCmdNotif = (CATToolbarCommandNotification) iNotif;
			// Looks up the clicked command in the command model and runs it on the current object.
			bridgeMgr.getCommand(toolBarCmdNotif.getCommand()).execute(_session,_dialog, _portalUID, null);
		} finally {
			trace.endMethod();
		}
	}

	/*
	 * PPRWidgetDialogContextIF methods
	 */
	public String getWidgetName() {
		return (_dialog.getNLS("Title", _dialog.getName()));
	}

	public String getWidgetID() {
		return _dialog.getName();
	}

	/**
	 * Only "command" is answered; every other property name yields null.
	 */
	public String getWidgetProperty(String iProperty) {
		if (iProperty.equals("command")) {
			return "pprproperties";
		}
		return null;
	}
}
