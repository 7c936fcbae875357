package com.lanvebex.pprnblcabase.view;

import com.lanvebex.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDateEditor;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.model.SearchTableModel;
import com.lanvebex.pprnblcabase.notifications.LCASearchNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.QueryUtils;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRNLSStringIFTranslator;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The LCASearchUI class handles the search user interface. Given the name of the type to be searched,
 * it builds a simple search page rendered by an AttributesView object and an advanced search page
 * where conditions are defined one by one. The onSearch() method creates the query and sends it in a
 * search notification; the onCount() method runs it and shows the number of results.
 */

public class LCASearchUI extends CATUserDialog
{
    public CATTabPage	_tabPageSearch	;
    public CATWebPartFrame	_sCriteriaBorder	;
    public CATFrame	_sCriteriaFrame	;
    public CATCheckBox	_sCaseSensitive	;
    public CATWebPartFrame	_sCountBorder	;
    public CATLabel	_sCountNumber	;
    public CATWebPartFrame	_aCriteriaBorder	;
    public CATFrame	_aCriteriaFrame	;
    public CATComboBox	_cbAttribute	;
    public CATButton	_btnAddCriteria	;
    public CATTable	_tblDCondition	;
    public CATComboBox	_cbDCondition	;
    public CATComboBox	_cbQCondition	;
    public CATCheckBox	_aCaseSensitive	;
    public CATWebPartFrame	_aCountBorder	;
    public CATLabel	_aCountNumber	;
    
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCASearchUI";

	private static final String XML_FILE = "lcaSearchUI";

	private static final short SIMPLE = 0;
	private static final short ADVANCED = 1;

	protected String		_noun = null;
	protected ENOVIType _type = null;
	protected short			_mode = SIMPLE;
	protected Vector		_defaultCriteria;
	protected AttributesView	_attrView;
	protected Vector		_advAttrList = null;
	protected Vector _advCriteria = null;
    protected SearchTableModel srchTableModel = null;
    protected CATSimpleMenuModel srchMenuModel = null;
    protected final static String[] cmdsAdvCriteriaCondition = {"REMOVE_CONDITION", "REMOVE_ALL_CONDITIONS"};

	protected CATDialog _currAdvWidget = null;
	private LCASearchNotification _searchNotif;

	/**
	 *	<b>Definition:</b> Constructor, initialize the instance.
	 *
	 *	@param iParent A CATDialog instance that initialize the instance.
	 *	@param iName This string will be the name of the instance.
	 */
	public LCASearchUI(CATDialog iParent, String iName )	{
		super(iParent, iName, XML_FILE);

		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME,
				"LCASearchUI::LCASearchUI");

		// Only a dialog box parent receives a default button. For any other parent the dialog has
		// none.
		if ((iParent != null) && (iParent instanceof CATDialogBox))
		{
			Object obj = iParent;
			LCAJDialogUtils.setDialogDefaultButton((CATDialogBox) obj, this);
		}

