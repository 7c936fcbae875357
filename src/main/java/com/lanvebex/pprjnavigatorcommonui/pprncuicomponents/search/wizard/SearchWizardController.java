package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.wizard;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATITranslator;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.controller.WizardController;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.LCATypeNameTranslator;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.pprnblcabase.utils.MessageStack;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRNLSStringIFTranslator;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Abstract wizard controller for applet wizard containing list of sources and
 * types and using the search UI.
 * 
 * @see com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.wizard.PPRSearchUI
 */
public abstract class SearchWizardController extends WizardController {

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.SearchWizardController"; //$NON-NLS-1$

	/** Label showing the identity of the context object */
	public CATLabel _labelObject;

	/** Combo box for the sources */
	public CATComboBox _comboSources;

	/** Combo box for the types */
	public CATComboBox _comboTypes;

	public CATWebPartFrame _borderResults;

	public CATWebPartFrame _borderSources;

	public PPRSearchUI _searchUI;

	/** Table for search results */
	public CATTable _table;

	/** Main container in which the _ui is placed */
	public CATDialog _uiContainer;

	/** Dialog instantiated from the search wizard layout */
	protected CATDialog _ui;

	/** Type being processed */
	protected String _webType;

	/** Table model for the search results */
	protected PPRSearchWizardTableModel _model;

	/** Context object of the wizard */
	protected ENOVIDataObject _dataObj;

	/** URL prefix used when converting selected objects */
	protected String _urlDocPrefix = null;

	/** List of sources and types to be displayed in combo boxes */
	protected Hashtable _sourceTypes = null;

	CATITranslator _translator = null;

	/**
	 * Returns an array of the types and sources available for the search.
	 * By default, the standard types and ENOVIA are used.
	 * This method can be overridden in subclass to return special brokers and
	 * types.
	 * 
	 * @return List of source/type pairs
	 */
	protected String[] getSearchTypes() {
		// Entries without a '/' are treated as ENOVIA types by getAdapterFromType.
		return new String[] {
			"Action", //$NON-NLS-1$
			"ECO", //$NON-NLS-1$
			"ECR", //$NON-NLS-1$
			"Document", //$NON-NLS-1$
			"DocRevision", //$NON-NLS-1$
			"Folder", //$NON-NLS-1$
			"TOCFolder", //$NON-NLS-1$
			"RscOrg", //$NON-NLS-1$
			"RscRole", //$NON-NLS-1$
			"RscPerson", //$NON-NLS-1$
			"RscProject", //$NON-NLS-1$
			"Part", //$NON-NLS-1$
			"PartInstance", //$NON-NLS-1$
			"ProductClass", //$NON-NLS-1$
			"ProductComponent", //$NON-NLS-1$
			"ProductInstance", //$NON-NLS-1$
			"ProductRootClass", //$NON-NLS-1$
			"ProductSpecification", //$NON-NLS-1$
			"WFActivity", //$NON-NLS-1$
			"WFManualActivity", //$NON-NLS-1$
			"WFApprovalActivity", //$NON-NLS-1$
			"WFProcess", //$NON-NLS-1$
			"WFTemplate", //$NON-NLS-1$
		};
	}

	/**
	 * Returns the type initially selected in the type combo box.
	 * The default selected type will be the same as the default search type.
	 * 
	 * @return webType to be used as default initial choice
	 */
	protected String getSearchDefault() {
		return _webType;
	}

	/**
	 * Specify the dialog file to be used
	 * 
	 * @return name of the xml laying out the dialog box to use for the wizard.
	 */
	protected String getSearchWizardDialog() {
		return "pprSearchWizard"; //$NON-NLS-1$
	}

	/** Constructor */
	public SearchWizardController() {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::SearchWizardController");
		ws.endMethod();
	}

