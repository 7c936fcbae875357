package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access;

import com.lanvebex.PPRNBJdialog.component.PPRTextToolbar;
import com.lanvebex.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelWidgetIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQuery;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access.adapter.PPRAccessActionController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the controller of the PPR access
 */
public class PPRAccessController extends PPRWidgetDialog implements PPRAccessWidgetIF {
	// trace of the class
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

	// dialog frame containing this controller
	public CATDialogFrame _dialogFrame;

	// list box of adapters supporting access widgets
	public CATComboBox _cbAdapter;

	// list box active environment of the selected adapter
	public CATComboBox _cbEnv;

	// list box of the types of the selected environment
	public CATComboBox _cbType;

	// available access widget like SearchResults, SimpleSearch, etc.
	public CATTabPage _tbWidgets;

	// provided adapter name
	private String _adapter = null;

	// provided environment name
	private String _environment = null;

	// provided type name
	private String _type = null;

	// id of the selected widget, just before switching to another one
	// Is displayed again if exists
	private String _selectedWidget = null;
	
	// Current criteria
	private PPRCriteria _criteria = null;
	
	// Is it the first activation consecutive to the dialog creation
	// (onCreate callback) ?
	private boolean _firstActivation = true;

	//Constructor type XML.
	public PPRAccessController(CATDialog iParent, String iName) {
		super(iParent, iName, "PPRAccess");
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController Embedded in another widget");
		//Check of licensing for embedded widget.
		String[] licenses = { "W3N.prd", "LCN.prd"};
		int[] minFlags = {1, 1};
		CATJDialogServices.checkLicenses(iParent, licenses, minFlags);			
	}
	
	//Basic Constructor for dialog.
	public PPRAccessController() {
		if (_trace.isTracing(1)) {
			_trace.traceText("PPRAccessController Constructed as a Dialog");
		}
		//Check of licensing for dialog widget is done on the creation.		
	}
	
    /**
     * Overload to initialize controller
     */
    public void onCreate( CATDialog iDialog, CATNotification iNotification, Object iUsrData ) 
    {
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onCreate");

		// Reset on every creation so the first fill uses the provided criteria and preferred
		// widget.
		_firstActivation = true;
		//Check of the licensing for dialog.
		String[] licenses = { "W3N.prd", "LCN.prd"};
		int[] minFlags = {1, 1};
		CATJDialogServices.checkLicenses(iDialog, licenses, minFlags);
    }

	// Overload to call onDestroyWidget()
	public void onDestroy(CATDialog iDialog, CATNotification iNotification,
			Object iUsrData) {
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onDestroy");
		super.onDestroyWidget(iDialog, iNotification, iUsrData);
	}

	// Reads the document parameters and activates the controller
	public void onDocumentChanged(CATDialog iDialog,
			CATNotification iNotification, Object iUsrData) {
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onDocumentChanged document="
					+ CATDocumentManager.getDocument(iDialog));

		// Document parameters are slash-separated key=value pairs; missing keys give null and
		// leave the matching setting unchanged only for criteria and query id, while adapter,
		// environment, type and selected widget are overwritten with null.
		Hashtable userData = ParametersServices.extractParameters(CATDocumentManager.getDocument(iDialog), '/', '=');

		String adapter=(String)userData.get("Adapter");
		String environment=(String)userData.get("Environment");
		String type=(String)userData.get("Type");
		String criteriaUuid=(String)userData.get("CriteriaUUID");
		String criteriaId=(String)userData.get("CriteriaId");
		String selectedWidget=(String)userData.get("SelectedWidget");
		
