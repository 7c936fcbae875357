/*
 * Saves a search criteria, or a select-under criteria, under a name the user types, stores it
 * through the "CATPPRPersistencyQuery" server's managers and bookmarks it in the "MySearch"
 * category. onDocumentChanged reads the document parameters: the criteria UUID, which points to a
 * session property; the access widget kind; an optional old name; and a controller id. onOK does
 * not save directly: it sends a request to the workspace tree and registers onHookupResponse,
 * which on the tree's reply calls saveSearch. saveSearch runs saveCriteria and then unstacks the
 * dialog. The OK button is enabled only while a criteria object is held.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria.save;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.notification.CATRequestNotification;
import com.lanvebex.PPRNBbase.notification.CATResponseNotification;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyBookmarkManager;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQueryManager;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQueryServer;
import com.lanvebex.PPRNBregistry.services.persistency.selectunder.PPRPersistencySelectUnder;
import com.lanvebex.PPRNBregistry.services.persistency.selectunder.PPRPersistencySelectUnderManager;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.pprnblcabase.utils.MessageStack;

import java.text.MessageFormat;
import java.util.Hashtable;

public class PPRCriteriaSaveController extends PPRWidgetDialog {
	/**
	 * Static trace monitor shared by every instance; each trace line here is written only when
	 * level 1 tracing is on.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");
	private static final String COMPONENT_NAME = "PPRCriteriaSaveController";
		
	/**
	 * Widgets used by the callbacks without null checks, so they must be set before any callback
	 * runs.
	 */
	public CATDialogBox		_dialogBox;
	public CATFrame			_frame;
	public CATTextField		_tfValue;
	public CATLabel			_lblWarning;

	/**
	 * Criteria to save; it stays null until setCriteriaUUID or setCriteria sets it. While it is
	 * null, activate disables OK and saveCriteria returns false without a message.
	 */
	private PPRCriteria		_criteria		= null;
	/**
	 * True only when the AccessWidget parameter is "SimpleSelectUnder"; it chooses which
	 * persistency object saveCriteria builds and which title is shown.
	 */
	private boolean			_isSelectUnder	= false;
	/**
	 * Non-null means an existing saved search is being edited. The warning label is shown, the
	 * field is prefilled, and onOK compares the typed name against this value.
	 */
	private String			_oldCriteriaName;

	/**
	 * Session property key under which onHookupResponse records the trimmed name after a search
	 * that did not exist yet is saved.
	 */
	private String _controllerID;
	
	/**
	 * onCreate callback
	 * 
	 * @param iDialog the dialog
	 * @param iNotification the notification
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object userData) {
		if (_trace.isTracing(1))
			_trace.traceText(COMPONENT_NAME + ".onCreate");

		// Names are limited to 30 characters in the field.
		_tfValue.setMaxLength(30);
		// OK stays disabled here unless setCriteria was already called with a non-null criteria.
		activate();
	}
	
	/**
	 * onDocumentChanged callback
	 * 
	 * @param iDialog the dialog
	 * @param iNotification the notification
	 */
	public void onDocumentChanged(CATDialog iDialog, CATNotification iNotification, Object userData) {
		if (_trace.isTracing(1))
			_trace.traceText(COMPONENT_NAME + ".onDocumentChanged");

		// Parameters are parsed from the dialog's document using '/' and '=' as separators; a
		// missing key gives null.
		Hashtable<String,String> params = ParametersServices.extractParameters(CATDocumentManager.getDocument(iDialog), '/', '=');

		// A missing CriteriaUUID leaves any current _criteria unchanged.
		setCriteriaUUID(params.get("CriteriaUUID"));

		String accessWidget = params.get("AccessWidget");

		_oldCriteriaName = params.get("OldCriteriaName");
		_controllerID = params.get("ControllerID");

		if (_oldCriteriaName != null) {
			_lblWarning.setVisibility(true);
			_tfValue.setText(_oldCriteriaName);
		} else {
			_lblWarning.setVisibility(false);
		}

		// equals on the constant is null-safe, so a missing AccessWidget means a plain search
		// save.
		_isSelectUnder = "SimpleSelectUnder".equals(accessWidget);
		if (_isSelectUnder)
			_dialogBox.setTitle(_dialogBox.getNLS("TitleSelectUnder", "Save of SelectUnder Criteria"));
		else
			_dialogBox.setTitle(_dialogBox.getNLS("Title", "Save of Search Criteria"));

		// Re-evaluates OK enablement now that a criteria may have been loaded.
		activate();
	}

	/**
	 * Makes the button-bar child named "OK" the frame's default button when it exists and is a
	 * CATButton; otherwise nothing changes.
	 */
	private void defineDefaultButton() {
		CATDialog okBtn = null;
		CATDialog buttonDlg = _dialogBox.getButtons();
		if (buttonDlg != null)
			okBtn = buttonDlg.getChild("OK");
		if ((okBtn != null) && (okBtn instanceof CATButton))
			_frame.setDefaultButton((CATButton)okBtn);
	}

	/**
	 * OK is enabled exactly when a criteria is held; this is called on create and after each
	 * document change.
	 */
	public void activate() {
		_dialogBox.setOKEnable(_criteria != null);
		defineDefaultButton();
	}

	//----------------------------------------------------------------------------
	private boolean saveCriteria(String qrName) {
		// Returns true only when the object was stored and createBookmark returned without an
		// error. An empty name shows an error box and a null criteria returns false silently.
		// Missing managers or a user who is not authorized to bookmark also return false with no
		// message. qrName must be non-null; callers pass trimmed field text.
		if (_trace.isTracing(1))
			_trace.traceText(COMPONENT_NAME + ".saveCriteria");

		boolean result = false;

		// si champ pour le nom qrName vide
		if (qrName.length() == 0) {
			CATPPRWidgetError err = new CATPPRWidgetError(null, "PPRNCUIAccess", "no_query_name_error");
			CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_dialogBox);
			if (docManager != null)
				docManager.errorBox(err, "PPRNCUIAccess", 2);
			// si _criteria OK
		}
		else if (_criteria != null) {
			// This manager is used only for the authorization check; createBookmark fetches its
			// own.
			PPRPersistencyBookmarkManager bookmarkManager = getPersistencyBookmarkManager();

			// In the select-under branch the name goes only on the persistency object; the
			// criteria's own name is left as is.
			if (_isSelectUnder) {
				PPRPersistencySelectUnder selectUnder = new PPRPersistencySelectUnder();
				selectUnder.setAdapterId(_criteria.getAdapter());
				selectUnder.setCriteria(_criteria);
				// Every save gets a fresh UUID as the persisted object's id.
				selectUnder.setId(new CATUUID().toString());
				selectUnder.setIsShared(false);
				selectUnder.setSelectionName(qrName);
				selectUnder.setUsername(_dialogBox.getSession().getUser().getName());

				PPRPersistencySelectUnderManager persistencyManager = getPersistencySelectUnderManager();
				try {
					if ((bookmarkManager != null) && (persistencyManager != null)) {
						// user authorized to bookmark ?
						if (bookmarkManager.isAuthorizedToBookmark(_dialogBox.getSession(), "MySearch") == true) {
							persistencyManager.store(selectUnder);
							// Builds the bookmark name from an NLS mask; with the default "SU
							// {0}", the name "Parts" becomes "SU Parts".
							String mask = _dialogBox.getNLS("BookmarkSelectUnder", "SU {0}");
							String bookmarkName = MessageFormat.format(mask, selectUnder.getSelectionName());
							createBookmark(selectUnder.getPortalUid(), bookmarkName);
							result = true;
						}
					}
				} catch (CATPPRAccessError e) {
					_trace.traceException(COMPONENT_NAME + ".saveCriteria", e);
					System.err.println(COMPONENT_NAME + ".saveCriteria " + e.getMessage());
					CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_frame);
					if (docManager != null)
						docManager.errorBox(e, "PPRNCUIAccess", 2);
				}
			} else {
				// Here the typed name is also set on the criteria itself before it is attached to
				// the query.
				_criteria.setName(qrName);

				// creation of persistency object
				PPRPersistencyQuery query = new PPRPersistencyQuery();
				query.setAdapterId(_criteria.getAdapter());
				query.setCriteria(_criteria);
				query.setId(new CATUUID().toString());
				query.setIsShared(false);
				query.setQueryName(qrName);
				query.setUsername(_dialogBox.getSession().getUser().getName());

				PPRPersistencyQueryManager persistencyManager = getPersistencyQueryManager();
				try {
					// persist
					if ((bookmarkManager != null) && (persistencyManager != null)) {
						// user authorized to bookmark ?
						if (bookmarkManager.isAuthorizedToBookmark(_dialogBox.getSession(), "MySearch") == true) {
							// bookmark
							persistencyManager.store(query);
							// Search bookmarks use the plain query name, with no mask.
							String bookmarkName = query.getQueryName();
							createBookmark(query.getPortalUid(), bookmarkName);
							result = true;
						}
					}

				} catch (CATPPRAccessError e) {
					_trace.traceException(COMPONENT_NAME + ".saveCriteria", e);
					System.err.println(COMPONENT_NAME + ".saveCriteria " + e.getMessage());
					CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_dialogBox);
					if (docManager != null)
						docManager.errorBox(e, "PPRNCUIAccess", 2);
				}
			}
		}
		return result;
	}

	/**
	 * Does nothing if no bookmark manager can be found; errors from the manager propagate to
	 * saveCriteria's catch.
	 */
	private void createBookmark(PortalUID portalUid, String bookmarkName) throws CATPPRAccessError {
		PPRPersistencyBookmarkManager bookmarkManager = getPersistencyBookmarkManager();
		if (bookmarkManager != null)
			bookmarkManager.createBookmark(_dialogBox.getSession(), portalUid, bookmarkName, "MySearch");
	}

	//----------------------------------------------------------------------------
	public PPRPersistencyQueryManager getPersistencyQueryManager() {
		// Each getter looks up the server for the session environment on every call and returns
		// null when it is not registered; the cast throws ClassCastException if the registered
		// server has another type.
		PPRPersistencyQueryManager manager = null;
		PPRPersistencyQueryServer queryServer = (PPRPersistencyQueryServer)CATServerManager.getServer(_dialogBox.getSession().getEnv(), "CATPPRPersistencyQuery");
		if (queryServer != null)
			manager = queryServer.getPersistencyQueryManager();
		return manager;
	}

	//----------------------------------------------------------------------------
	public PPRPersistencySelectUnderManager getPersistencySelectUnderManager() {
		// Same lookup as getPersistencyQueryManager, returning the select-under manager.
		PPRPersistencySelectUnderManager manager = null;
		PPRPersistencyQueryServer queryServer = (PPRPersistencyQueryServer)CATServerManager.getServer(_dialogBox.getSession().getEnv(), "CATPPRPersistencyQuery");
		if (queryServer != null)
			manager = queryServer.getPersistencySelectUnderManager();
		return manager;
	}

	//----------------------------------------------------------------------------
	public PPRPersistencyBookmarkManager getPersistencyBookmarkManager() {
		// Same lookup, returning the bookmark manager used for authorization and bookmark
		// creation.
		PPRPersistencyBookmarkManager manager = null;
		PPRPersistencyQueryServer queryServer = (PPRPersistencyQueryServer)CATServerManager.getServer(_dialogBox.getSession().getEnv(), "CATPPRPersistencyQuery");
		if (queryServer != null)
			manager = queryServer.getPersistencyBookmarkManager();
		return manager;
	}

	/**
	 * onHookupResponse call back
	 * 
	 */
	public void onHookupResponse(CATDialog iDialog,
			CATNotification iNotification, Object iUserData) {

		// Other notification types are ignored and leave the callback registered. Any response
		// notification, including one from another sender, removes the callback at the end, so
		// only the first reply after onOK is acted on.
		if (iNotification instanceof CATResponseNotification) {

			CATResponseNotification responsenotification = (CATResponseNotification) iNotification;

			int responseFlag = 1;

			String sendObj = responsenotification.getSender();
			String recObj = responsenotification.getReceiver();
			String response = responsenotification.getResponse();

			Object userData = null;
			// to check whether this is a response from Workspace Tree
			if (sendObj.equalsIgnoreCase("WorkspaceTree")
					&& recObj.equalsIgnoreCase("PPRCriteriaSaveController")) {

				// Reply to the existence check when the name is free: the search is saved as new,
				// then the trimmed name is stored in the session under _controllerID.
				if (response.equals("Search Does Not Exists")) {
					saveSearch(_frame, _tfValue.getText().trim(), false);
					_frame.getSession().setProperty(_controllerID, _tfValue.getText().trim());
				} else if (response
						.equals("Search Exists")) {
					// Name already taken: an info message and a failure status are shown, and the
					// dialog stays open for another name.
					MessageStack.pushInfoMessage("PPRCriteriaSave",
							"Message.SearchNameAlreadyExists", null,
							_frame.getSession());
					String dispName_nls = JdgResourceManager
							.getStringValue(
									_frame.getSession(),
									"PPRCriteriaSave",
									"Message.Title.CreateSearchBookmarkFailed",
									"Failed to Create Search Bookmark");
					Message status = new Message(dispName_nls, 4);
					LCAJDialogUtils.showStatusMessage(_frame, status);
				} else if (response.equals("Success")
						) {
					// Reply to the delete request for an unchanged name: the search is saved again
					// and reported as an update.
					saveSearch(_frame, _tfValue.getText().trim(), true);
				} else {
					// Any other reply is treated as a creation error; the dialog stays open.
					MessageStack.pushInfoMessage("PPRCriteriaSave",
							"Message.ErrorInSearchCreation", null,
							_frame.getSession());
					String dispName_nls = JdgResourceManager
							.getStringValue(
									_frame.getSession(),
									"PPRCriteriaSave",
									"Message.Title.CreateSearchBookmarkFailed",
									"Failed to Create Search Bookmark");
					Message status = new Message(dispName_nls, 4);
					LCAJDialogUtils.showStatusMessage(_frame, status);
				}
			}
			// Remove this Hookup
			CATHookup.getHookup(_frame.getSession()).removeCallback(
					new CATResponseNotification(null), this, "onHookupResponse",
					null);
		}
	}
	/**
	 * Asks the workspace tree first; saving happens in onHookupResponse.
	 */
	public void onOK(CATDialog iDialog, CATNotification iNotification, Object userData) {
		
			// The length check uses untrimmed text, so "  " gets past it; it is then trimmed to ""
			// and saveCriteria shows the no-name error.
			if (_tfValue.getText().length() == 0)
				return;
			
			iDialog.getSession().getUserID();
			
			// Editing with the same trimmed name sends a delete request for the old bookmark; a
			// "Success" reply then re-saves it.
			if( _oldCriteriaName != null && _oldCriteriaName.equals(_tfValue.getText().trim()) ) {
				// Name unchanged: ask the workspace tree to delete the existing bookmark before saving it again
				CATHookup hookup = CATHookup.getHookup(iDialog.getSession());
				CATRequestNotification requestnotify = new CATRequestNotification(
						"RequestNotification");
				// Remember the Send and receiver elements
				requestnotify.setSender("PPRCriteriaSaveController");
				requestnotify.setReceiver("WorkspaceTree");
				// Set the request to delete the existing bookmark
				requestnotify.setRequest("Delete Bookmark");
				// Pass the name of the bookmark to delete
				requestnotify.setLookupValue(_oldCriteriaName);
				// Set the callback
				hookup.addCallback(new CATResponseNotification(null), this,
						"onHookupResponse", null);
				hookup.sendNotification(requestnotify);
			} else {
				// If no current node is set in the session, the current folder is set to
				// "mysearches" before the check.
				if((PortalUID) _frame.getSession().getProperty("SetAsCurrentNode") == null)
					iDialog.getSession().setProperty("CURRENTFOLDER", "mysearches");
	
				// Asks whether a bookmark with the typed, untrimmed name exists; onHookupResponse
				// handles "Search Exists" or "Search Does Not Exists".
				CATHookup hookup = CATHookup.getHookup(iDialog.getSession());
				CATRequestNotification requestnotify = new CATRequestNotification(
						"RequestNotification");
				// Remember the Send and receiver elements
				requestnotify.setSender("PPRCriteriaSaveController");
				requestnotify.setReceiver("WorkspaceTree");
				// Set the request to check for existing bookmark
				requestnotify.setRequest("Check For Existing bookmark");
				// Pass the name of the bookmark to search
				requestnotify.setLookupValue(_tfValue.getText());
				// Set the callback
				hookup.addCallback(new CATResponseNotification(null), this,
						"onHookupResponse", null);
				// send the notification
				hookup.sendNotification(requestnotify);
			}
		}

	/**
	 * existingSearch only picks the success message: created or updated.
	 */
	private void saveSearch(CATDialog iDialog, String name, boolean existingSearch){
		
		// After a first save, the name becomes the old name and stays in the field, so a later OK
		// with the same name takes the delete-and-resave path.
		if(_oldCriteriaName == null) {
			_oldCriteriaName = name;
			_tfValue.setText(name);
		}
		
	    
		if (saveCriteria(name)){
		    String nlsmessage = null;
		    if(!existingSearch){
		    nlsmessage = JdgResourceManager.getStringValue(iDialog.getSession(), "PPRCriteriaSave", "Message.Title.SearchSuccessfullyCreated", "Search Bookmark Successfully Created");
		    }
		    else{
		    	nlsmessage = JdgResourceManager.getStringValue(iDialog.getSession(), "PPRCriteriaSave", "Message.Title.SearchUpdateSucceeded", "Search Bookmark Successfully Updated");
		    }
			// Status level 3 is used for success; the failure statuses in onHookupResponse use 4.
			LCAJDialogUtils.showStatusMessage(iDialog, new Message(nlsmessage, 3));
		}

		// The dialog is unstacked whether or not saveCriteria succeeded.
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iDialog);
		if (docManager != null)
			docManager.unstack();
	}
	//----------------------------------------------------------------------------
	/**
	 * OnCancel calback
	 * 
	 * @param iDialog
	 * @param iNotification
	 */
	public void onCancel(CATDialog iDialog, CATNotification iNotification, Object userData) {
		// Cancel only unstacks the dialog; nothing is stored or bookmarked.
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iDialog);
		if (docManager != null)
			docManager.unstack();
	}

	//----------------------------------------------------------------------------
	//------------------------------------------------------------ PRIVATE METHODS
	//----------------------------------------------------------------------------

	//----------------------------------------------------------------------------
	private void setCriteriaUUID(String uuid) {
		// A null UUID is ignored.
		if (uuid != null) {
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.setCriteriaUuid(" + uuid + ")");

			// Get criteria object from Session Property
			PPRCriteria c = (PPRCriteria)_dialogBox.getSession().getProperty("Criteria" + uuid);
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.setCriteriaUuid =>" + c);

			// Clean up Session Property
			_dialogBox.getSession().removeProperty("Criteria" + uuid);

			// Set criteria to the dialog
			setCriteria(c);
		}
	}

	//----------------------------------------------------------------------------
	public void setCriteria(PPRCriteria criteria) {
		// Does not call activate; OK enablement changes only on the next activate.
		_criteria = criteria;
	}

	//----------------------------------------------------------------------------
	//------------------------------------------------ PPRWidgetDialog INTERFACE
	//----------------------------------------------------------------------------

	//----------------------------------------------------------------------------
	/**
	 * Return the container wdg of the controller
	 * 
	 * @return the container wdg
	 */
	public CATDialog getContainerWdg() {
		// The dialog box is the container widget this controller returns.
		return _dialogBox;
	}

	//----------------------------------------------------------------------------
	public String getCtrlName() {
		// Fixed controller name, independent of the access widget kind.
		return "CriteriaSave";
	}

	//----------------------------------------------------------------------------
	/**
	 * Get actions executed by the controller
	 * 
	 * @return the actions descriptions
	 */
	public ActionDescription[] getSupportedActions() {
		// Returns null rather than an empty array; the controller declares no actions.
		return null;
	}
}