	/**
	 * Instantiates the wizard dialog and initializes its controls.
	 */
	public void onCreate(CATDialog source, CATNotification notif, Object p1) {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::onCreate");
		try {
			// A container set before onCreate is kept; otherwise the notifying dialog hosts the
			// wizard layout.
			if (_uiContainer == null) {
				_uiContainer = source;
			}

			// The layout must be instantiated before super.onCreate and the init steps, because
			// they use the combo and label controls it creates.
			_ui = _uiContainer.instanciate(getSearchWizardDialog(), "SearchWizard", this); //$NON-NLS-1$
			if (_uiContainer instanceof CATFrame) {
				((CATFrame) _uiContainer).setConstraints(_ui, new GC(0, 0, 1, 1, 4, 3));
			}

			super.onCreate(source, notif, p1);

			initObjectContext();

			initCriteria();

			// The translator is also used by processSearchCriteria to build the results title, so
			// it must be set before any search runs.
			_translator = new LCATypeNameTranslator();
			_comboTypes.setItemTranslator(_translator);

			if (_comboSources != null) {
				PPRNLSStringArrayIF ai = WSRegisterManager.getRegisterManager(_session).getAdaptersSupportingAccessWidgets(_session, new String[] { "SimpleSearch" }, null); //$NON-NLS-1$
				_comboSources.setItemTranslator(new PPRNLSStringIFTranslator(ai));
			}

			updateTitle();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			ws.endMethod();
		}
	}

	public void onApply(CATDialog source, CATNotification notif, Object obj) {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::onApply");
		try {
			// this is triggered by "Count:" / "Criteria:" button
			if (_currFrame == 0) {
				// the count button hijacks the apply method and passes the
				// request to the SearchUI object.
				_searchUI.onCount(source, notif, obj);
			} else if (_currFrame == 1) {
				// when the user hits apply, he wants the search criteria to
				// pop back up to modify aspects of it.
				this.showPrevious();
				// The results model keeps the criteria of the last search, and these are pushed
				// back into the criteria page.
				_searchUI.setCriteria(_model.getCriteria());
			}
		} finally {
			ws.endMethod();
		}
	}

	/**
	 * Runs the doSourceSelected() method with the selected source.
	 * 
	 * @param source
	 *            CATDialog of the caller
	 * @param notif
	 *            CATNotification of the callee
	 * @param data
	 *            Callback data (unused)
	 */
	public void onSourceSelected(CATDialog source, CATNotification notif, Object data) {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::onTypeSelected");
		try {
			doSourceSelected(_comboSources.getSelection());
		} finally {
			ws.endMethod();
		}
	}

	/**
	 * Runs the doTypeSelected() method with the selected type.
	 * 
	 * @param source
	 *            CATDialog of the caller
	 * @param notif
	 *            CATNotification of the callee
	 * @param data
	 *            Callback data (unused)
	 */
	public void onTypeSelected(CATDialog source, CATNotification notif, Object data) {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::onTypeSelected");
		try {
			doTypeSelected(_comboTypes.getSelection());
		} finally {
			ws.endMethod();
		}
	}

	public void doTypeSelected(String type) {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::doTypeSelected");
		try {
			_webType = type;
			_searchUI.buildUI(_webType);
		} finally {
			ws.endMethod();
		}
	}

	public void doSourceSelected(String source) {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::doTypeSelected");
		try {
			// Throws if the source has no entry in _sourceTypes, because typeList is then null.
			String[] typeList = (String[]) _sourceTypes.get(source);
			String selectedType = initFromList(typeList, _webType);
			_comboTypes.setItems(typeList);
			_comboTypes.setEnable(typeList.length > 1);

			// The type is rebuilt only when the previous type is not in the new source's list,
			// which avoids a needless buildUI.
			if (_webType == null || !selectedType.equals(_webType)) {
				_comboTypes.setSelection(selectedType);
				doTypeSelected(selectedType);
			}
		} finally {
			ws.endMethod();
		}
	}

	protected String getObjectUUID() {
		return (_dataObj != null) ? _dataObj.getObjectUUID() : super.getObjectUUID();
	}

	protected boolean processFrame() {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::processFrame");
		try {
			boolean bSuccess = false;
			switch (_currFrame) {
				case 0:
					bSuccess = processSearchCriteria();
					break;
				case 1:
					bSuccess = processSearchSelections();
					break;
			}
			return bSuccess;
		} finally {
			ws.endMethod();
		}
	}

