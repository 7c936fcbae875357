/*
 * Backs a CATTable that lists ENOVIA data objects, with one row per object and one column per
 * list-visible attribute of the object type. A constructor fixes where the rows come from: a given
 * array, the objects related to one object through a relationship name, the results of a client
 * command, or a query. getData loads these rows, and getKeyCount counts them. Both store their
 * results in session volatile properties keyed by this model's string form, and they only
 * recompute a value when that property is absent. Row keys are portal UID strings. getDataUIDs
 * maps a window of rows to UIDs and records each row in the key hash, so that the cell accessors
 * can find an object by its key. A column sort is stored in _lastSort and either reorders the rows
 * in memory or is passed to the query as its order.
 */
package com.lanvebex.pprnblcabase.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.action.model.TableCtxtActionMenuModel;
import com.lanvebex.PPRNBregistry.admin.PPRAttrValueUtils;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.setting.model.PPRAdapterModelSetting;
import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATKeyTableModelTypeExCollab;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.odt.CATIRecordDriverSupport;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.DataObjectSort;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.QueryUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Table model whose columns are the attributes in _viewAttrs, in order, and whose rows are
 * identified by portal UID strings.
 */
public class ENOVDataPPRTableModel extends CATKeyTableModel implements CATKeyTableModelCtxMenuEx, CATIRecordDriverSupport, CATKeyTableModelTypeExCollab {

	private static final String TRACE_NAME = "ENOVDataPPRTableModel";
	/**
	 * Rows given directly by the caller; they are used only when no relationship, command or query
	 * source is set.
	 */
	protected ENOVIDataObject []      _data    = null;
	protected ENOVIDataObject         _object    = null;
	protected String                  _relName   = null;
	protected ENOVIQuery              _query     = null;
	protected ENOVIClientCommand      _cmd		= null;
	protected String				  _resultParmName = null;
	protected CATTable                  _table;
	protected CATSession                _session;
	protected String                  _noun;
	protected boolean              	  _edit = false;
	protected ENOVILogonToken         _token;
	protected ENOVIType               _type = null;
	/**
	 * Most recent column sort; getData reapplies it to relationship and command results when it
	 * loads them.
	 */
	protected CATColumnSort           _lastSort = null;
	/**
	 * All visible attributes of _type, including those that are not shown as columns.
	 */
	protected Vector                  _typeAttrs = null;
	/**
	 * Attributes shown as columns; a column index is a position in this vector.
	 */
	protected Vector                  _viewAttrs = null;
	protected boolean                 _firstColLink = false;
	protected boolean                 _bsortColumnDone = false;

	private ActionMenuModel 		  _ctxMenu	= null;
	private String 					  _preferencePrefix = "";



	public ENOVDataPPRTableModel(CATTable dlg, String noun,
			ENOVIDataObject [] data,
			ENOVILogonToken token) {
		this(dlg, noun, data, token, false);
	}

	/**
	 * The data array must be non-null, because its length is read for the trace before anything
	 * else.
	 */
	public ENOVDataPPRTableModel(CATTable dlg, String noun,
			ENOVIDataObject [] data,
			ENOVILogonToken token,
			boolean edit) {
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "ENOVDataPPRTableModel");
		try {
			_table = dlg;
			_session = _table.getSession();
			_noun = noun;
			_data = data;
			_token = token;
			_edit  = edit;
			trace.println("Table model data length =" + data.length + ", data type=" + _noun);
			ctorinit();
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Rows are the objects related to object through relName; object must be non-null, because the
	 * logon token is taken from it.
	 */
	public ENOVDataPPRTableModel(CATTable dlg,
			String noun,
			ENOVIDataObject object,
			String relName,
			boolean edit) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel");
		try {
			_table = dlg;
			_session = _table.getSession();
			_noun = noun;
			_object = object;
			_token = _object.getLogonToken();
			_relName = relName;
			_edit  = edit;
			ctorinit();
		} finally  {
			trace.endMethod();
		}
	}