		setAdapter(adapter);
		setEnvironment(environment);
		setType(type);
		setCriteriaUUID(criteriaUuid);
		setQueryId(criteriaId);
		setSelectedWidget(selectedWidget);
		//on Doc changed when a dialog is called again
		activate();
	}
	
	/**
	 * Sets the criteria stored in the session under the given uuid
	 */
	private void setCriteriaUUID(String uuid)
	{
		if (uuid != null) {
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.setCriteriaUuid("+ uuid+")");
			PPRCriteria criteria = (PPRCriteria) _dialogFrame.getSession().getProperty("Criteria" + uuid);
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.setCriteriaUuid =>" + criteria);
			//the session property should be destroyed after being used
			_dialogFrame.getSession().removeProperty("Criteria" + uuid);
			// The session entry is removed right after reading, so a CriteriaUUID can be consumed
			// only once; a second read of the same document finds no criteria and leaves the
			// current one in place.
			this.setCriteria(criteria);
		}
	}

	/**
	 * Sets the QueryId given as parameter of the navigator command
     * Sets the criteria of the persistent query whose UID is given.
     */
	private void setQueryId(String i_sQueryId)
	{
	   if (i_sQueryId != null) 
	   {
            if (_trace.isTracing(1))
            {
                _trace.traceText("PPRAccessController.setQueryId("+ i_sQueryId+")");
            }

            PPRCriteria criteria = null;
            // checks if i_sQueryId is an UID
		    if (PortalUID.isUIDFormat(i_sQueryId)) 
		    {
                PortalUID qryUID = PortalUIDServices.convertToUID(i_sQueryId);
                // checks if it is a persistent query UID
                if (qryUID != null && PPRSettingQuery.getSettingQueryTypeFromPortalUID(qryUID) == 2) 
                {
                    PPRSettingQuery querySetting = null;
                    try {
						querySetting = PPRSettingQuery.getSettingQuery(_dialogFrame.getSession(), qryUID);
					} catch (CATPPRAccessError cpae) {
		                 _trace.traceException("PPRAccessController.setQueryId(" + i_sQueryId + ")", cpae);
					}

                    PPRPersistencyQuery queryPerss = querySetting == null ? null : querySetting.getPersistentQuery();
                    if (queryPerss != null) {
                        criteria = queryPerss.getCriteria();
                    }
                }
              
            }
		    
            if (criteria != null) 
            {
                setCriteria(criteria);
            }
	   }
	}

	public void setSelectedWidget(String widgetId) {
		_selectedWidget=widgetId;
	}

	/**
	 * activation of the Controller
	 */
	public void activate() {
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.activate");
		
		fillAdapterList();
	}

	/**
	 * Fill adapter list and call checkCurrentAdapter() to check &
	 * initialize selected adapter
	 */
	private void fillAdapterList() {
		WSRegisterManager wsManager = WSRegisterManager.getRegisterManager(_dialogFrame.getSession());
		PPRNLSStringArrayIF adapters = null;
		// QuickSearch and Properties are passed so that adapters offering only these widgets are
		// not listed; the same two names are excluded again from the tabs in fillWidgetsFor.
		adapters = wsManager.getAdaptersSupportingAccessWidgets(_dialogFrame.getSession(), null, new String[] {"QuickSearch", "Properties"});
        if (_trace.isTracing(1)) {
            StringBuffer sbTmp = new StringBuffer("");
            PPRNLSStringServices.dumpNLSStrings(_dialogFrame.getSession(), sbTmp, adapters, true);
		    _trace.traceText("PPRAccessController.fillAdapterList adapters=" + sbTmp.toString());
        }
			
		int selIndex = PPRComboBoxUtils.fillComboBox(_cbAdapter, adapters, _adapter, true);
		boolean bFound = selIndex != -1;
		// A null adapter or one not in the list falls back to an empty selection;
		// checkCurrentAdapter then treats the empty name as a bad adapter and clears the dependent
		// lists.
		if ((!bFound) || (_adapter == null))
			_cbAdapter.setSelection("");
		_adapter = _cbAdapter.getSelection();

		// Ignore the criteria as the provided adapter was not found
		if ((!bFound) && (_criteria != null) && (_adapter != null)
				&& (!_adapter.equals(_criteria.getAdapter()))) {
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.fillAdapterList. Adapter of the criteria NOT FOUND! => ignore criteria");
			_criteria = null;
		}
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.fillAdapterList selectedAdapter="
					+ _adapter);

		checkCurrentAdapter();
	}

	/**
	 * Sets _adapter active (call the init of the adapter)
	 */
	private void checkCurrentAdapter() {
		if ((_adapter != null) && (_adapter.length() != 0)) {
            if (_trace.isTracing(1))
            {
               _trace.traceText("PPRAccessController.checkCurrentAdapter docManager(" + _dialogFrame + ")=" + CATDocumentManager.getDocumentManager(_dialogFrame));
            }
       	// Adapter initialization reports back by name through onAfterInitAdaptersOK or
       	// onAfterInitAdaptersKO, so those public method names must stay as they are.
       	new AdapterServices().checkAndInitAdapters(_dialogFrame, new String[] { _adapter }, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
		}
		else {
			handleBadAdapter();
		}
	}

	/**
	 * Handles bad adapter
	 */
	private void handleBadAdapter() {
		_cbEnv.setItemList(new String[0]);
		_cbType.setItemList(new String[0]);
		cleanTabWidgets();
	}

	/**
	 * Handles bad environment
	 */
	private void handleBadEnv() {
		_cbType.setItemList(new String[0]);
		cleanTabWidgets();
	}

	/**
	 * Handles bad type
	 */
	private void handleBadType() {
		cleanTabWidgets();
	}

	/**
	 * Removes all the tabs of the access widgets
	 */
	private void cleanTabWidgets() {
		removeAllTabs();
		// Free resources
		_tbWidgets.setTabs((new Vector()).elements());
	}

	/**
	 * Called when checkAndInitAdapters() could succeed
	 * @param iAdapters : the adapters specified in last checkAndInitAdapters()
	 *            call
	 */
	public void onAfterInitAdaptersOK(String[] iAdapters) {
		Object matrix = null;
		try {
			PPRCriteriaModelIF cm = PPRQueryServices.getCriteriaModel(_cbEnv.getSession(), _adapter);
			// Fill dependent widgets
			fillEnvListFor(cm);
		} catch (CATPPRAccessError e) {
			handleBadAdapter();
			CATPPRWidgetError er = new CATPPRWidgetError(e, "PPRNCUIAccess", "check_error");
			CATDocumentManager d = CATDocumentManager.getDocumentManager(_dialogFrame);
			if (d != null) {
				d.errorBox(er, "PPRNCUIAccess", 2);
			}
		}
		// Set false only after the first successful initialization, so later environment or type
		// changes rebuild criteria from the current tab instead of reusing _criteria.
		_firstActivation = false;
	}

	/**
	 * Called when checkAndInitAdapters() could not succeed
	 * @param iAdapters : the adapters specified in last checkAndInitAdapters()
	 *            call
	 * @param iError : contain information on failure reason
	 */
	public void onAfterInitAdaptersKO(String[] iAdapters,
			CATPPRCtrlError iError) {
		// On failure the adapter selection is cleared before the error box, and the dependent
		// lists and tabs are emptied afterwards.
		_cbAdapter.setSelection("");
		if (iError != null) {
			CATPPRWidgetError er = null;
			er = new CATPPRWidgetError(iError, "PPRNCUIAccess", "check_error");
			if ((iAdapters != null) && (iAdapters.length > 0))
				er.setParameter(1, iAdapters[0]);
			CATDocumentManager d = CATDocumentManager.getDocumentManager(_dialogFrame);
			if (d != null) {
				d.errorBox(er, "PPRNCUIAccess", 2);
			}
		}
		handleBadAdapter();
	}

	/**
	 * Fill environment list and call if needed fillTypeListFor() to check &
	 * initialize selected environment
	 * @param iCriteriaModel :criteria model
	 */
	private void fillEnvListFor(PPRCriteriaModelIF iCriteriaModel) {
		boolean envFound = false;
		try {
			if (iCriteriaModel != null) {
				PPRNLSStringArrayIF oNLS = iCriteriaModel.getEnvironmentList(_cbEnv.getSession());
				// A provided environment not in the list does not stop the chain; the combo box
				// selection is taken whatever it is, and only a null selection counts as not
				// found.
				int selIndex = PPRComboBoxUtils.fillComboBox(_cbEnv, oNLS, _environment, true);
				boolean bFound = selIndex != -1;
				_environment = _cbEnv.getSelection();
				envFound = (_environment != null);
                if (_trace.isTracing(1))
					_trace.traceText("PPRAccessController.fillEnvListFor selectedEnv="+ _environment);
			}
		} catch (CATPPRAccessError e) {
			handleBadEnv();
			CATDocumentManager d = CATDocumentManager.getDocumentManager(_dialogFrame);
			if (d != null) {
				d.errorBox(e, "PPRNCUIAccess", 2);
			}
			return;
		}

		if (envFound) 
			fillTypeListFor(iCriteriaModel, true);
		else
			handleBadEnv();
	}

	/**
	 * Fill type list. Calls if needed fillWidgetsFor() to initialize
	 * the widgets of the selected type
	 * @param iCriteriaModel : criteria model, can be null
	 * @param iFromEnv : true if method is called from a environment selection
	 *            else, method is called from a type selection
	 */
	private void fillTypeListFor(PPRCriteriaModelIF iCriteriaModel,
			boolean iFromEnv) {
		boolean typeFound = false;
		try {
			// Get criteria model
			PPRCriteriaModelIF cm = iCriteriaModel;

			// A null model means the call comes from an environment selection, so the model is
			// fetched again for the current adapter.
			if (cm == null)
				cm = PPRQueryServices.getCriteriaModel(_cbEnv.getSession(), _adapter);

			PPRNLSStringArrayIF oNLS = cm.getTypeList(_cbEnv.getSession(),
					_environment);
			int selIndex = PPRComboBoxUtils.fillComboBox(_cbType, oNLS, _type,
					true);
			boolean bFound = selIndex != -1;
			_type = _cbType.getSelection();
			typeFound = (_type != null);
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.fillTypeListFor selectedType="
						+ _type);
		} catch (CATPPRAccessError e) {
			handleBadType();
			CATDocumentManager d = CATDocumentManager.getDocumentManager(_dialogFrame);
			if (d != null) {
				d.errorBox(e, "PPRNCUIAccess", 2);
			}

			return;
		}

		if (typeFound)
			fillWidgetsFor(iFromEnv);
		else
			handleBadType();
	}

	/**
	 * Fills the tab page with the access widgets supported for the current
	 * adapter, environment and type
	 * @param iFromEnv : true if method is called from environment selection
	 */
	private void fillWidgetsFor(boolean iFromEnv) {		
		WSRegisterManager registerManager = WSRegisterManager.getRegisterManager(_dialogFrame.getSession());

		Hashtable registeredWidgets = registerManager.getSupportedAccessWidgetsWithCommand(_dialogFrame.getSession(), _adapter, _environment, _type);

		// The tab selected before the rebuild wins over the widget id given by the document, so
		// the user stays on the same kind of widget when it still exists.
		String previousSelectedWidget = _tbWidgets.getSelection();

		// Handle current criteria
		PPRCriteria currentCriteria = null;
		if (previousSelectedWidget != null) {
			_selectedWidget = previousSelectedWidget;
			// The previous tab's criteria is ignored on first activation, since the tabs then are
			// not yet filled from the provided criteria.
			currentCriteria = _firstActivation ? null : getWidgetCriteria(_selectedWidget);
		}
		// Remove all the tabs
		removeAllTabs();
		// On first activation the criteria given by the document, query or session is passed
		// unchanged to every widget; afterwards each widget gets a fresh criteria rebuilt from the
		// previously selected tab, so conditions typed there survive an environment or type
		// change.
		PPRCriteria newCriteria = _criteria;
		if (!_firstActivation) {
			if (currentCriteria == null)
				newCriteria = new PPRCriteria(6);
			else {
				newCriteria = new PPRCriteria(currentCriteria.getSearchType());
				PPRCriteriaServices.copyConditions(currentCriteria, newCriteria);
			}
			newCriteria.setAdapter(_adapter);
			newCriteria.setEnvironment(_environment);
			newCriteria.setTypeName(_type);
			PPRQueryServices.setDefaultCaseSensitivity(_dialogFrame.getSession(),
					newCriteria, "EZQUERY");
			// The first context is taken from _criteria, not from the previous tab, so it is kept
			// across selections as long as _criteria is not reset.
			PPRCriteriaServices.copyFirstContext( _criteria,newCriteria);
		}

		if (registeredWidgets != null) {
			Vector nonNSAccessWidgets = new Vector();
			nonNSAccessWidgets.addElement("QuickSearch");
			nonNSAccessWidgets.addElement("Properties");			
			String[] supportedWidgets = registerManager.getSupportedAccessWidgets(_dialogFrame.getSession(), _adapter, _environment, _type);
			if (supportedWidgets != null) {
				for (int i = 0; i < supportedWidgets.length; i++) {
					if (registeredWidgets.containsKey(supportedWidgets[i]) && !nonNSAccessWidgets.contains(supportedWidgets[i])) {
						// ImportFiles and Create widget are displayed only if the session has no CATJDialogProxy.URL property
						if ((0==supportedWidgets[i].compareTo("ImportFiles") || 0==supportedWidgets[i].compareTo("Create"))
							&& null!=_dialogFrame.getSession().getProperty("CATJDialogProxy.URL")) 
							continue;
						addAccessWidget(supportedWidgets[i],
								(String) registeredWidgets.get(supportedWidgets[i]), newCriteria);	
					}
				}
			}

		// Called only when registered widgets were found; with none, the tabs stay empty and
		// nothing is selected.
		selectDefaultWidget();
		}
	}

	/**
	 * Returns the criteria of the widget id iWidgetId
	 * @param iWidgetId : the id of the widget
	 */
	private PPRCriteria getWidgetCriteria(String iWidgetId) {
		PPRCriteria oCriteria = null;

		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.getWidgetCriteria iWidgetId="
					+ iWidgetId);
		CATFrame f = (CATFrame) _tbWidgets.getChild(iWidgetId);
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.getWidgetCriteria f=" + f);
		if (f != null) {
			CATDialog c = f.getChild("Command1");
			if ((c != null) && (c instanceof PPRAccessWidgetIF)) {
				oCriteria = ((PPRAccessWidgetIF) c).getCriteria();
			}
		}
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.getWidgetCriteria criteria="
					+ oCriteria);

		return oCriteria;
	}

	/**
	 * Remove all tabs
	 */
	private void removeAllTabs() {
		// Tabs are removed from the last index down so removing one does not shift the indexes
		// still to visit.
		for (int i = _tbWidgets.getTabCount() - 1; i >= 0; i--)
			_tbWidgets.removeAndDestroyTabAt(i);

	}

	/**
	 * Returns true if exists tab of id iTabId
	 */
	private boolean isTabExisting(String iTabId) {
		boolean bExists = false;
		if (iTabId != null) {
			Enumeration e = _tbWidgets.getTabs();
			while (!bExists && e.hasMoreElements()) {
				String tabId = (String) e.nextElement();
				if (iTabId.equals(tabId)) {
					bExists = true;
				}
			}
		}

		return bExists;
	}

	/**
	 * If _selectedWidget is not null and exists => to be selected else
	 * selects according to _criteria the preferred widget for the adapter
	 * else selects SimpleSearch if exists
	 */
	private void selectDefaultWidget() {
		if (_tbWidgets.getTabCount() > 0) {
			String idToSelect = null;
			// Selection order: the remembered widget, then on first activation the adapter's
			// preferred widget for _criteria, then AdvancedSearch for search type 2, then
			// SimpleSearch, and finally the first tab.
			if (isTabExisting(_selectedWidget)) {
				idToSelect = _selectedWidget;
			} else if (_firstActivation && (_criteria != null)) {
				// Premiere UI, memorisation de la recherche precedente
				CATSession session = _tbWidgets.getSession();
				try {
					PPRCriteriaModelIF criteriaModelIF = PPRQueryServices.getCriteriaModel(session, _adapter);
					if (criteriaModelIF instanceof PPRCriteriaModelWidgetIF) {
						PPRCriteriaModelWidgetIF criteriaWidgetIF = (PPRCriteriaModelWidgetIF) criteriaModelIF;
						// Give the preferred widget for the query
						idToSelect = criteriaWidgetIF.getPreferredWidgetFor(session, _criteria);
						if (!isTabExisting(idToSelect))
							idToSelect = null;
					}
					// If no preferred widget
					if (idToSelect == null) {
						if ((_criteria.getSearchType() == 2)
								&& isTabExisting("AdvancedSearch")) {
							idToSelect = "AdvancedSearch";
						} else {
							if (isTabExisting("SimpleSearch")) {
								idToSelect = "SimpleSearch";
							}
						}
					}
				} catch (CATPPRAccessError e) {
                    _trace.traceException("PPRAccessController.selectDefaultWidget", e);
					System.err.println("PPRAccessController.selectDefaultWidget:"+e.getMessage());
				}
			}

			if (idToSelect == null) {
				idToSelect = _tbWidgets.getTabAt(0);
			}

			_tbWidgets.setSelection(idToSelect);
	        CATDialog child = _tbWidgets.getChild(idToSelect);
	        // Selecting a tab programmatically re-activates its PPRActivateIF children, as
	        // onTabActivated does for a user selection.
	        if (child != null && child instanceof CATFrame) 
	        {
	            Enumeration e = ((CATFrame)child).getChildren();
	            while (e.hasMoreElements()) 
	            {
	            	Object oElem = e.nextElement();
	                if (oElem instanceof PPRActivateIF) 
	                {
	              		  ((PPRActivateIF)oElem).activateAgain();
	                }
	            }
	        }			
		}
	}

	/**
	 * Adds the access widget as a new tab in the tab pages
	 * @param i_tabId : the id of the tab. Used for callback
	 * @param i_command : the command for the addition of the tab
	 * @param i_criteria : can be null
	 */
	private void addAccessWidget(String i_tabId, String i_command,
			PPRCriteria i_criteria) {
		CATDialog oDlg = null;
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.addAccessWidget(" + i_tabId + ", " + i_command + ")");

		if (i_command != null) {
			String tabId = i_tabId;
			String nlsTabIdForAdapter = PPRAdapterServices.getWidgetNLSNameForAdapter(_dialogFrame.getSession(), 
																								_adapter, i_tabId);
			String tabTitle = _tbWidgets.getNLS(i_tabId, nlsTabIdForAdapter);
			_tbWidgets.addTab(tabId);
			_tbWidgets.setTabTitle(tabId, tabTitle);
            CATFrame frame = new CATFrame(_tbWidgets, tabId);
	        if (_trace.isTracing(1))
	    		_trace.traceText("PPRAccessController.addAccessWidget " + i_command);
			/* Creation of the toolbar of the AccessController */
			PPRTextToolbar toolbar = new PPRTextToolbar(frame, "Toolbar1");
			frame.setConstraints(toolbar,
	                new GC(0, 0, 1, 1, 5, 3));
	            frame.setColumnResizable(0, 1);
	        try 
	        {
				oDlg = null;
				// The Create widget of ENOVIA is instantiated with the type as context
				if ("Create".equals(i_tabId) && "ENOVIA".equals(_adapter)) {			
                    Hashtable context = new Hashtable();  
                    context.put("Type", _type);  
					oDlg = LCAJDialogUtils.instanciate(i_command,  
                            context, frame, i_command);
	                if (oDlg==null) {
	                	_trace.traceText("PPRAccessController.addAccessWidget(Create) dialog is null !");
						System.err.println("PPRAccessController.addAccessWidget(Create) dialog is null !");
	                	// A null Create dialog leaves the tab and its toolbar in place without a
	                	// content widget.
	                	return;

	                }

				} else {
					oDlg = frame.instanciate(i_command, "Command1");
				}
	            frame.setConstraints(oDlg,
	                new GC(0, 1, 1, 1, 5, 3));
	            frame.setRowResizable(1, 1);
				// Initialization sets adapter, environment, type and criteria before activate, so
				// the widget activates with its context already known.
				if (oDlg instanceof PPRAccessWidgetIF)
					initAccessWidget((PPRAccessWidgetIF) oDlg, i_criteria);
					if (oDlg instanceof PPRActivateIF)
						 ((PPRActivateIF)oDlg).activate(); 
						if (oDlg instanceof PPRAccessWidgetIF) {
							updateToolbar(frame, toolbar, i_tabId,
							(PPRAccessWidgetIF) oDlg);
						}
	        } 
	        catch (CATLicensingError ex) {
	        	// Without a license the frame children are removed but the tab itself stays, and
	        	// no further widgets are blocked by this one.
	        	LCAJDialogUtils.removeAllKids(frame);
	            _trace.traceException("PPRAccessController.addAccessWidget", ex);
				System.err.println("PPRAccessController.addAccessWidget:"+ex.getMessage());
				ex.printStackTrace();
	          CATDocumentManager d = CATDocumentManager.getDocumentManager(_dialogFrame);
	          if (d != null) {
	            d.MessageBox("No License", "No license authorizing command ["+i_command+"] is active.", 2);
	          }
	          return;
	        } catch (Exception ex) {
	            _trace.traceException("PPRAccessController.addAccessWidget", ex);
				System.err.println("PPRAccessController.addAccessWidget:"+ex.getMessage());
				ex.printStackTrace();
	        }
		}
	}

	/**
	 * Inits access widget oAccessWidget with adapter, environment, type and
	 * criteria
	 */
	private void initAccessWidget(PPRAccessWidgetIF oAccessWidget,
			PPRCriteria iCriteria) {
		oAccessWidget.setAdapter(_adapter);
		oAccessWidget.setEnvironment(_environment);
		oAccessWidget.setType(_type);
		oAccessWidget.setCriteria(iCriteria);
	}

	/**
	 * Modify the toolbar of the CATFrame
	 */
	private void updateToolbar(CATFrame iFrame, CATToolbar iToolbar,
			String iCurrentTabId, PPRAccessWidgetIF accessWidget) {
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.updateToolbar");
		// A toolbar already carrying this model is left as is, so the callback is never registered
		// twice.
		if ((iToolbar == null)
				|| (iToolbar.getModel() instanceof PPRAccessControllerToolbarModel))
			return; //already used
		// Set the new model to update the toolbar
		PPRAccessControllerToolbarModel oModel = new PPRAccessControllerToolbarModel(iToolbar, iCurrentTabId, accessWidget);
		iToolbar.setModel(oModel);
		// Add a callback to the new toolbar
		iToolbar.addCallback(iToolbar.getCommandNotification(), this, "onToolbarCommandNotification", oModel);	
	}

	/**
	 * Modify the toolbar of the CATFrame
	 */
	private void updateToolbar(CATFrame iFrame, PPRTextToolbar iToolbar,
			String iCurrentTabId, PPRAccessWidgetIF accessWidget) {
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.updateToolbar");
		if ((iToolbar == null)
				|| (iToolbar.getModel() instanceof PPRAccessControllerToolbarModel))
			return; //already used
		// Set the new model to update the toolbar
		PPRAccessControllerToolbarModel oModel = new PPRAccessControllerToolbarModel(iToolbar, iCurrentTabId, accessWidget);
		iToolbar.setModel(oModel);
		// Add a callback to the new toolbar
		iToolbar.addCallback(iToolbar.getCommandNotification(), this, "onToolbarCommandNotification", oModel);
		// The first toolbar button becomes the frame default button, so pressing Enter in the
		// widget runs it.
		iToolbar.activate();
		//Add the default button(!).
		CATButton defaultButton = iToolbar.getFirstButton();
		if (defaultButton != null) {
			iFrame.setDefaultButton(defaultButton);
		}
	}



	/**
	 * Executes the command on the right panel (SimpleSearch, Advance, SearchResult, etc)
	 */
	public void onToolbarCommandNotification(CATDialog iCtrl,
			CATNotification iNotification, Object iUsrData) {
		String command = ((CATToolbarCommandNotification) iNotification).getCommand();

		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onToolbarCommandNotification "
					+ command);
		PPRAccessControllerToolbarModel oModel = (PPRAccessControllerToolbarModel) iUsrData;
		if (oModel != null) {
			// GetRes is handled here by opening the search results; every other command goes to
			// the toolbar model.
			if ("GetRes".equals(command)) {
				displaySearchResults(oModel.getAccessWidget());
			}
				else {
					oModel.fireCommand(iCtrl, command);
				}
		}
	}

	/**
	 * Displays the results of PPR parametrical search for the adapter
	 */
	private void displaySearchResults(PPRAccessWidgetIF iAccessWidget) {
		if (iAccessWidget != null) {
			PPRCriteria criteria = iAccessWidget.getCriteria();
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.displaySearchResults criteria="
						+ criteria);
			
			CATDocumentManager d = CATDocumentManager.getDocumentManager(_dialogFrame);
			if (d != null) {
				// With no condition in the criteria an error box is shown instead of running a
				// search that would return everything.
				if (!PPRCriteriaServices.existsCondition(criteria))
					d.errorBox(new CATPPRWidgetError("PPRNCUIAccess", "no_condition_error"), 
												"PPRNCUIAccess", 0);
				else {
					Hashtable htUserParam = new Hashtable();
					if (criteria != null) {
						String criteriaUuid = (new CATUUID()).toString();
						// The criteria is passed to the results dialog through a session property
						// keyed by a fresh UUID; the receiving setCriteriaUUID removes it once
						// read.
						_dialogFrame.getSession().setProperty("Criteria"+criteriaUuid, criteria);
						htUserParam.put("CriteriaUUID", criteriaUuid);
					}
					d.stackReplace("PPRAccessSearchResults", 
								ParametersServices.convertToString(htUserParam,'/','='));
				}
			}
		}
	}

	
    //
    // PPRAction callback
    //
    
    public CATDialog getContainerWdg() {
		return _dialogFrame;
    }
    
 
    /**
     * Returns the name of the controller
     * @return CtrlName : the name of the controller
     */
    public String getCtrlName()
    {
    	return "PPRAccess";
    }
       
    /**
     * Gets here the supported actions applied on folder, grid
     * @return list of actions, null if not in WP mode
     */
	public ActionDescription[] getSupportedActions() 
	{
		ActionDescriptionImpl[] oSupportedActions = null;
		
		// Actions are offered only in WP mode; otherwise null is returned.
		if (PPRRegistryManager.getPPRRegistryManager().isWPMode(_dialogFrame.getSession()))
		{
			oSupportedActions = new ActionDescriptionImpl[2];
			
			// NLS Support for labels
			CATMessageCatalog oMsgCat = (_dialogFrame.getSession()==null) ? null :_dialogFrame.getSession().getMessageCatalog();
			
			// Open Query action
			String sOpenQueryLabel = (oMsgCat==null) ? null :oMsgCat.get("PPRAccessActionAdapter","OpenQuery");
			// Labels fall back to the untranslated action names when no catalog or entry exists.
			if (sOpenQueryLabel==null)
				sOpenQueryLabel = "OpenQuery";
			oSupportedActions[0] = new ActionDescriptionImpl(sOpenQueryLabel, new String[] {"QUERYPERSIST", "QUERYXMLDlg", "QUERYAdmin"}, "$/I_CMD_PNRSearch.gif");
			oSupportedActions[0].setMethodActionName("openQueryPerformed");
			oSupportedActions[0].setInputType(2);
			
			// Insert Query In Query action
			String sInsertqQueryInQueryLabel = (oMsgCat==null) ? null :oMsgCat.get("PPRAccessActionAdapter","FindInQuery");
			if (sInsertqQueryInQueryLabel==null)
				sInsertqQueryInQueryLabel = "FindInQuery";
			oSupportedActions[1] = new ActionDescriptionImpl(sInsertqQueryInQueryLabel, new String[] {"DIRECTORY", "PROJECT"}, "$/I_CMD_PNRSearch.gif");
			oSupportedActions[1].setMethodActionName("findInQueryPerformed");
			oSupportedActions[1].setInputType(2);
		}

		return oSupportedActions;
	}
	
	/**
	 * Opens the query identified by uid
	 * @param uid
	 */
	public void openQueryPerformed(PortalUID uid)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAccessController.openQueryPerformed(" + uid +")");
		}
		
		// A favorites UID is mapped to its original object before reading criteria; a null result
		// ignores the action.
		uid = FavoritesUIDManager.getOriginalPortalUID(uid);
		if (uid!=null)
		{
			// Retrieve the criteria for opening the query
			PPRCriteria criteria = PPRAccessActionController.getCriteria(_dialogFrame.getSession(), uid);
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAccessController.openQueryPerformed(" + uid +") criteria=" + criteria);
			}
			
			// Update the dialog with criteria
			setCriteria(criteria);
			
			activate();
		}
	}

	/**
	 * Uses the find-in criteria of the object identified by uid
	 * @param uid
	 */
	public void findInQueryPerformed(PortalUID uid)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAccessController.findInQueryPerformed(" + uid +")");
		}
		
		uid = FavoritesUIDManager.getOriginalPortalUID(uid);
		if (uid!=null)
		{
			// Retrieve the criteria for inserting the query
			PPRCriteria criteria = PPRAccessActionController.getFindInCriteria(_dialogFrame.getSession(), uid);
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAccessController.findInQueryPerformed(" + uid +") criteria=" + criteria);
			}

			// Update the dialog with criteria
			setCriteria(criteria);
			
			activate();
		}
	}

	public void onClose(CATDialog iDialog, CATNotification iNotification, Object iUsrData) {
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onClose");
		CATDocumentManager d = CATDocumentManager.getDocumentManager(_dialogFrame);
		if (d != null) {
			d.unstack();
		}
	}

	/**
	 * Call activateAgain() methods of the PPRActivateIF children of the tab
	 * page
	 */
	public void onTabActivated(CATDialog iDialog, CATNotification iNotification,
			Object iUsrData) {
        if (_trace.isTracing(1)) 
        {
            _trace.traceText("PPRAccessController.onTabActivated");
        }
		if (iDialog instanceof CATTabPage) {
			CATTabPage tp = (CATTabPage) iDialog;
			CATDialog child = tp.getChild(tp.getSelection());
	        if (child != null && child instanceof CATFrame) 
	        {
	            Enumeration e = ((CATFrame)child).getChildren();
	            while (e.hasMoreElements()) 
	            {
	            	Object oElem = e.nextElement();
	                if (oElem instanceof PPRActivateIF) 
	                {
	              		  ((PPRActivateIF)oElem).activateAgain();
	                }
	            }
	        }
		}
	}

	/**
	 * Sets new adapter active, sets current environment
	 */
	public void onAdapterSelection(CATDialog iDialog,
			CATNotification iNotification, Object iUsrData) {
		_adapter = _cbAdapter.getSelection();
		if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onAdapterSelection selectedAdapter="
					+ _adapter);

		// A user choice of adapter discards the criteria so it is not applied to another adapter.
		_criteria = null;
		checkCurrentAdapter();
	}

	/**
	 * Sets new environment active, sets current type
	 */
	public void onEnvSelection(CATDialog iDialog,
			CATNotification iNotification, Object iUsrData) {
		if ((_adapter != null) && (_adapter.length() != 0)) {
			_environment = _cbEnv.getSelection();
			if (_trace.isTracing(1))
				_trace.traceText("PPRAccessController.onEnvSelection selectedEnv="
								+ _environment);
			// An empty or null environment selection is ignored, leaving the type list and tabs
			// unchanged.
			if ((_environment == null) || (_environment.length() == 0)) {
				if (_trace.isTracing(1))
					_trace.traceText("PPRAccessController.onEnvSelection _environment="
							+ _environment + " Ignore event !");
			}
			else
				fillTypeListFor(null, false);
		} else if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onEnvSelection _adapter="
					+ _adapter + " Ignore event !");
	}
	
	/**
	 * Sets new qualifier active
	 */
	public void onTypeSelection(CATDialog iDialog,
			CATNotification iNotification, Object iUsrData) {
		if ((_adapter != null) && (_adapter.length() != 0)) {
			if ((_environment == null) || (_environment.length() == 0)) {
				if (_trace.isTracing(1))
					_trace.traceText("PPRAccessController.onTypeSelection _environment="
							+ _environment + " Ignore event !");
			}
			else {
				_type = _cbType.getSelection();
				if (_trace.isTracing(1))
					_trace.traceText("PPRAccessController.onTypeSelection selectedType="
									+ _type);
				// An empty type selection is ignored, so the existing tabs stay.
				if ((_type == null) || (_type.length() == 0)) {
					if (_trace.isTracing(1))
						_trace.traceText("PPRAccessController.onTypeSelection _type="
								+ _type + " Ignore event !");
				} else
					fillWidgetsFor(false);
			}
		} else if (_trace.isTracing(1))
			_trace.traceText("PPRAccessController.onTypeSelection _adapter="
					+ _adapter + " Ignore event !");
	}
	//Methods of the PPRAccesWidgetIF interface.

	/**
	 * Sets the adapter
	 * @param iAdapter : the name of the adapter
	 */
	public void setAdapter(String iAdapter) {
		_adapter = iAdapter;
	}

	/**
	 * The environment
	 * @param iEnvironment : the environment
	 */
	public void setEnvironment(String iEnvironment) {
		_environment = iEnvironment;
	}

	/**
	 * The type name of the a type searched for
	 * @param iType : the type to search
	 */
	public void setType(String iType) {
		_type = iType;
	}

	/**
	 * Sets the criteria and takes its adapter, environment and type if set
	 * @param iCriteria : the new criteria
	 */
	public void setCriteria(PPRCriteria iCriteria) {
		_criteria = iCriteria;
		// Only non-null adapter, environment and type of the criteria replace the current values;
		// null fields keep what was set before.
		if (_criteria != null) {
			String adapter = _criteria.getAdapter();
			if (adapter != null)
				_adapter = adapter;
			String environment = _criteria.getEnvironment();
			if (environment != null)
				_environment = environment;
			String type = _criteria.getTypeName();
			if (type != null)
				_type = type;
		}
	}

	/**
	 * Returns the criteria of the selected widget, else the current criteria
	 */
	public PPRCriteria getCriteria() {
		// Falls back to _criteria when no tab is selected or the selected tab has no access
		// widget.
		PPRCriteria oCriteria = _criteria;
		String selWidget = _tbWidgets.getSelection();
		if (selWidget != null) {
			CATFrame f = (CATFrame) _tbWidgets.getChild(selWidget);
			if (f != null) {
				CATDialog c = f.getChild("Command1");
				if (c != null && c instanceof PPRAccessWidgetIF)
					oCriteria = ((PPRAccessWidgetIF) c).getCriteria();
			}
		}
		return oCriteria;
	}

	public ActionDescription[] getAccessSupportedActions() {
		return null;
	}

}
