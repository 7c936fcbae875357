package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.homepage;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaSort;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model.PPRPortalUIDPagedTableModel;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletBase;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletIF;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;

/**
 * A generic implementation of Homelet for displaying a list from a 
 * chosen type and query criteria.
 *   
 * It is mainly defined/configured through the XML portal configuration:
 * <pre>
 * &lt;Homelet Component="PPRJNavigatorCommonUI.PPRNCUIComponents.GenericSearchHomelet"&gt;
 *   &lt;Criteria 
 *     DisplayType="Any" Adapter="ENOVIA" Environment="ENOVIAV5" Type="Person">
 *     &lt;Condition Attr="V<!-- -->_UserId" Operator="LIKE" Operand="*">
 *   &lt;/Criteria>
 * &lt;/Homelet>
 * </pre>
 * 
 */
public class GenericSearchHomelet extends LCAHomeletBase implements LCAHomeletIF {
	/**
	 * the trace name
	 */
	private static final String TRACE_NAME = "PPRJNavigatorCommonUI.PPRNCUIComponents.GenericSearchHomelet"; //$NON-NLS-1$

	/**
	 * the adapter name to query
	 */
	protected String _adapter;
	/**
	 * the environment to look at
	 */
	protected String _env;
	/**
	 * the type to search
	 */
	protected String _type;
	/**
	 * the session
	 */
	protected CATSession _session;
	/**
     * criteria fo query
     */
	protected PPRCriteria _criteria;
	/**
	 * table model
	 */
	protected PPRPortalUIDPagedTableModel _model;
    /**
     * Inner CATDialogFrame component rendering.
     */
    public CATDialogFrame _dialogFrame;
    /**
     * Inner result table rendering
     */
    public CATTable _table;
    
    protected static final String DETAILS_CMD = "Details";
    protected static final String REFRESH_CMD = "Refresh";
    
    
	/**
	 * this override extends the ancestors to perform some intialization
	 */
	public void initHomeletDefinition(CATDialog parent, String homeletName, CATXMLNode xmlNode) 
	{		
		// super call
		super.initHomeletDefinition(parent, homeletName, xmlNode);
		// Retrieve session
		_session = _parent.getSession();
		// use standard call to create table dialog
		_xml.setAttr("Dialog", "lcaHomeletSearch");
		// extract settings from XML
		getAdapterInfo();
	}