	protected void initObjectContext() {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::initObjectContext");
		try {
			// Without a readable context object the identity label is hidden.
			_dataObj = getDataObject(ENOVTypeMask.READ_MASK);
			if (_dataObj != null) {
				setupObjectIdentityLabel(_labelObject, _dataObj);
			} else {
				_labelObject.setVisibility(false);
			}
		} catch (Exception e) {
			ws.printError(e);
		} finally {
			ws.endMethod();
		}
	}

	/**
	 * Initializes the source and type lists of the search criteria.
	 */
	protected void initCriteria() {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::initCriteria");
		try {
			initTypeList();
		} catch (Exception e) {
			ws.printError(e);
		} finally {
			ws.endMethod();
		}
	}

	protected void initTypeList() {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::initTypeList");
		try {
			// When no types are available, _webType is cleared so no stale type is used for
			// searching.
			if (initSourceAndTypeCombos(getSearchTypes(), getSearchDefault()))
				doTypeSelected(_comboTypes.getSelection());
			else
				_webType = null;

			ws.println("_webType = " + _webType); //$NON-NLS-1$
		} finally {
			ws.endMethod();
		}
	}

	/**
	 * Sets the type and source combos based on the list of searchTypes passed in.
	 * The initial selection for the type combo will be the webType.
	 * The initial selection for the source combo will be the adapter of the webType.
	 * 
	 * @param searchTypes
	 *            List of type to use in the type combo
	 * @param webType
	 *            WebType of initial selection
	 * @return true if some types are available, false otherwise
	 */
	protected boolean initSourceAndTypeCombos(String[] searchTypes, String webType) {
		boolean bTypeListChanged = true;

		// A null or empty list empties and disables the type combo and hides the source controls.
		if (searchTypes != null && searchTypes.length > 0) {
			String selectedType = initFromList(searchTypes, webType);

			// check if the search is being done on all types of all sources
			if (_comboSources != null) {
				_sourceTypes = separateTypeList(searchTypes);
				String[] sourceList = getKeyList(_sourceTypes);
				_comboSources.setItems(sourceList);
				_comboSources.setEnable(sourceList.length > 1);
				String selectedSource = initFromList(sourceList, getAdapterFromType(selectedType));
				_comboSources.setSelection(selectedSource);

				// A lone ENOVIA source hides the source selector, and the type list stays the full
				// list.
				if (sourceList.length == 1 && sourceList[0].equals("ENOVIA")) { //$NON-NLS-1$
					if (_borderSources != null)
						_borderSources.setVisibility(false);
					_comboSources.setVisibility(false);
				} else {
					if (_borderSources != null)
						_borderSources.setVisibility(true);
					_comboSources.setVisibility(true);

					// limit the type selection list to that source
					// now reset the searchTypes to be types for the source selected
					searchTypes = (String[]) _sourceTypes.get(selectedSource);
					selectedType = initFromList(searchTypes, selectedType);
				}
			}

			// load and initialize the control
			_comboTypes.setItems(searchTypes);
			_comboTypes.setEnable(searchTypes.length > 1);
			_comboTypes.setSelection(selectedType);
		} else {
			bTypeListChanged = false;
			_comboTypes.setItems(new String[0]);
			_comboTypes.setEnable(false);

			if (_comboSources != null) {
				_comboSources.setItems(new String[0]);
				_comboSources.setVisibility(false);

				if (_borderSources != null)
					_borderSources.setVisibility(false);
			}
		}

		return bTypeListChanged;
	}

