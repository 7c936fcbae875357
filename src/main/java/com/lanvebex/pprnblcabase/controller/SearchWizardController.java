package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.model.ENOVDataPPRTableModel;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCATypeNameTranslator;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.pprnblcabase.utils.MessageStack;
import com.lanvebex.pprnblcabase.view.LCASearchUI;

import java.text.MessageFormat;

/**
 * Controller of the Search Wizard.
 */
public abstract class SearchWizardController extends WizardController
{

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.SearchWizardController";

	/**
	 * The constructor
	 */
	public SearchWizardController()
	{
		WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::SearchWizardController").endMethod();
	}

	/**
	 * Specifies the search for types that should appear in the type list.
	 */
	protected String[] getSearchTypes()
	{
		return new String[] {
				"Action",
				"ECO",
				"ECR",
				"Document",
				"DocRevision",
				"Folder",
				"TOCFolder",
				"RscOrg",
				"RscRole",
				"RscPerson",
				"RscProject",
				"Part",
				"PartInstance",
				"ProductClass",
				"ProductComponent",
				"ProductInstance",
				"ProductRootClass",
				"ProductSpecification",
				"WFActivity",
				"WFManualActivity",
				"WFApprovalActivity",
				"WFProcess",
				"WFTemplate",
		};
	}

	/**
	 * Specifies the default search type that should appear in the type list.
	 */
	protected String getSearchDefault()
	{
		return _webType;
	}

	/**
	 * Specifies the name of the search wizard UI definition.
	 */
	protected String getSearchWizardDialog()
	{
		return "lcaSearchWizard";
	}

	// The controller of the SearchUI frame
	public LCASearchUI _searchUI;

	// The UI container
	public CATDialog _uiContainer;

	// The object of interest
	protected ENOVIDataObject _dataObj;

	// The UI
	protected CATDialog _ui;

	// The selected web type
	protected String _webType;

	// The query results
	protected ENOVIDataObject[] _queryResults;

	// The objects label
	public CATLabel _labelObject;

	// The type combo
	public CATComboBox _comboTypes;

	// The results border
	public CATWebPartFrame _borderResults;

	// The results table
	public CATTable _table;

	// The table content model
	protected ENOVDataPPRTableModel _model;

	/**
	 * Callback of the dialog interface called at creation of the widget
	 */
	public void onCreate(CATDialog dialog, CATNotification notification, Object object)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::onCreate");