	/**
	 * The given type is used as is, so ctorinit skips its own type lookup.
	 */
	public ENOVDataPPRTableModel(CATTable dlg, String noun,
			ENOVIDataObject [] data,
			ENOVILogonToken token,
			ENOVIType type) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel");
		try {
			_table = dlg;
			_session = _table.getSession();
			_noun = noun;
			_data = data;
			_token = token;
			_type = type;
			ctorinit();
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Rows are the objects that cmd returns under resultParmName; a null name falls back to
	 * "objects".
	 */
	public ENOVDataPPRTableModel(CATTable dlg, String noun,
								ENOVIClientCommand cmd,
						String resultParmName) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel");
		try {
			_table = dlg;
			_session = _table.getSession();
			_noun = noun;
			_token = LCAJDialogUtils.getLogonToken(_session);
			_cmd = cmd;
			_resultParmName = resultParmName;
			if(_resultParmName == null) {
				_resultParmName = "objects";
			}
			ctorinit();
		} finally {
			trace.endMethod();
		}

	}

	public ENOVDataPPRTableModel(CATTable dlg, String noun,
			ENOVIQuery query) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel");
		try {
			_table = dlg;
			_session = _table.getSession();
			_noun = noun;
			_token = LCAJDialogUtils.getLogonToken(_session);
			_query = query;
			ctorinit();
		} finally {
			trace.endMethod();
		}
	}

	private void ctorinit() {
		// an already existing view is kept; only the type attributes are rebuilt then
		boolean generateView = _viewAttrs == null;
		_typeAttrs = new Vector();
		if (generateView) {
			_viewAttrs = new Vector();
		}
		// The type is looked up with the edit mask in edit mode and with the list mask otherwise.
		// If no type results, both vectors stay empty: getColumnCount then returns 0 and isData
		// returns false.
		if ( ( _type == null ) && ( _noun != null ) && ( _token != null ) ) {
			_type = ENOVTypeFactory.getTypeEngine (_token).getType ( _noun, _edit ? ENOVTypeMask.EDIT_MASK : ENOVTypeMask.LIST_MASK );
		}

		if ( _type != null ) {
			if(generateView) {
				generateDefaultView();
			}
			else {
				generatePrefView();
			}
		}
	}

	/**
	 * Formats a cell according to its attribute type. The boolean, date, integer and float types
	 * each pass a fixed code of their own to PPRAttrValueUtils. Strings are read directly. A
	 * non-empty binary value is treated as an object id and shown as that object's name. Any other
	 * type uses getAttrType(col) as the code. A column index out of range is traced and yields "".
	 */
	public String getCell(String key, int col) {
		String rc = "";

		try {
			if (((ENOVIAttribute)_viewAttrs.elementAt(col)).getType() == ENOVAttributeType.BOOLEAN_TYPE ) {

				rc = PPRAttrValueUtils.getAttrStringValue(_session, 3, getDataObject(key).getAttrValue(((ENOVIAttribute)_viewAttrs.elementAt(col)).getID()));

			}
			else if (((ENOVIAttribute)_viewAttrs.elementAt(col)).getType() == ENOVAttributeType.STRING_TYPE) {
				rc = getDataObject(key).getAttrString(((ENOVIAttribute)_viewAttrs.elementAt(col)).getID());
			}
			else if (((ENOVIAttribute)_viewAttrs.elementAt(col)).getType() == ENOVAttributeType.DATE_TYPE) {
				rc = PPRAttrValueUtils.getAttrStringValue(_session, 10, getDataObject(key).getAttrValue(((ENOVIAttribute)_viewAttrs.elementAt(col)).getID()) );
			}
			else if (((ENOVIAttribute)_viewAttrs.elementAt(col)).getType() == ENOVAttributeType.INTEGER_TYPE) {
				rc = PPRAttrValueUtils.getAttrStringValue(_session, 1, getDataObject(key).getAttrValue(((ENOVIAttribute)_viewAttrs.elementAt(col)).getID()) );
			}
			else if (((ENOVIAttribute)_viewAttrs.elementAt(col)).getType() == ENOVAttributeType.FLOAT_TYPE) {
				rc = PPRAttrValueUtils.getAttrStringValue(_session, 4, getDataObject(key).getAttrValue(((ENOVIAttribute)_viewAttrs.elementAt(col)).getID()) );
			}
			else if (((ENOVIAttribute)_viewAttrs.elementAt(col)).getType() == ENOVAttributeType.BINARY_TYPE) {
				// the value is the name of the object
				Object oAttrValue = getCellObject(key, col);
				if (oAttrValue instanceof byte[]) {
					byte[] oid = (byte[]) oAttrValue;
					if (oid.length > 0) {
						// get the name of the binary type
						ENOVIDataObject dObj = LCAJDialogUtils.getDataObject(_session, (byte[])oAttrValue);
						if (dObj != null)
							rc = dObj.getObjectName();
					}
				}
			}
			else {
				rc = PPRAttrValueUtils.getAttrStringValue(_session, getAttrType(col), getCellObject(key, col) );
			}
		}
		catch (ArrayIndexOutOfBoundsException e)  {
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel.getCell");
			trace.println ( "Index out of bounds: access [" + col + "], bounds [" + getColumnCount() + "]." );
			e.printStackTrace();
			trace.endMethod();
		}
		return rc;
	}

	public boolean getEnable(String key, int col) {
		return true;
	}

	public String getImage(String key, int col) {
		return PPRObjectIconServices.getListIconName(_session, key);
	}

	public String getTooltip(String key, int col) {
		return PPRObjectNameServices.getListIconTooltip(_session,key);
	}

	/**
	 * Fills keys with the UID strings of keys.length consecutive rows starting at row line; if
	 * getDataUIDs returns null, keys is left as it was.
	 */
	public void getKeys(int line, String[] keys) {

		PortalUID     [] uids = getDataUIDs (line, keys.length);

		if ( uids != null )  {
			for ( int i = 0; i < keys.length; i++ ) {
				keys[i] = (uids.length>i?uids[i]:null).toString();
			}
		}
	}

	/**
	 * The count is computed once and then served from the session property. A query reports its
	 * own count through runQuery; the other sources count the array that getData returns. If an
	 * exception occurs, the method returns 0 and stores nothing, so the next call tries again.
	 */
	public int getKeyCount () {

		int rc = 0;

		Object prop = _session.getVolatileProperty(this + "Count");
		if ( prop != null ) {
			rc = ((Integer)prop).intValue();
		} else {

			try	{

				if (_query != null)
					rc = _query.runQuery();
				else
					rc = getData().length;

				_session.setVolatileProperty(this + "Count", new Integer(rc));
			}
			catch(Exception e)	{
				e.printStackTrace();
			}
		}

		return rc;
	}

	public int getLevel(String key, int col) {
		return 0;
	}

	public boolean getState(String key, int col) {
		boolean rc = false;

		if (((ENOVIAttribute)_viewAttrs.elementAt(col)).getType() == ENOVAttributeType.BOOLEAN_TYPE ) {
			Boolean value = (Boolean)getCellObject(key, col);
			if ( value != null )
				rc = value.booleanValue();
		}

		return rc;
	}

	/**
	 * Bit flags for a cell. Only column 0 gets any: 1 when list icons are supported, and the 0x40
	 * bit when first-column links are on and the table is not in edit mode.
	 */
	public int getType(String key, int col) {

		int rc = 0;

		if ( col == 0 ) {
			if(PPRObjectIconServices.isListIconSupported(CATSession.getCurrentSession(),"ENOVIA"))
				rc = 1;
		}

		if ( (col == 0) && ( _firstColLink ) && ( !_edit) ){
			rc |= 0x40;
		}

		return rc;
	}

	public int getRenderType(String key, int col) {
		return 0;

	}

	/**
	 * A cell counts as a live name only when the PPR attribute type code of its column is 11.
	 */
	public boolean isALiveName(String key, int col) {

		boolean rc = false;
		if(11 == (QueryUtils.getPPRAttributeType((ENOVIAttribute)_viewAttrs.elementAt(col)))){
			rc = true;
		}
		return rc;
	}

	/**
	 * Only string, boolean, date, integer and float columns can be sorted; binary and other types
	 * cannot.
	 */
	public boolean isColumnSortable(int col) {
		//checks if the column is sortable or not

		boolean rc = false;
		//get the corresponding attribute
		ENOVIAttribute attr = (ENOVIAttribute)_viewAttrs.elementAt(col);

		//checks if the type of the attribute is acceptable

		if( (attr.getType().equals(ENOVAttributeType.STRING_TYPE)) ||
				(attr.getType().equals(ENOVAttributeType.BOOLEAN_TYPE)) ||
				(attr.getType().equals(ENOVAttributeType.DATE_TYPE)) ||
				(attr.getType().equals(ENOVAttributeType.INTEGER_TYPE)) ||
				(attr.getType().equals(ENOVAttributeType.FLOAT_TYPE)) )
		{
			rc = true;
		}
		return rc;
	}

	public void setCell(String key, int col, String value) {
	}

	/**
	 * The menu is created once and reused. On each call its UIDs are reset to the table's current
	 * selection, whatever the key and column are; with no selection it gets an empty UID array.
	 */
	public CATMenuModel getContextualMenu(String key, int col) {

		if(_ctxMenu==null){
			_ctxMenu = new TableCtxtActionMenuModel(_table);
		}

		String[] selection = _table.getSelectedKeys();
		if(selection==null || selection.length==0){
				_ctxMenu.setObjectUID(_session,new PortalUID[0]);
		} else {
				PortalUID[] portalUids = new PortalUID[selection.length];
				for(int i=0; i<selection.length; i++){
					portalUids[i] = PortalUIDServices.convertToUID(selection[i]);
				}
				_ctxMenu.setObjectUID(_session,portalUids);
		}
		return _ctxMenu;
	}

	/**
	 * Passes the table's latest sort and the caller-given rows to sortColumn, which stores the
	 * sort in _lastSort or sets the order on the query. The table is then refreshed.
	 */
	public void onColumnSort(CATDialog dlgOwner,  CATNotification nf,  Object client_data) {

		if ( dlgOwner instanceof CATTable ) {
			CATColumnSort s = ((CATTable)dlgOwner).getLastSort();
			sortColumn(s, _data);
			refreshContent();
		}
	}

	public int getAttrType(int col) {
		return QueryUtils.getPPRAttributeType ( ((ENOVIAttribute)_viewAttrs.elementAt(col)) );
	}

	/**
	 * Returns the raw attribute value. An out-of-range column, or a key that resolves to no
	 * object, is traced and yields null.
	 */
	public Object getCellObject(String key, int col) {

		Object rc = null;
		try	{
			rc = getDataObject ( key ).getAttrValue( (ENOVIAttribute)_viewAttrs.elementAt(col) );
		}
		catch ( ArrayIndexOutOfBoundsException e )  {
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel.getCellObject");
			trace.println ( "Index out of bounds: access [" + col + "], bounds [" + getColumnCount() + "]." );
			e.printStackTrace();
			trace.endMethod();
		}
		catch(NullPointerException e )	{
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel.getCellObject");
			trace.println ( "No object for key " + key );
			trace.endMethod();
		}
		return rc;
	}

	/**
	 * The sources are checked in this order: relationship, command, query, given array.
	 * Relationship and command results are sorted by _lastSort; query and array results are not. A
	 * null result becomes an empty array, so callers can always read its length. The command is
	 * executed only when no cached array exists.
	 */
	protected ENOVIDataObject [] getData() {
		ENOVIDataObject[] data = (ENOVIDataObject[])_session.getVolatileProperty(this + "Data");

		if (data == null) {
			if ((_object != null) && (_relName != null) ) {
				data = _object.getRelatedObjects(_relName);
				data = sortColumn(_lastSort, data);
			} else if (_cmd != null) {
				_cmd.execute();
				data = _cmd.getObjectResults( _resultParmName  );
				data = sortColumn(_lastSort, data);
			}
			else if(_query != null ) {
				try {
					data = _query.getQueryResults();
				} catch (Exception e)	{
						e.printStackTrace();
				}

			}
			else {
				data = _data;
			}

			if (data == null)
				data = new ENOVIDataObject[0];

			_session.setVolatileProperty( this + "Data", data);
		}

		return data;
	}

	/**
	 * The key-to-object hash is kept in the session, so every call on this model shares the same
	 * hash.
	 */
	public Hashtable getDataHash()
	{
		Hashtable dataHash = (Hashtable) _session.getVolatileProperty(this + "DataHash");
		if (dataHash == null)
		{
			dataHash = new Hashtable();
			_session.setVolatileProperty(this + "DataHash", dataHash);
		}
		return dataHash;
	}

	//PPR: Access to data referenced by key
	public ENOVIDataObject getDataObject(String key) {
		// The key hash fills lazily: a key not yet seen is resolved through the portal once and
		// stored only when found, so a miss is looked up again on the next call.
		ENOVIDataObject data = null;
		Hashtable dataHash = getDataHash();
		data = (ENOVIDataObject)dataHash.get(key);
		if (data == null)
		{
			data = LCAJPortalUtils.getUIDObject(_session, key);
			if (data != null)
				dataHash.put(key, data);
		}

		return data;
	}//getDataObject



	/**
	 * Resolves each selected key through getDataObject; an entry is null when its key cannot be
	 * resolved.
	 */
	public ENOVIDataObject[] getSelectedObjects(){
		String [] keys = _table.getSelectedKeys();
		ENOVIDataObject[] dataObjects = new ENOVIDataObject[keys.length];
		for(int i=0; i<keys.length; i++){
			dataObjects[i] = getDataObject(keys[i]);
		}
		return dataObjects;
	}

	/**
	 * For a query, only the requested window is fetched and the key hash is not filled, so
	 * getDataObject later falls back to a portal lookup. Otherwise, row first + i is hashed under
	 * the i-th UID; for example, first 20 and count 10 store data[20] to data[29]. This requires
	 * first + count to be no larger than the data length.
	 */
	public PortalUID [] getDataUIDs(int first, int count) {

		if(_query != null) {
			/* use Query to get the correct subset */

			try {
				return LCAJPortalUtils.getPortalUIDs (_session, _query.getQueryResults ( first, count ) );
			} catch (Exception e)	{
				e.printStackTrace();
				return null;
			}
		} else  {

				ENOVIDataObject[] data = getData();

				PortalUID [] rc = LCAJPortalUtils.getPortalUIDs (_session, data, first, count);
				Hashtable dataHash = getDataHash();
				for (int i = 0; i < count; i++) {
					dataHash.put ( rc[i].toString(), data[first + i] );
				}
				return rc;
		}
	}
	public int getColumnCount() {
		return _viewAttrs.size();
	}

	public String getColumnTitle(int col) {

		String rc = "";
		try {
			rc = ((ENOVIAttribute)_viewAttrs.elementAt(col)).getAlias();
		}
		catch (ArrayIndexOutOfBoundsException e)  {
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVDataPPRTableModel.getColumnTitle");
			trace.println ( "Column index out of bounds: " +  col + " while " + _viewAttrs.size() + " viewable." );
			e.printStackTrace();
			trace.endMethod();
		}
		return rc;
	}

	/**
	 * Copies data into a new array, so later changes to the caller's array do not reach _data, and
	 * clears the last sort.
	 */
	public void resetObjects(ENOVIDataObject[] data) {
		_data = new ENOVIDataObject[data.length];
		System.arraycopy(data, 0, _data, 0, data.length);
		_lastSort = null;
	}

	/**
	 * True only when the type has at least one visible attribute.
	 */
	public boolean isData() {
		if (_typeAttrs != null )
			if ( _typeAttrs.size() > 0 )
				return true;
		return false;
	}

	public boolean sortColumnDone() {
		return _bsortColumnDone;
	}

	/**
	 * A null sort returns data unchanged and leaves both _lastSort and the sort flag as they were.
	 * With a query, only the query's order is set and data is not reordered. The flag is set, and
	 * the same array reference is returned, in every non-null case.
	 */
	public ENOVIDataObject[] sortColumn(CATColumnSort s, ENOVIDataObject[] data) {

		if ( s == null) {
			return data;
		}

		int col = s._col;
		_bsortColumnDone = true;

		boolean ascending = s._ascending;

		ENOVIAttribute attr = (ENOVIAttribute)_viewAttrs.elementAt(col);
		if (_query != null) {

			// the query orders its own results

			_query.setOrderBy(attr, ascending);
		} else if (data != null) {
			DataObjectSort.sort(data, attr, ascending);
		}

		_lastSort = s;
		return data;
	}


	public String getWebType() {
		return _noun;
	}

	public ENOVIType getType() {
		return _type;
	}

	public Vector getTypeAttrs() {
		return _typeAttrs;
	}

	public Vector getViewAttrs() {
		return _viewAttrs;
	}

	/**
	 * Clears both vectors, then keeps the visible attributes in type order; those that are also
	 * list-visible become the columns.
	 */
	protected void generateDefaultView() {

		if (_type != null) {
			_typeAttrs.setSize(0);
			_viewAttrs.setSize(0);
			Enumeration attrs = _type.getAttributes();

			while (attrs.hasMoreElements() ) {
				ENOVIAttribute attr = (ENOVIAttribute)attrs.nextElement();
				if (attr.isVisible() ) {
					_typeAttrs.addElement(attr);
					if ( attr.isListVisible() ) {
						_viewAttrs.addElement(attr);
					}
				}
			}
		}
	}


	/**
	 * Rebuilds only the visible-attribute list and leaves the columns that are already set
	 * untouched.
	 */
	protected void generatePrefView(){

		if(_type != null) {
			_typeAttrs.setSize(0);
			Enumeration attrs = _type.getAttributes();
			while (attrs.hasMoreElements()) {
				ENOVIAttribute attr = (ENOVIAttribute)attrs.nextElement();
				if(attr.isVisible()) {
					_typeAttrs.addElement(attr);
				}
			}
		}
	}

	/**
	 * Uses the same filtering as generateDefaultView: visible attributes go to _typeAttrs, and the
	 * list-visible ones among them become the columns.
	 */
	protected void generateFocalViewForHomelets(){
		if (_type != null){
			_typeAttrs.setSize(0);
			_viewAttrs.setSize(0);
			Enumeration attrs = _type.getAttributes();

			while (attrs.hasMoreElements() ) {
				ENOVIAttribute attr = (ENOVIAttribute)attrs.nextElement();
				if (attr.isVisible() ) {
					_typeAttrs.addElement(attr);
					if ( attr.isListVisible() ) {
						_viewAttrs.addElement(attr);
					}
				}
			}
		}
	}


	public void setPreferencePrefix ( String prefix ) {

		_preferencePrefix = prefix;
	}

	public void setFirstColLink (boolean flag) {

		// The callback is removed first, so calling this with true more than once registers the
		// handler only once.
		_table.removeCallback(_table.getActionLinkNotification(), this, "onCellActionLinkClicked", null);


		_firstColLink = flag;
		if( _firstColLink ) {
			_table.addCallback(_table.getActionLinkNotification(), this, "onCellActionLinkClicked", null);
		}
	}

	/**
	 * Builds the name as prefix + "ENOVDataPPRTableModel" + noun; for example, prefix "Home" and
	 * noun "Part" give "HomeENOVDataPPRTableModelPart". The default empty prefix gives the class
	 * name plus the noun, and a null prefix makes the method return null.
	 */
	public String getTablePrefsRepository ( com.lanvebex.catjdialog.CATTable pDialog) {

		String prefRep = null;

		if ( _preferencePrefix != null ) {

			prefRep = _preferencePrefix + "ENOVDataPPRTableModel" + _noun;
		}

		return prefRep;

	} // getTablePrefsRepository

	/**
	 * Float and integer columns get alignment code 2; all other columns get 0.
	 */
	public int getColumnAlignment(int columnIndex){
		ENOVAttributeType type = ((ENOVIAttribute)_viewAttrs.elementAt(columnIndex)).getType();
		int res = 0;
		if (type == ENOVAttributeType.FLOAT_TYPE || type == ENOVAttributeType.INTEGER_TYPE)
			res = 2;
		return res;
	}

	public boolean isListExportable(){
		return PPRAdapterModelSetting.isFonctionalitySupported(CATSession.getCurrentSession(), "ENOVIA", PPRAdapterModelSetting.LISTEXPORT);
	}

	/**
	 * The clicked row's UID is stored in the session property "PortalUID" before "lcaIDCardOpen"
	 * is stacked with that property name, so the stacked document can read it. The selection is
	 * then cleared.
	 */
	public void onCellActionLinkClicked (CATDialog dlgOwner, CATNotification nf, Object client_data) {

		WSTrace trace = WSTraceMgr.startMethod ( TRACE_NAME, "FullTextSearchResultsController::onToolbarCommandNotification" );

		try	{
			CATTable table = (CATTable)dlgOwner;

			if ( nf instanceof CATCellActionNotification ) {
				CATCellSelection selection = ((CATCellActionNotification)nf).getSelection();
				CATDocumentManager docManager = CATDocumentManager.getDocumentManager( table );
				table.getSession().setVolatileProperty("PortalUID", PortalUIDServices.convertToUID(selection._key) );
				docManager.stack( "lcaIDCardOpen", "PortalUID" );
				table.setSelection(null);
			}
		}	finally {
			trace.endMethod();
		}
	}

	/**
	 * Returns a fixed record driver name.
	 */
	public String getRecordDriverName(){
		return "RowNb";
	}


}