		myTrace.endMethod();
	}

	/**
	 *	<b>Definition:</b>This method register the Notification with the target.
	 *	@param iParent The parent Window where the callbacks are registered.
	 */
	public void registerListeners(CATDialogBox iParent) {
		// OK runs the search and sends the notification. APPLY only counts the results and leaves
		// the dialog open.
		iParent.addCallback(iParent.getOKNotification(), this, "onSearch", null);
		iParent.addCallback(iParent.getAPPLYNotification(), this, "onCount", null);
	}

	/**
	 *	<b>Definition:</b>This method creates a ENOVIQuery with predefined criteria.
	 *
	 *	@return a ENOVIQuery with predefined criteria.
	 */
	public ENOVIQuery createQuery() {
		// The query follows the page picked by the last onTabActivate. _mode starts at SIMPLE, so
		// before any tab change the simple page is used.
		ENOVIQuery query;
		if (_mode == SIMPLE)
			query = CreateSimpleQuery();
		else
			query = CreateAdvancedQuery();
		// Default criteria are added after the page criteria in both modes, so they apply
		// whichever tab is active.
		setDefaultCriteria( query);
		return query;
	}
	
	/**
	 *	<b>Definition:</b>This method creates the query from the active search page, and then sends the
	 *			search notification.
	 *
	 *	@param iDialog The dialog on which the notification is sent.
	 *	@param iNotif a CATNotification instance
	 *	@param iUserData User data attached to the notification.
	 */
	public void onSearch(CATDialog iDialog, CATNotification iNotif, Object iUserData)
	{

		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME,
						"LCASearchUI::onSearch");

		try
		{
			LCASearchNotification searchNotif = (LCASearchNotification) getSEARCHNotification();

			searchNotif.setQuery( createQuery());

			sendNotification(searchNotif);
		}
		finally
		{
			myTrace.endMethod();
		}
	}

	/**
	 *	<b>Definition: </b> This method creates the notification on first use and returns it.
	 *
	 *	@return CATNotification a CATNotification instance
	 */
	public CATNotification getSEARCHNotification() {
		// The notification is created once and reused, so every search sends the same object
		// carrying the newest query.
		if (_searchNotif == null)
			_searchNotif = new LCASearchNotification();
		return _searchNotif;
	}

	/**
	 *	<b>Definition: </b> This method creates the query from the active search page, and gives the number of
	 *		search results.
	 *
	 *	@param iDialog The dialog on which the notification is sent.
	 *	@param iNotif The notification.
	 *	@param iUserData User data attached to the notification.
	 */
	public void onCount(CATDialog iDialog, CATNotification iNotif, Object iUserData) {

		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME, "LCASearchUI::onCount");

		int numberOfResults;

		try
		{
			ENOVIQuery query = createQuery();

			// runQuery returns the result count, which is shown on the label of the active page.
			numberOfResults = query.runQuery();

			if (_mode == SIMPLE)
			{
				_sCountBorder.setVisibility( true);
				String title = MessageFormat.format( _sCountNumber.getNLS("Title",
							"{0} objects found"),
					new String[]{
					String.valueOf( numberOfResults)});
				_sCountNumber.setTitle(title);
			}

			else
			{
				_aCountBorder.setVisibility( true);
				String title = MessageFormat.format( _aCountNumber.getNLS("Title",
							"{0} objects found"), new String[]{
					String.valueOf( numberOfResults)});
				_aCountNumber.setTitle(title);
			}
		}

		catch(Exception exp)
		{
			myTrace.printError(exp);
		}
		finally
		{
			myTrace.endMethod();
		}
	}
	
	/**
	 *	<b>Definition:</b> This method detects and gives the active first level tab.
	 *
	 *	@param iDialog The dialog on which the notification is sent.
	 *	@param iNotif The notification.
	 *	@param iUserData User data attached to the notification.
	 */
	public void onTabActivate(CATDialog iDialog, CATNotification iNotif, Object iUserData) {
		// Any tab other than "frmSimple" switches to advanced mode.
		if ( ((CATTabPage) iDialog).getSelection().equals("frmSimple"))
			_mode = SIMPLE;
		else
			_mode = ADVANCED;
	}
	
	/**
	 *	<b>Definition:</b>This method builds the search window according to the different attributes
	 *		of the selected object.
	 *	@param iNoun The selected object.
	 */
	public void buildUI(String iNoun)	{
		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME,
						"LCASearchUI::buildUI");
		try
		{
			_noun = iNoun;
			// The order matters. The advanced build runs second, so _type ends up holding the
			// QUERY_MASK type that CreateAdvancedQuery uses for its attribute lookups.
			buildUI( SIMPLE);
			buildUI( ADVANCED);
		}
		finally
		{
			myTrace.endMethod();
		}
	}
	
	/**
	 *	<b>Definition:</b> This method builds the two kinds of search pages according to the presetting window.
	 *
	 *	@param iSearchType The Search type.
	 */
	private void buildUI( short iSearchType)	{

		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME,
						"LCASearchUI::buildUI");

		try
		{
			ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(this);

			ENOVITypeModel typeModel = ENOVTypeFactory.getTypeEngine(logonToken);

			// _type is reset before each lookup, so a failed lookup leaves it null instead of
			// keeping the type from an earlier noun or mode.
			_type = null;

			myTrace.println("iSearchType = " + iSearchType);
			String pageTitle = "";
			CATWebPartFrame criteria = null;
			if (iSearchType == SIMPLE)
			{

				_type = typeModel.getType(_noun, ENOVTypeMask.EZQUERY_MASK);
				criteria = _sCriteriaBorder;
				pageTitle = _sCriteriaBorder.getNLS("Title", "{0}: Search Condition");
				_sCountBorder.setVisibility(false);
			}
			else if (iSearchType == ADVANCED)
			{
				_type = typeModel.getType(_noun, ENOVTypeMask.QUERY_MASK);
				criteria = _aCriteriaBorder;
				pageTitle = _aCriteriaBorder.getNLS("Title", "{0}: Define Condition");
				_aCountBorder.setVisibility(false);
			}

			// When the type cannot be resolved, the page keeps its old widgets and title and only
			// an error is traced.
			if (_type == null)
			{
				myTrace.printError("Failed to get type from: " + _noun);
				return;
			}

			criteria.setTitle(MessageFormat.format(pageTitle, new String[]{_type.getAlias()}));

			if (iSearchType == SIMPLE)
			{
				LCAJDialogUtils.removeAllKids( _sCriteriaFrame);

				_attrView = new AttributesView(_type, logonToken);

				_attrView.renderInFrame( _sCriteriaFrame);
			}
			else if (iSearchType == ADVANCED)
			{
				buildAdvancedSearchPresentation();
				fillMultiOperatorListFor();
			}
		}
		finally
		{
			myTrace.endMethod();
		}
	}

	/**
	 *	<b>Definition:</b>This method builds the Advanced Search presentation.
	 */
	private void buildAdvancedSearchPresentation() {
		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME, "LCASearchUI::buildAdvancedSearchPresentation");

		try
		{
			// The lists are cleared rather than replaced, so buildUI can run again for a new noun
			// without leaving entries from the previous type.
			if (_advAttrList == null)
				_advAttrList = new Vector( 50);
			else
				_advAttrList.removeAllElements();
			if (_advCriteria == null)
				_advCriteria = new Vector( 10);
			else
				_advCriteria.removeAllElements();

			// The combo is emptied before refilling so its indices line up with _advAttrList,
			// which was cleared above.
			_cbAttribute.setItems( new String[0]);
			ENOVIAttribute firstItem = null;
			
			Enumeration enum_attrs = _type.getAttributes();
			while ( enum_attrs.hasMoreElements()){

				ENOVIAttribute attr = (ENOVIAttribute)enum_attrs.nextElement();

				// Only queriable attributes are listed. This keeps _advAttrList in step with the
				// combo items, so a combo index is also a list index.
				if ( !attr.isQueriable()) continue;
				
				if ( firstItem == null)
					firstItem = attr;
				
				String attrName = attr.getID();
				_cbAttribute.addItem( attr.getAlias());
				_advAttrList.addElement( attr);

				
				if (myTrace.isEnabled())
				{
					myTrace.println("Attribute:");
					myTrace.println("  ID = " + attrName );
					myTrace.println("  Name = " + attr.getName() );
					myTrace.println("  Alias = " + attr.getAlias() );
				}
			}
			// The value widget and operator list are built only when at least one attribute is
			// queriable. With none, onComboChange would index an empty list.
			if (firstItem != null)
			{
				onComboChange(_cbAttribute, null, null);
			}

			_aCriteriaFrame.setDefaultButton(_btnAddCriteria);

			_tblDCondition.setSelectionMode( 1);

			srchTableModel = new SearchTableModel( this);
			_tblDCondition.setKeyModel( srchTableModel);

			srchMenuModel = new CATSimpleMenuModel( this, cmdsAdvCriteriaCondition);
			_tblDCondition.setToolbar( srchMenuModel);
		}
		finally
		{
			myTrace.endMethod();
		}
	}
	
	/**
	 *	<b>Definition: </b> This method creates an appropriate widget for the selected attribute of the 
	 *							target: check for a date typed attribute, translatable value or text field.
	 *
	 *	@param iAttr The selected attribute from the object.
	 */
	private void createWidgetOnComboSelect(ENOVIAttribute iAttr) {
		if ( iAttr.getType() == ENOVAttributeType.DATE_TYPE) {
			_currAdvWidget = new CATDateEditor(_aCriteriaFrame, "field");
		}// Check to see if the values are translatable
		else if ( iAttr.valueTranslatable() )
		{
			CATComboBox cbValues = new CATComboBox(_aCriteriaFrame, "field");
			_currAdvWidget = cbValues;
			
			String[] values = iAttr.getInternalAuthorizedValues();
			// When there are no authorized values, the combo becomes editable and offers help
			// values instead. In that case the user is not limited to the list.
			if ( (values == null) || (values.length == 0) )
			{
				cbValues.setEditable( true);	// User can key in any value.
				values = iAttr.getInternalHelpValues();
			}
			
			// The empty first item lets the user leave the value blank.
			cbValues.addItem( "");

			for( int k = 0; k < values.length; k++)
			{
				cbValues.addItem( values[k]);
			}
		}// Otherwise it is non-translatable - just present a text field.
		else
		{
			_currAdvWidget = new CATTextField(_aCriteriaFrame, "field");
		}
		
		// The value widget goes in grid column 2, row 0 of the criteria frame.
		_aCriteriaFrame.setConstraints(_currAdvWidget, new GC(2, 0, 1, 1, 1, 1));
	}

	/**
	 *	<b>Definition: </b>This method sets and fills the operator list according to the selected attribute.
	 */
	private void setOperatorList() {
		ENOVIAttribute attr = (ENOVIAttribute) _advAttrList.elementAt( _cbAttribute.getSelectionIndex());

		String[] operators = QueryUtils.getQueryOperatorNames(attr);

		// The raw operator names stay the combo items. The translator only changes how they are
		// displayed, so getSelection returns the untranslated name.
		_cbDCondition.setItems(operators);
		PPRNLSStringArray opeArray = new PPRNLSStringArray(operators, "PPROperators");
		PPRNLSStringIFTranslator translator = new PPRNLSStringIFTranslator(opeArray);
		_cbDCondition.setItemTranslator(translator);
		
		String defaultOp = QueryUtils.getAttributeDefaultOperator( attr);
		_cbDCondition.setSelection( defaultOp);
	}
	
	/**
	 *	<b>Definition:</b> This method changes the information on the presentation window according to the
	 *			selected attribute.
	 *
	 *	@param iDialog The dialog on which the notification is sent.
	 *	@param iNotif The notification.
	 *	@param iUserData User data attached to the notification.
	 */
	public void onComboChange(CATDialog iDialog, CATNotification iNotif, Object iUserData) {

		// The previous value widget is destroyed first, so only one "field" widget sits in the
		// criteria frame at any time.
		if (_currAdvWidget != null)
		{
			_currAdvWidget.requestDestruction();
			_currAdvWidget = null;
		}

		int selectedIndex = _cbAttribute.getSelectionIndex();
		// This assumes the combo selection is a valid index into _advAttrList. It relies on both
		// being filled in the same loop.
		ENOVIAttribute elementAt = (ENOVIAttribute) _advAttrList.elementAt( selectedIndex);
		createWidgetOnComboSelect( elementAt);
		
		setOperatorList();
	}

	/**
	 *	<b>Definition: </b>This method gets the values from the operator combo box and user defined criteria to fill
	 *		it in the search table.
	 *
	 *	@param iDialog The dialog on which the notification is sent.
	 *	@param iNotif The notification.
	 *	@param iUserData User data attached to the notification.
	 */
	public void onAddDefineCondition(CATDialog iDialog, CATNotification iNotif, Object iUserData) {
		// the data to be put into the table.
		ENOVIAttribute attr 
		        = (ENOVIAttribute) _advAttrList.elementAt( _cbAttribute.getSelectionIndex());
		String sAttributeID = attr.getID(); 
		String sOperator = _cbDCondition.getSelection();
		String sAttributeValue = QueryUtils.getCriteriaFieldValue(_currAdvWidget);

		// Row layout: [0] attribute ID, [1] alias for display, [2] operator, [3] value.
		// CreateAdvancedQuery reads positions 0, 2 and 3.
		String[] tableDatas = new String[4];
		tableDatas[0] = sAttributeID;
		tableDatas[1] = attr.getAlias();
		tableDatas[2] = sOperator;
		tableDatas[3] = sAttributeValue;
		// The condition is kept in _advCriteria for building the advanced query.
		_advCriteria.addElement( tableDatas);

		// The table model is given the same Vector that the query is built from, so the table rows
		// and the stored criteria share indices.
		srchTableModel.setData( _advCriteria);
		// Hide the previous count results.
		_sCountBorder.setVisibility( false);
		_aCountBorder.setVisibility( false);
	}

	/**
	 *	<b>Definition: </b>This method removes one or all condition(s) from the advanced table.
	 *
	 *	@param iDialog The dialog on which the notification is sent.
	 *	@param iNotif The notification.
	 *	@param iUserData User data attached to the notification.
	 */
	public void onTableToolbarCommand( CATDialog iDialog, CATNotification iNotif, Object iUserData) {

		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME, "LCASearchUI::onTableToolbarCommand");

		try
		{
			myTrace.println( "onTableToolbarCommand called with '" + ( iNotif==null? "<null>": iNotif.toString())
								+ "' object data is '" + ( iUserData==null? "<null>": iUserData.toString()) + "'");
			
			myTrace.println( "Command received from " + iDialog.getClass().getName() + ":" + iDialog.getName());
			
			// Anything other than a menu command from a table is traced and ignored, and the count
			// labels are left untouched.
			if ( !(iDialog instanceof CATTable && iNotif instanceof CATMenuNotification))
			{
				myTrace.println( "Notification is instance of " + iNotif.getClass().getName());
				myTrace.println( "iData is instance of " + (iUserData == null? "null": iUserData.getClass().getName()));
				return;
			}
			
			CATMenuNotification iMenuNotif = (CATMenuNotification) iNotif;
			String sCmd = iMenuNotif.getCommand();
			myTrace.println("sCmd = " + sCmd);

			// Commands are compared without regard to case against the names given to the toolbar
			// menu model.
			if (sCmd.equalsIgnoreCase(cmdsAdvCriteriaCondition[0]))
			{// Remove Condition command has been selected

				String[] list = _tblDCondition.getSelectedKeys();

				// If no keys are selected, the method returns before the count labels are hidden.
				if (list == null)
					return;

				// The selected keys are taken to be row indices written as decimal strings. A key
				// that is not numeric makes parseInt throw.
				int[] rows = new int[list.length];
				for ( int i = 0; i < list.length; i++)
					rows[i] = Integer.parseInt( list[i]);
				// Remove from the highest row down so that earlier removals do not shift later rows.
				Arrays.sort( rows);

				for ( int i = rows.length - 1; i >= 0; i--)
				{
					myTrace.println("remove row at " + rows[i]);
					myTrace.println("_advCriteria.size = " + _advCriteria.size());
					_advCriteria.removeElementAt( rows[i]);
				}
			}
			else if (sCmd.equalsIgnoreCase(cmdsAdvCriteriaCondition[1]))
			{// RemoveAll Conditions command has been selected

				_advCriteria.removeAllElements();
			}

			_sCountBorder.setVisibility( false);
			_aCountBorder.setVisibility( false);
		}
		finally
		{
			myTrace.endMethod();
		}
	}

	/**
	 *	<b>Definition:</b>This method fills the "match" operator list in the Advanced Search window.
	 */
	protected void fillMultiOperatorListFor() {
		// fill the list of the comboBox cbQCondition with "AND" and "OR".
		PPRNLSStringIF[] values = new PPRNLSStringIF[2];

		// Each item stores the internal value "AND" or "OR", which is what CreateAdvancedQuery
		// compares; the displayed text comes from NLS.
		values[0] = new PPRNLSString("AND", _cbQCondition.getNLS( "And", "AND"));
		values[1] = new PPRNLSString("OR", _cbQCondition.getNLS( "Or", "OR"));

		PPRComboBoxUtils.fillComboBox(_cbQCondition, values, null, true);
	}

	/**
	 *	<b>Definition:</b> This method creates a advanced query.
	 *
	 *	@return ENOVIQuery a query object created for the advanced search.
	 */
	private ENOVIQuery CreateAdvancedQuery() {

		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME,
						"LCASearchUI::CreateAdvancedQuery");

		try
		{
			ENOVIQuery query = ENOVQueryFactory.getQueryEngine(LCAJDialogUtils
					.getLogonToken(this));
			query.initialize( _noun);
			// get the value of the caseSensitive from the check button.
			boolean casesensitive = getCaseSensitive();
			query.setCaseSensitive(casesensitive);

			myTrace.println("Case Sensitive Set");

			// A selection of "OR" sets mustmatchall, which gives each condition its own index
			// below; "AND" (or anything else) leaves every condition at index 0.
			boolean mustmatchall = "OR".equalsIgnoreCase(_cbQCondition.getSelection());

			int i = 0;
			
			for (int iElement = 0; iElement < _advCriteria.size(); iElement++)
			{
				String[] e = (String[]) _advCriteria.elementAt(iElement);
	
				String sAttributeID = e[0];
				String sOperator = e[2];
				String sAttributeSelectedValue = e[3];
				
				// The attribute is looked up again by its ID on _type. _type is the type from the
				// last buildUI pass, which is the advanced (QUERY_MASK) one.
				ENOVIAttribute attribute = _type.getAttribute(sAttributeID);

				// i is 0 for every condition unless mustmatchall is set, in which case it follows
				// the row position, so three rows pass 0, 1, 2.
				if (mustmatchall)
					i = iElement;

				QueryUtils.addAdvancedCriteria(query, attribute,
						sOperator, sAttributeSelectedValue, i);
				
				if (myTrace.isEnabled())
				{
					myTrace.println("Adding the condition: ["+attribute.getID()+"], ["+sOperator+"], ["+
							sAttributeSelectedValue+"]");
				}
			}

			return query;
		}
		finally
		{
			myTrace.endMethod();
		}
	}

	/**
	 *	<b>Definition:</b> This method creates a simple query.
	 *
	 *	@return ENOVIQuery a query object created for the simple search.
	 */
	private ENOVIQuery CreateSimpleQuery() {

		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME,
						"LCASearchUI::CreateSimpleQuery");

		try
		{
			ENOVIQuery query = ENOVQueryFactory.getQueryEngine(LCAJDialogUtils
	
					.getLogonToken(this));
			query.initialize( _noun);
			boolean casesensitive = getCaseSensitive();
			query.setCaseSensitive(casesensitive);
	
			myTrace.println("Case Sensitive Set");
	
			_attrView.initializeQuery(query);
	
			return query;
		}
		finally
		{
			myTrace.endMethod();
		}
	}

	/**
	 *	<b>Definition:</b> This method gets the information on the sensitive condition.
	 *
	 *	@return boolean return the information showing that if we need to distinguish small
	 *					and large characters or not.
	 */
	private boolean getCaseSensitive() {

		// Each page has its own case-sensitivity box, and _mode picks which one is read.
		if ( _mode == SIMPLE)
			return _sCaseSensitive.getState();
		else
			return _aCaseSensitive.getState();
	}

	/**
	 *	<b>Definition: </b> This method stores the predefined criteria.
	 *
	 *	@param iAttrName The name of criteria.
	 *	@param iAttrValue The corresponding value of the criteria.
	 */
	public void addDefaultCriteria(String iAttrName, String iAttrValue) {

		// The list is created on first use. Entries are kept in order, and repeated names are
		// stored again rather than replaced.
		if (_defaultCriteria == null)
			_defaultCriteria = new Vector( 10);

		String[] e = new String[2];
		e[0] = iAttrName;
		e[1] = iAttrValue;
		_defaultCriteria.addElement(e);
	}

	/**
	 *  <b>Definition:</b> This method sets the default criteria in the queryEngine according to the _defaultCriteria.
	 *
	 *  @param queryEngine The queryEngine that is used for the search.
	 */
	private void setDefaultCriteria(ENOVIQuery queryEngine)
	{
		// When no defaults have been added, the query is left unchanged.
		if (_defaultCriteria == null) return;

		for (Enumeration ee = _defaultCriteria.elements(); ee.hasMoreElements();)
		{
			String[] e = (String[]) ee.nextElement();
			queryEngine.addCriteria(e[0], e[1]);
		}
	}
}