	/**
	 * Runs the search and fills the results table.
	 * 
	 * @return false if nothing matches the criteria or the search failed
	 */
	protected boolean processSearchCriteria() {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::processSearchCriteria");
		try {
			PPRCriteria query = createQuery();

			// The count pre-check runs only for queries that support counting; other queries go
			// straight to the results page even if they would be empty.
			if (PPRQueryServices.supportsCount(_session, query)) {
				int count = PPRQueryServices.getQueryObjectsCount(_session, query);
				if (count <= 0) {
					// Refreshes the count shown in the criteria UI before reporting that nothing
					// was found.
					_searchUI.onCount(_searchUI, null, null);

					String msg = _ui.getNLS("Message.ZeroSearchResults", "No object matching criteria"); //$NON-NLS-1$ //$NON-NLS-2$
					MessageStack.push(new Message(msg, 2), _session);
					showStatusMessage("pprSearchWizard", "Message.ZeroSearchResults.Title", false); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
			}

			String sTitle = MessageFormat.format(_borderResults.getNLS("Title", "{0} Search Results"), //$NON-NLS-1$ //$NON-NLS-2$
					new String[] { _translator.translate(_comboTypes, _webType) });
			_borderResults.setTitle(sTitle);

			// A new model is created for every search, replacing the previous results.
			_model = new PPRSearchWizardTableModel(_table);
			_model.init(query.getAdapter(), query);

			// The "AttachList" prefix keys this table's preferences apart from other results
			// tables.
			_model.setPreferencePrefix("AttachList"); //$NON-NLS-1$
			_table.setKeyModel(_model);
			_table.setFirstLine(0);

			// Set the selection being multi in selection enabled
			_table.setMultipleSelection(canMultiSelectResults());

			return true;
		} catch (Exception e) {
			ws.printError(e);
			return false;
		} finally {
			ws.endMethod();
		}
	}

	/**
	 * Create query from currently selected criteria Might be modified to set a
	 * criteria queryContext
	 * 
	 * @return Query
	 */
	protected PPRCriteria createQuery() {
		return _searchUI.createQuery();
	}

	/**
	 * Whether we allow multiple selection while displaying results
	 * 
	 * @return true if configuration allow, allow, otherwise don't
	 */
	protected boolean canMultiSelectResults() {
		return true;
	}

	/**
	 * Runs the command on the selected results.
	 * 
	 * @return false if no row is selected
	 */
	protected boolean processSearchSelections() {
		WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "SearchWizardController::processSearchSelections");
		try {
			// Test if some objects have been selected
			String[] selectedObjects = _table.getSelectedKeys();
			// An empty selection keeps the wizard on the results page with a message and does not
			// run the command.
			if (null == selectedObjects || selectedObjects.length == 0) {
				ws.println("No rows selected before performing command"); //$NON-NLS-1$
				String msg = _ui.getNLS("Message.EmptySelection", "Please select at least one object"); //$NON-NLS-1$ //$NON-NLS-2$
				MessageStack.push(new Message(msg, 2), _session);
				showStatusMessage("pprSearchWizard", "Message.ZeroSearchResults.Title", false); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}

			ws.println("The number of selected rows= " + selectedObjects.length); //$NON-NLS-1$

			// The selection is read again here, so the keys passed to the command are the table's
			// current selection.
			runCommand(_table.getSelectedKeys());

			return true;
		} finally {
			ws.endMethod();
		}
	}