	/**
	 * Interface LCAHomeletIF override to display results when available
	 */
	public CATDialog getContent()
	{
		// no content until the adapter is available
		CATDialog result = null;
		// first, check adapter availability
		String[] adapterList = new String[]{_adapter};
		// Only the configured adapter is checked; with no Adapter attribute the list holds a
		// single null entry.
		AdapterServices services = new AdapterServices();
		if (services.checkAdapters(_parent, adapterList))
		{
			// display (without delay)
			displayResults();
			// _rendering is set by displayResults on first use, so it is non-null here.
			result = _rendering;
		}
		// do not interfere with invalid (likely axl missing) 
		else if (_noValidDisplay)
		{
			// Content stays null when a previous initialization failed or no criteria could be
			// built.
			System.out.println(" ... skipping content for Homelet: " + getTitle()); //$NON-NLS-1$
		}
		//init inactive adapters, store inited()
		else if (_session.getVolatileProperty(this.toString()) == null)
		{
			// Adapter initialization is asynchronous; one of the two callbacks later sets
			// _noValidDisplay and, on success, builds the model.
			services.checkAndInitAdapters(_parent, adapterList, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO"); //$NON-NLS-1$ //$NON-NLS-2$
			// The homelet itself, keyed by its toString, marks that initialization was already
			// requested, so later getContent calls return null without starting it again.
			_session.setVolatileProperty(this.toString(), this);		
			// Dropping the model makes the success callback build a fresh one once the adapters
			// are up.
			_model = null;
		}
		
		return result;
	}
		
	/**
	 * default rendering from the super class, with its title taken from the message catalog when declared
	 */
	protected CATDialog dftGetContent()
	{
		CATDialog result = super.getContent();
		// some specific render NLS: take portal title string as default
		String titleNLS = _xml.getAttr("MsgCatalog", null); //$NON-NLS-1$
		if (_rendering != null 
			&& _rendering instanceof CATDialogFrame 
			&& titleNLS != null)
		{
			((CATDialogFrame)_rendering).setTitle(
				JdgResourceManager.getStringValue(_parent, 
					titleNLS, _name+".Title", _rendering.getNLS("Title", null))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}
	
	/**
	 * displays result with caching strategy
	 */
	protected void displayResults() 
	{
		WSTrace displayResults = WSTraceMgr.startMethod(TRACE_NAME, "GenericSearchHomelet::displayResults"); //$NON-NLS-1$
		try
		{
			// lazy intialization
			if (_rendering == null)
				_rendering = dftGetContent();
			// recreate PPRCriteria
			if (_criteria == null)
			{
				// The criteria is built once and then reused; a new criteria always forces a new
				// model so the table matches the query.
				_criteria = getPPRCriteria();
				// force model reset
				_model = null;
			}
			// A null criteria (no Criteria node or no Type) is remembered as an invalid display,
			// which getContent then skips.
			if (_criteria != null)
			{
				// create model
				if (_model == null)
				{
					_model = initTableModel(_criteria);
					resetCountInfo();
				}
			}
			else
				_noValidDisplay = true;
		}
		finally
		{
			displayResults.endMethod();
		}	
	}

	/**
	 * Creates the paged table model for the criteria and binds it to the result table.
	 * @param pprCriteria the query criteria
	 * @return the new table model
	 */
	private PPRPortalUIDPagedTableModel initTableModel(PPRCriteria pprCriteria) 
	{
		// The two true flags are passed as the model constructor defines them; the model is bound
		// to _table, so _table must exist before the first display.
		PPRPortalUIDPagedTableModel tableModel = new PPRPortalUIDPagedTableModel(_table, pprCriteria, true, true);
		_table.setKeyModel(tableModel);
		// The refresh is queued rather than run inline, so getContent returns the frame before
		// rows are fetched.
		_table.requestAsyncRefresh();	// asynchronous refresh
		// A new callback is registered each time a model is built; displayResults builds one only
		// when _model is null.
		_table.addCallback(_table.getToolbarNotification(), this, "onTableToolbarCommand", null); //$NON-NLS-1$
		return tableModel;
	}
	
	/**
	 * Updates the result count and the toolbar commands matching it.
	 */
	protected void resetCountInfo() 
	{
		// _count keeps its previous value when there is no criteria, so the toolbar reflects the
		// last known count.
		if (_criteria != null)
			_count = _model.getKeyCount();
		// "Details" is only offered when there are results
		String[] refreshOnly = new String[]{REFRESH_CMD};
		String[] refreshAndDetails = new String[]{REFRESH_CMD, DETAILS_CMD};
		// add search toolbar model to table
		_table.setToolbar(new SearchToolbarMenuModel(this, _table, _count > 0 ? refreshAndDetails : refreshOnly));
	}

	/**
	 * Load defaults from XML 
	 */
	protected void getAdapterInfo() 
	{
		// Only the first child is read, so the Criteria element must be the first child of the
		// Homelet node.
		CATXMLNode criteriaNode = _xml.getFirstChild();
		if (criteriaNode.tagIs("Criteria")) { //$NON-NLS-1$
			// Adapter falls back to the current _adapter value; Environment defaults to "default";
			// Type has no default, and without it no query is built.
			_adapter = criteriaNode.getAttr("Adapter", _adapter); //$NON-NLS-1$
			_env = criteriaNode.getAttr("Environment", "default"); //$NON-NLS-1$ //$NON-NLS-2$
			_type = criteriaNode.getAttr("Type", null); //$NON-NLS-1$
		}
	}	
	
	/**
	 * @return criteria for table model
	 */
	protected PPRCriteria getPPRCriteria() 
	{
		return initCriteriaFromXml();
		
	}
	
	/**
	 * @return session user 
	 */
	protected String getUserID()
	{
		ENOVILogonToken token = LCAJDialogUtils.getLogonToken(_parent);
		// The logon token user is upper-cased, while the session fallback is returned as is.
		if (token != null)
			return token.getUserId().toUpperCase();
		else
			return _session.getUserID();
	}
	
	/**
	 * Initialize criteria from the XML declaration 
	 * @return the criteria, or null when no Criteria node or no type is declared
	 */
	private PPRCriteria initCriteriaFromXml()
	{
		String userID = null;
		PPRCriteria result = null;
		CATXMLNode criteriaXml = _xml.getFirstChild();
	 	if (criteriaXml.tagIs("Criteria") && _type != null) 
		{
			// Conditions are combined with AND; search level -1 is passed unchanged to the
			// criteria.
			result = new PPRCriteria(1);
			result.setSearchLevel(-1);
			result.setMultiOperator("AND"); //$NON-NLS-1$
			result.setAdapter(_adapter);
			result.setTypeName(_type);
			result.setCaseSensitive(criteriaXml.getAttr("CaseSensitive", "true")); //$NON-NLS-1$ //$NON-NLS-2$
			result.setEnvironment(_env);
			ENOVIType enoviaType = null;
			// _adapter must be non-null here; a Criteria node without Adapter fails on this
			// comparison.
			if (_adapter.equals("ENOVIA")) //$NON-NLS-1$
			{
				// ENOVIType will help us access physical ids
				enoviaType = ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(_session))
						.getType(_type, ENOVTypeMask.QUERY_MASK);
			}
			// add sorter
			String sortColumn = criteriaXml.getAttributeValue("SortColumn");
			// Sorting is optional; AscOrder is ascending unless it equals FALSE in any letter
			// case.
			if (sortColumn != null)
			{
				String strAsc = criteriaXml.getAttr("AscOrder", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				boolean bAsc = true;
				if (strAsc != null && strAsc.equalsIgnoreCase("FALSE")) //$NON-NLS-1$
					bAsc = false;
				result.addSort(new PPRCriteriaSort(sortColumn, bAsc));
			}
			// criteria added in Criteria level
			Enumeration criteriaSub = criteriaXml.getChildren();
			// Conditions are read in document order and reading stops at the first child that is
			// not a Condition, so Conditions must come first.
			while (criteriaSub.hasMoreElements()) 
			{
				CATXMLNode condition = (CATXMLNode) criteriaSub.nextElement();
				if (condition.tagIs("Condition")) { //$NON-NLS-1$
					String attrName = condition.getAttributeValue("Attr"); //$NON-NLS-1$
					String opName = condition.getAttr("Operator", "="); //$NON-NLS-1$ //$NON-NLS-2$
					String opValue = condition.getAttributeValue("Operand"); //$NON-NLS-1$
					
					// The operand CURRUSER is replaced by the session user, looked up once for all
					// conditions; it stays literal if no user is found.
					if (opValue != null && opValue.equals("CURRUSER")){ //$NON-NLS-1$
						if (userID == null)
							userID = getUserID();
						
						if (userID != null)
							opValue = userID;
					}
					// A Condition without Operand is dropped rather than added with a null value.
					if (opValue != null )
					{
						//replace the label (V_Null, V_Coordinates, ...) by the physical name (implements query on enoviatype)
						if (enoviaType != null)
						{
							// Attribute labels known to the ENOVIA type are swapped for their ID;
							// unknown names are passed through unchanged.
							if (enoviaType.getAttribute(attrName) != null)
								attrName = enoviaType.getAttribute(attrName).getID();
						}						
						result.addCondition(new PPRCriteriaCondition(attrName,opName,opValue));
					}
				}
				else
					break;
			}
		}
		return result;
	}
	
	public void onAfterInitAdaptersOK(String[] adapterlist)
	{
		// something in context might have changed. For now reset and refresh
		_noValidDisplay = false;
		displayResults();
	}
	
	public void onAfterInitAdaptersKO(String[] adapterlist, CATPPRCtrlError error)
	{
		// adapters unavailable: mark display as invalid and report the error
		_noValidDisplay = true;
		if (error != null) 
		{
			CATPPRWidgetError widgetError = new CATPPRWidgetError(error, "PPRNCUIAccess", "check_error"); //$NON-NLS-1$ //$NON-NLS-2$
			// Only the first adapter name is reported, as parameter 1 of the message.
			if (adapterlist != null && adapterlist.length > 0) {
				widgetError.setParameter(1, adapterlist[0]);
			}
			// popup the message on parent container
			CATDocumentManager docmgr = CATDocumentManager.getDocumentManager(_parent);
			if (docmgr != null) {
				docmgr.errorBox(widgetError, "PPRNCUIAccess", 2); //$NON-NLS-1$
			}
		} 
	}
	
	
	/**
	 * handle toolbar commands
	 * @param dialog
	 * @param notif
	 * @param data
	 */
	public void onTableToolbarCommand(CATDialog dialog, CATNotification notif, Object data)
	{
		WSTrace onTableToolbarCommand = WSTraceMgr.startMethod(TRACE_NAME, "TableToolbarHandler::onTableToolbarCommand"); //$NON-NLS-1$
		try
		{
			onTableToolbarCommand.println("onTableToolbarCommand called with '" //$NON-NLS-1$
					+ (notif == null ? "<null>" : notif.toString()) + "' object data is '" //$NON-NLS-1$
					+ (data == null ? "<null>" : data.toString()) + "'"); //$NON-NLS-1$
			// retrieve command from notification
			String commandId = null;
			// Any other notification type leaves commandId null, and the comparison below then
			// fails.
			if (notif instanceof CATMenuNotification) {
				commandId = ((CATMenuNotification)notif).getCommand();
			}
			// refresh display
			if (commandId.equals(REFRESH_CMD)) 
			{
				// clear any association with table widget to reflect on latest content
				_model.clearCache();
				// reset count info
				resetCountInfo();
			}
			else if (commandId.equals(DETAILS_CMD)) 
			{
				CATDocumentManager docmgr = CATDocumentManager.getDocumentManager(dialog);
				// store criteria in session for the results page
				String uid = new CATUUID().toString();
				// The criteria is shared through the session under a fresh UUID key, and the
				// results page receives only that key.
				_session.setProperty("Criteria" + uid, _criteria); //$NON-NLS-1$
				docmgr.stack("PPRAccessSearchResults", "CriteriaUUID=" + uid); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		finally
		{
			onTableToolbarCommand.endMethod();
		}
	}
	
	/**
	 * Search results toolbar model
	 *
	 */
	private static class SearchToolbarMenuModel extends CATSimpleMenuModel 
	{
		private final GenericSearchHomelet homelet;
		
		/**
		 * create a new search result toolbar manager 
		 * @param homelet
		 * @param dialog
		 * @param commands
		 */
		public SearchToolbarMenuModel(GenericSearchHomelet homelet, CATDialog dialog, String[] commands) {
			super(dialog, commands);
			this.homelet = homelet;
		}

		/**
		 * Override of super implementation to find toolbar item icon
		 */
		public String getItemIcon(String commandId, Object data) {
			String result = null;
			
			if (commandId != null) 
			{
				if (commandId.equals(DETAILS_CMD))
					result = "icons/small/I_CMD_PNRGetCrit.gif"; //$NON-NLS-1$
				else if (commandId.equals(REFRESH_CMD)) 
					result = "icons/small/I_CMD_lcarefresh.gif"; //$NON-NLS-1$
			}
			return result;
		}
	}
	
}