		try
		{
			if (_uiContainer == null)
			{
				_uiContainer = dialog;
			}

			// Construct the UI
			_ui = _uiContainer.instanciate(getSearchWizardDialog(), "SearchWizard", this);

			// Only a frame container takes layout constraints; other containers place the UI
			// themselves.
			if (_uiContainer instanceof CATFrame)
			{
				((CATFrame)_uiContainer).setConstraints(_ui, new GC(0, 0, 1, 1, 4, 3));
			}

			// Must follow instantiation, because the base onCreate calls showFrame(0), which reads
			// the frames and button area the UI definition creates.
			super.onCreate(dialog, notification, object);

			// Initialize the criteria
			initObjectContext();
			// Fills the type combo and may call doTypeSelected, which needs _searchUI; nothing
			// here sets _searchUI, so it must already be bound by then.
			initCriteria();

			// Configure the combo to show translated type names
			LCATypeNameTranslator translator = new LCATypeNameTranslator();
			_comboTypes.setItemTranslator(translator);

			// Repeats the title update once criteria and types are in place after the base class
			// showed frame 0.
			updateTitle();
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Callback of the dialog interface called at criteria selection
	 */
	public void onApply(CATDialog dialog, CATNotification notification, Object object)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::onApply");

		try
		{
			// Frame 0 is the criteria page and Apply means "Count"; frame 1 is the results page
			// and Apply means "Criteria".
			if (_currFrame == 0)
			{
				// Show the number of matching results to the user
				_searchUI.onCount(dialog, notification, object);
			}
			else if (_currFrame == 1)
			{
				// On Criteria pushed from Selection page, switch back to the
				// criteria page
				showPrevious();
				// Going back resets the type list, so the type combo returns to its default, or
				// stays on the current type.
				initCriteria();
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Handle the change in type.
	 */
	public void onTypeSelected(CATDialog dialog, CATNotification notification, Object data)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::onTypeSelected");

		try
		{
			doTypeSelected(_comboTypes.getSelection());
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Handle the change in type.
	 */
	public void doTypeSelected(String webType)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::doTypeSelected");

		try
		{
			_webType = webType;
			_searchUI.buildUI(_webType);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/*********************************************************************
	 * Implementation
	 *********************************************************************/

	/**
	 * Performs a custom command. Derived classes should implement the custom
	 * command to be performed on the objects selected among the search results.
	 */
	protected abstract void runCommand(ENOVIDataObject[] selection);

	/**
	 * Get the UUID of the object of interest.
	 */
	protected String getObjectUUID()
	{
		// Falls back to the base class UUID when no object of interest was found.
		return (_dataObj != null) ? _dataObj.getObjectUUID() : super.getObjectUUID();
	}

	/**
	 * Called by onOK of the dialog interface
	 */
	protected boolean processFrame()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::processFrame");

		try
		{
			// Frame indexes other than 0 and 1 never advance the wizard.
			boolean next = false;
			// perform action corresponding to displayed page and shows next
			// frame on success
			switch (_currFrame)
			{
				case 0 :
					next = processSearchCriteria();
					break;
				case 1 :
					next = processSearchSelections();
					break;
			}
			return next;
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Initialize the object of interest and set the label.
	 */
	protected void initObjectContext()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::initObjectContext");

		try
		{
			// Any failure here is only traced, leaving the label as the UI definition set it.
			_dataObj = getDataObject(ENOVTypeMask.READ_MASK);

			if (_dataObj != null)
			{
				// Setup the icon and text corresponding to object
				setupObjectIdentityLabel(_labelObject, _dataObj);
			}
			else
			{
				_labelObject.setVisibility(false);
			}
		}
		catch (Exception e)
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Initialize the criteria UI, reset all the controls to default settings.
	 */
	protected void initCriteria()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::initCriteria");

		try
		{
			initTypeList();
		}
		catch (Exception e)
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Finds the best matching string in list corresponding to preferred string.
	 * An exact match is assumed when possible falling back on first entry.
	 */
	protected String initFromList(String[] list, String preferred)
	{
		// No preference means the first entry; list must hold at least one element, or list[0]
		// throws.
		if (preferred == null)
			return list[0];

		int i;
		for (i = 0; i < list.length; i++)
		{
			if (list[i].equals(preferred))
				break;
		}

		// The loop ran to the end without a match, so the preferred value is not offered and the
		// first entry is used instead.
		if (i == list.length)
			return list[0];

		return preferred;
	}

	/**
	 * Sets the type list and selects default based on preferences or just first
	 * type.
	 */
	protected void initTypeList()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::initTypeList");

		try
		{
			String[] types = getSearchTypes();
			// types might be null if no valid type
			if (types != null)
			{
				_comboTypes.setItems(types);
				String selection = initFromList(types, getSearchDefault());
				// With only one type there is nothing to choose, so the combo is disabled but
				// still shows that type.
				_comboTypes.setEnable(types.length > 1);
				_comboTypes.setSelection(selection);
				// Reference comparison on purpose: when the default is _webType itself,
				// initFromList returns that same string and no rebuild happens; any other string,
				// even one with equal text, triggers doTypeSelected and rebuilds the search UI.
				if (selection != _webType)
					doTypeSelected(selection);
				trace.println("_webType = " + _webType);
			}
			else
			{
				// No searchable type: clear the selection and empty the combo so no stale type
				// stays selectable.
				_webType = null;
				_comboTypes.setItems(new String[0]);
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Process the search criteria by securing a table content model from the
	 * query to feed into the table.
	 */
	protected boolean processSearchCriteria()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::processSearchCriteria");

		try
		{
			ENOVIQuery query = createQuery();
			// A zero or negative count stops the wizard on the criteria page; only a positive
			// count moves to the results frame.
			int count = query.runQuery();

			if (count <= 0)
			{
				// Show a message to the user
				String msg = _ui.getNLS("Message.ZeroSearchResults",
						"No object matching criteria");

				// The severity code 2 is passed as it stands to Message.
				MessageStack.push(new Message(msg, 2),
						_session);

				// Place a link in the status bar of the dialog box.
				showStatusMessage("lcaSearchWizard",
						"Message.ZeroSearchResults.Title", false);

				return false;
			}
			// Add the type label to the title
			String formatStr = _borderResults.getNLS("Title", "{0} Search Results");
			// Builds the title from the translated label of the current type, for example "{0}
			// Search Results" becomes "Part Search Results".
			Object[] titleArgs = { ENOVWebType.getWebType(_webType).getLabel(_session) };
			String title = MessageFormat.format(formatStr, titleArgs);

			_borderResults.setTitle(title);

			// Set the model of the results table
			_model = new ENOVDataPPRTableModel(_table, _webType, query);

			_model.setPreferencePrefix("AttachList");

			_table.setKeyModel(_model);

			// Column sorting is delegated to the model, which owns the row order.
			_table.addCallback(_table.getColumnSortNotification(),
					_model,
					"onColumnSort",
					null);

			_table.setMultipleSelection(canMultiSelectResults());

			return true;
		}
		catch (Exception e)
		{
			// Any exception is traced and falls through to return false, so the wizard stays on
			// the criteria page.
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}
		return false;
	}

	/**
	 * Builds a query using search criteria
	 */
	protected ENOVIQuery createQuery()
	{
		return _searchUI.createQuery();
	}

	/**
	 * Determines whether multi-result are allowed.
	 */
	protected boolean canMultiSelectResults()
	{
		return true;
	}

	/**
	 * Process selected search results.
	 */
	protected boolean processSearchSelections()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"SearchWizardController::processSearchSelections");

		try
		{
			String[] selectedRows = _table.getSelectedKeys();

			// An empty selection keeps the wizard on the results page and reports it through the
			// message stack.
			if (selectedRows == null || selectedRows.length == 0)
			{
				trace.println("No rows selected before performing command");

				String msg = _ui.getNLS("Message.EmptySelection",
						"Please select at least one object");

				MessageStack.push(new Message(msg, 2),
						_session);

				// Place a link in the status bar of the dialog box.
				showStatusMessage("lcaSearchWizard",
						"Message.ZeroSearchResults.Title", false);

				return false;
			}

			trace.println("The number of selected rows= " + selectedRows.length);

			// Get the objects corresponding to the selection
			ENOVIDataObject[] selection = _model.getSelectedObjects();

			// Returning true lets onOK call showNext; with no later frame, showFrame only resets
			// the button titles.
			runCommand(selection);

			return true;
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Override for wizard button titling.
	 */
	protected void internalSetDialogBoxButtons(int frameId)
	{
		if (frameId == 0)
		{
			String title = JdgResourceManager.getStringValue(_session,
					"lcaSearch",
					"ButtonArea.OK.Title",
					"Search");
			_dialogBox.setOKTitle(title);

			title = JdgResourceManager.getStringValue(_session,
					"lcaSearch",
					"ButtonArea.Apply.Title",
					"Count");
			_dialogBox.setAPPLYTitle(title);
		}
		else if (frameId == 1)
		{
			// A title defined for this dialog takes precedence over the shared lcaSearch resource
			// and its default.
			String title = getStringValue("CommandButton.Title", null);

			if (title == null)
				title = JdgResourceManager.getStringValue(_session,
						"lcaSearch",
						"CommandButton.Title",
						"OK");

			_dialogBox.setOKTitle(title);

			title = getStringValue("CriteriaButton.Title", null);

			if (title == null)
				title = JdgResourceManager.getStringValue(_session,
						"lcaSearch",
						"CriteriaButton.Title",
						"Criteria");

			_dialogBox.setAPPLYTitle(title);
		}
	}
}