	protected void internalSetDialogBoxButtons(int frameIndex) {
		if (frameIndex == 0) {
			// On the criteria page, OK runs the search and Apply is relabelled as Count, matching
			// onApply.
			String sCount = JdgResourceManager.getStringValue(_session, "lcaSearch", "ButtonArea.OK.Title", "Search"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			_dialogBox.setOKTitle(sCount);
			String sCriteria = JdgResourceManager.getStringValue(_session, "lcaSearch", "ButtonArea.Apply.Title", "Count"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			_dialogBox.setAPPLYTitle(sCriteria);
		} else if (frameIndex == 1) {
			// Wizard-specific titles take precedence; the shared "lcaSearch" resources are used
			// only when none is defined.
			String sOK = this.getStringValue("CommandButton.Title", null); //$NON-NLS-1$
			if (sOK == null) {
				sOK = JdgResourceManager.getStringValue(_session, "lcaSearch", "CommandButton.Title", "OK"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			_dialogBox.setOKTitle(sOK);

			String sCriteria = this.getStringValue("CriteriaButton.Title", null); //$NON-NLS-1$
			if (sCriteria == null) {
				sCriteria = JdgResourceManager.getStringValue(_session, "lcaSearch", "CriteriaButton.Title", "Criteria"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			_dialogBox.setAPPLYTitle(sCriteria);
		}
	}

	/**
	 * Build a PortalUIDs array for objects and pass them back to the
	 * runCommand method;
	 * 
	 * @param objUUID
	 */
	protected void runCommand(String[] objUUID) {
		// get PortalUIDs from UUIDs
		runCommand(LCAJPortalUtils.getUUIDsPortalUIDs(_session, objUUID));
	}

	/**
	 * Build an ENOVIDataObjects array for objects and pass them back to the
	 * runCommand(ENOVIDataObject[]) method Uses the objUrlPrefix to fill the
	 * the iconURL information
	 */
	protected void runCommand(PortalUID[] objPortalUIDs) {
		// convert to ENOVIDataObject
		ENOVIDataObject[] srcObjects = new ENOVIDataObject[objPortalUIDs.length];
		// Conversion keeps the order and count of the selected keys, passing _urlDocPrefix to each
		// object.
		for (int i = 0; i < objPortalUIDs.length; i++) {
			srcObjects[i] = LCAJPortalUtils.convertPortalUIDtoENOVIDataObject(_session, objPortalUIDs[i], _urlDocPrefix);
		}
		runCommand(srcObjects);
	}

	protected abstract void runCommand(ENOVIDataObject[] objectsToProcess);

	/**
	 * Takes an array of types and returns a Hashtable where each source per se
	 * appears once as key with all its associated types as values for that
	 * source.
	 * 
	 * @param types
	 *            Array of "source/type" strings
	 * @return Hashtable which keys are sources and with associated types
	 */
	public static Hashtable separateTypeList(String[] types) {
		Hashtable typeList = new Hashtable();
		String[] newArray = null;
		Vector tVector = null;
		String key = null;

		for (int i = 0; i < types.length; i++) {
			String type = types[i];
			// Types without a '/' are grouped under "ENOVIA". For example, {"Part", "VPM/Part"}
			// gives ENOVIA→["Part"] and VPM→["VPM/Part"].
			key = getAdapterFromType(type);

			tVector = (Vector) typeList.get(key);
			if (tVector == null) {
				tVector = new Vector();
				typeList.put(key, tVector);
			}

			tVector.addElement(type);
		}

		// Each key's Vector is replaced by a String[] in place; existing keys are overwritten
		// rather than added, and callers later cast the values to String[].
		Enumeration keyList = typeList.keys();
		while (keyList.hasMoreElements()) {
			key = (String) keyList.nextElement();
			tVector = (Vector) typeList.get(key);
			if (tVector.size() == 0) {
				// no type
				typeList.remove(key);
			} else {
				newArray = new String[tVector.size()];
				tVector.copyInto(newArray);
				typeList.put(key, newArray);
			}
		}

		return typeList;
	}

	/**
	 * Returns list of keys in the Hashtable.
	 * 
	 * @param sourceTypes
	 *            Hashtable which keys are returned
	 * @return List of keys
	 */
	public static String[] getKeyList(Hashtable sourceTypes) {
		// Key order follows Hashtable enumeration, not input order, so the order of sources in the
		// combo is not defined.
		String[] sourceList = new String[sourceTypes.size()];
		Enumeration keyList = sourceTypes.keys();
		int i = 0;
		while (keyList.hasMoreElements())
			sourceList[i++] = keyList.nextElement().toString();

		return sourceList;
	}

	/**
	 * Returns the adapter part of a webType.
	 * If no adapter is defined in the type, assume it refers to ENOVIA.
	 * 
	 * @param type
	 *            WebType as Source/Type : ie: "VPM/Part".
	 * @return Adapter of the type
	 */
	public static String getAdapterFromType(String type) {
		String adapter = "ENOVIA"; //$NON-NLS-1$
		// The adapter is the text before the first '/', so "VPM/Part" gives "VPM", and "/Part"
		// gives an empty adapter.
		int i = type.indexOf('/');
		if (i > -1)
			adapter = type.substring(0, i);

		return adapter;
	}

	/**
	 * Returns "setValue" if found in the "items" list or items[0] otherwise.
	 * 
	 * @param items
	 *            list where value needs to be found.
	 * @param setValue
	 *            value to be found in the list.
	 * @return Either the element value is it exists in list or the first element
	 *         of the list
	 */
	public static String initFromList(String[] items, String setValue) {
		// Requires a non-empty items array, because the fallback reads items[0]. Matching uses
		// equals, so a value that is not found, or a null value, falls back to the first item.
		if (setValue == null)
			return items[0];

		int i = 0;
		while (i < items.length && !items[i].equals(setValue))
			i++;

		if (i == items.length)
			return items[0];

		return setValue;
	}

}
