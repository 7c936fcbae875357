package com.lanvebex.pprnblcabase.model;

import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.setting.model.PPRAdapterModelSetting;
import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.DataObjectSort;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.view.ViewDefinition;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model over an array of data objects, one row per object, one column per entry in
 * _viewAttrs. Rows are indexed by array position, so keys are decimal row indexes and a sort
 * reorders what each key points at.
 */
public class ENOVDataTableModel extends TableModelBase {
	/* Make @TRACE the string name of the model class */
	private static final String TRACE_NAME = "ENOVDataTableModel";
	
	protected ENOVIDataObject[] _data; 
	protected CATDialog _dialog;
	protected String _noun;
	protected boolean _edit;
	protected ENOVILogonToken _token;
	protected ENOVIType _type = null;
	protected CATColumnSort _lastSort = null;
	/**
	 * Holds every visible attribute of the type. _viewAttrs holds the displayed columns, by
	 * default the subset that is also list visible.
	 */
	protected Vector _typeAttrs = null;
	/**
	 * If this is non-null when ctorinit runs, it is treated as a preference view and is kept
	 * rather than regenerated. The constructors never set it, so that path is open only to
	 * subclasses.
	 */
	protected Vector _viewAttrs = null;
	protected boolean _firstColLink = false;
 	protected boolean _nativeLink = false;

	protected boolean _bsortColumnDone = false;

	protected int _iHideContextualMenu = 0;
	
	/* Set the prefix for preference on table */ 
	private String _preferencePrefix = "";

	/* Construct a table model for a list of data objects.
	 * 
	 * @param program		A view reference
	 * @param noun			Type of data
	 * @param data			Data objects to display
	 */
	public ENOVDataTableModel(CATDialog program, String noun, ENOVIDataObject[] data,
			ENOVILogonToken token) {
		super();
		WSTrace method = WSTraceMgr.startMethod(TRACE_NAME,
			"ENOVDataTableModel");
		try {
			_dialog = program;
			_noun = noun;
			_data = data;
			_token = token;
			_edit = false;
			// The row count is safe to log here because getRowCount handles null data and does not
			// depend on the view attributes built later.
			method.println("Table model data length ="+this.getRowCount()+", data type="+_noun);

			ctorinit();
		} finally {
			method.endMethod();
		}
	}

	/* Construct a table model for a list of data objects.
	 * 
	 * @param program		A view reference
	 * @param noun			Type of data
	 * @param data			Data objects to display
	 * @param edit			True for a list meant to be edited, 
	 * 						false for a read-only list
	 */
	public ENOVDataTableModel(CATDialog program, String noun, ENOVIDataObject[] data, ENOVILogonToken token, boolean edit) {
		super();
		WSTrace method = WSTraceMgr.startMethod(TRACE_NAME,
			"ENOVDataTableModel");
		try {
			_dialog = program;
			_noun = noun;
			_data = data;
			_token = token;
			_edit = edit;
			method.println("Table model data length ="+this.getRowCount()+", data type="+_noun);
			
			ctorinit();
		} finally {
			method.endMethod();
		}
	}
	
	/* Construct a read-only table model with the given contextual menu setting. */
	public ENOVDataTableModel(CATDialog program, String noun, ENOVIDataObject[] data, ENOVILogonToken token, int iHideContextualMenu) {
		super();
		WSTrace method = WSTraceMgr.startMethod(TRACE_NAME,
			"ENOVDataTableModel");
		try {
			_iHideContextualMenu=iHideContextualMenu;
			_dialog = program;
			_noun = noun;
			_data = data;
			_token = token;
			_edit = false;
			
			method.println("Table model data length ="+this.getRowCount()+", data type="+_noun);
			
			ctorinit();
		} finally {
			method.endMethod();
		}
	}
		
	/*
	 * Construct table model given all data in one shot,
	 * including the type definition
	 */
	public ENOVDataTableModel(CATDialog parent, String noun,
			ENOVIDataObject[] data, ENOVILogonToken token, ENOVIType type) {
		super();
		WSTrace method = WSTraceMgr.startMethod(TRACE_NAME,
			"ENOVDataTableModel");
		try {
			_dialog = parent;
			_noun = noun;
			_data = data;
			_token = token;
			_edit = false;
			// This constructor sets the contextual menu flag to 1 and takes a ready type, so no
			// type engine lookup is done when the type is non-null.
			_iHideContextualMenu=1;
			_type=type;
			
			ctorinit();
		} finally {
			method.endMethod();
		}
	}
	/* Instance Initialization
	 * 
	 */
	protected void ctorinit() {
		boolean bViewDefined = false;
	
		// The type attributes are always rebuilt. The view attributes are kept when they already
		// exist.
		_typeAttrs = new Vector();
		if (_viewAttrs == null) {
			_viewAttrs = new Vector();
		} else {
			bViewDefined = true;
		}
		
		if (_noun != null && _data != null) {
			// With no rows, no type is resolved and no columns are built, so getColumnCount
			// returns 0 and isData returns false.
			if (_data.length > 0) {					
				if(_type == null) {
					// Editable models ask for the edit mask, read-only models for the list mask,
					// so the attribute set can differ between the two.
					_type = ENOVTypeFactory.getTypeEngine(_token).getType(
						_noun, (_edit ? ENOVTypeMask.EDIT_MASK : ENOVTypeMask.LIST_MASK));
				}
				if (_type != null) {
					if (!bViewDefined) {
						generateDefaultView();
					}
					else {
						generatePrefView();
					}
				}
	       	}
		}
		/* Code use to force first column link
		 */
		_nativeLink = _dialog.getSession().getProperty("client.nativeEV5") != null;
		_firstColLink = _nativeLink;
	}
	
	/* Get the string data of the specified table cell.
	 * 
	 * @param row					Row number
	 * @param column				Column number
	 * @return						Data
	 */
	public String getCell(int row, int column) {
		try {
			String data;			
			// A bad column makes Vector.elementAt throw ArrayIndexOutOfBoundsException, so one
			// catch covers both a bad row index and a bad column index.
			ENOVIAttribute attr = (ENOVIAttribute)_viewAttrs.elementAt(column);
			data = _data[row].getAttrString(attr);
			return data;
		} catch (ArrayIndexOutOfBoundsException err) {
			WSTrace method = WSTraceMgr.startMethod(
				TRACE_NAME,
				"ENOVDataTableModel.getCell");
			method.println("Index out of bounds: access ["+row+","+
				column+"], bounds ["+this.getRowCount()+","+
				this.getColumnCount()+"].");
			err.printStackTrace();
			method.endMethod();
			// On a bad index this logs and returns an empty string instead of throwing.
			return "";
		}
	}
	
	/* Get the object data of the specified table cell.
	 * 
	 * @param row					Row number
	 * @param column				Column number
	 * @return						Data
	 */
	public Object getCellObject(int row, int column) {
		try {
			return _data[row].getAttrValue(
				(ENOVIAttribute)_viewAttrs.elementAt(column));
		} catch (ArrayIndexOutOfBoundsException err) {
			WSTrace method = WSTraceMgr.startMethod(
				TRACE_NAME,
				"ENOVDataTableModel.getCellObject");
			method.println("Index out of bounds: access ["+row+","+
				column+"], bounds ["+this.getRowCount()+","+
				this.getColumnCount()+"].");
			err.printStackTrace();
			method.endMethod();
			// On a bad index this returns null, which getState treats as an unchecked box.
			return null;
		}
	}
	
	/* Get the number of columns in the table.
	 * 
	 * @return						Column count
	 */
	public int getColumnCount() {
		return _viewAttrs.size();
	}
		
	/* Get the view name of the specified column, to be used as a title.
	 * 
	 * @param column				Column number
	 * @return						View name
	 */
	public String getColumnTitle(int column) {
		try {			
			ENOVIAttribute ra = (ENOVIAttribute)_viewAttrs.elementAt(column);   
			return ra.getAlias();
		} catch (ArrayIndexOutOfBoundsException err) {
			WSTrace method = WSTraceMgr.startMethod(
				TRACE_NAME,
				"ENOVDataTableModel.getColumnTitle");
			method.println("Column index out of bounds: "+column+
				" while "+_viewAttrs.size()+" viewable.");
			err.printStackTrace();
			method.endMethod();
			return "";
		}
	}
	
	/* Get a valid URL for the target of a link in the specified table cell.
	 * Note: Only the first column is supported, because link targets are
	 *       the data IDs of each row.
	 * 
	 * @param row					Row number
	 * @param column				Column number
	 * @return						URL
	 */
	public String getLink(int row, int column) {
		String url = "";
		// Only column 0 ever gets a link, and only when first column links are on. Every other
		// cell returns an empty string.
		if (column == 0 && _firstColLink) {
			String uri = "";
			String addon = "";
			String parameters = "";			
			if (_nativeLink) {
				// A row outside the range gives null here, so the getClass call below would throw
				// NullPointerException.
				ENOVIDataObject obj = getRowObject(row);
				
				// Look up the internal data type by reflection, falling back to the type name
				ENOVIType myType = null;
				String MIMEType = null ;
				// When the object has no getInternalDataType method, or the reflective call fails,
				// the MIME subtype falls back to the type name.
				try {
					Class mycls = obj.getClass();
					java.lang.reflect.Method mtd = mycls.getMethod("getInternalDataType",new Class[0]);
					MIMEType = (String)mtd.invoke((java.lang.Object)obj);
				} catch (Exception privex) {
				myType = obj.getType();
				MIMEType = myType.getName();
				}
				// This branch is a constant false and never runs, so the enovia URI path is always
				// taken.
				if (false) {
					uri = CATServletManager.getURI(_dialog.getSession(),"LCANativeOpen");
					parameters = "UUID=" + _data[row].getObjectUUID();
				} else {
					uri = "enovia://host/" + obj.getObjectUUID();
					parameters = "Command=open&MIMEType=application/" + MIMEType;
					// Browser type 4 gets the link wrapped in a javascript call. The parameters
					// are folded into execLink and then cleared, so the URL ends in a bare "?".
					boolean nativeBrowser = CATSessionManager.getSessionManager(_dialog.getSession()).getBrowser().getType() == 4;

					if (nativeBrowser) {
						// Wrap the link into a javascript call
						String execLink =  uri + addon + "?" + parameters;
						uri = "javascript:Packages.com.lanvebex.catweb.base.util.CommonSupport.showURL( \"" + execLink + "\" );";
						parameters = "";
					}
				}
				 
			} else {
				uri = CATServletManager.getURI(_dialog.getSession(),"html");
				// A non-native link points at the html servlet, for example
				// <uri>/lcaIDCard/<uuid>?, with empty parameters.
				addon = "/lcaIDCard/" + _data[row].getObjectUUID();
			}
			url = uri + addon + "?" + parameters;
		}
		return url;
	}
	
	/* Get the number of rows (data objects) in the table.
	 * 
	 * @return						Row count
	 */
	public int getRowCount() {
		return (_data != null ? _data.length : 0);
	}

	/* Get the type of the specified table cell.
	 * 
	 * @param key					unused
	 * @param column				Column number
	 * @return						Image flag (1) and link flag (4) for the first column,
	 * 								0 otherwise.
	 */
	public int getType(String key, int column) {
		int iType = 0; 
		// Flag 1 marks an image and flag 4 a link, and they are combined with OR. For example,
		// column 0 with icons and links in a read-only model gives 5.
		if(PPRObjectIconServices.isListIconSupported(CATSession.getCurrentSession(),"ENOVIA") && column == 0) 
			iType = 1;
		
		if (column == 0 && _firstColLink && !_edit) {
			iType |= 4;
		} 
		
		// Conditions for boolean attributes
		else if (((ENOVIAttribute)_viewAttrs.elementAt(column)).getType() == ENOVAttributeType.BOOLEAN_TYPE)
			iType = 0;
		
	   return iType;
	}
	
	/**
	 * Return the check state of the specified table cell.
	 * Note: Empty checkbox is default value for boolean given unsupported and null
	 * @param row					Row number
	 * @param column				Column number
	 * @return						True if checked
	 */
	public boolean getState(int row, int column) {
		//Check for boolean attr
		boolean bState = false;
		if (((ENOVIAttribute)_viewAttrs.elementAt(column)).getType() == ENOVAttributeType.BOOLEAN_TYPE) {
			Boolean bValue = (Boolean)getCellObject(row, column);
			if(bValue != null){
				bState = bValue.booleanValue();
			}
		}
	   return bState;
	}	
	
	/* Query if a column can be sorted.
	 * 
	 * @param column				Column number
	 * @return						True if supported
	 */
	public boolean isColumnSortable(int column) {
		ENOVIAttribute attr = (ENOVIAttribute)_viewAttrs.elementAt(column);
		return (
			attr.getType().equals(ENOVAttributeType.STRING_TYPE) ||
			attr.getType().equals(ENOVAttributeType.BOOLEAN_TYPE) ||
			attr.getType().equals(ENOVAttributeType.DATE_TYPE) ||
			attr.getType().equals(ENOVAttributeType.INTEGER_TYPE) ||
			attr.getType().equals(ENOVAttributeType.FLOAT_TYPE)
		);
	}
	
	/* Replace the row data objects managed by the model with a new set.
	 * 
	 * @param data					New set of row data objects
	 */
	public void resetObjects(ENOVIDataObject[] data) {
		// The incoming array is copied, so later sorts do not reorder the caller's array. A null
		// argument throws NullPointerException.
		_data = new ENOVIDataObject[data.length];
		System.arraycopy(data, 0, _data, 0, data.length);
		// Resetting the last sort makes the next sortColumn run as a fresh sort.
		_lastSort = null;
	}
	
	/* Query if the table has row data.
	 * 
	 * @return						True if row data defined
	 */
	public boolean isData() {
		// This tests the type attributes, not the row count, so it is false whenever no type was
		// resolved, including when there are no rows.
		return(_typeAttrs != null && _typeAttrs.size() > 0);
	}
	
	/**
	 * return the data of the table.
	 * @return data
	 */
	public ENOVIDataObject[] getData() {
		return _data;
	}
		
	/**
	 *	tell if the sort column was done before the table creation 	     
	 * 
	 * @return						 true if done
	 */
	public boolean sortColumnDone()	{
		return _bsortColumnDone;
	}

/* Push the column definitions to the model.
	 * 
	 * @param viewDef			Table column definition
	 */
	public void setViewDefinition(ViewDefinition viewDef) {
		// Both vectors are replaced with no copying. The new column set applies at once to every
		// index-based getter.
		_typeAttrs = viewDef.getTypeAttrs();
		_viewAttrs = viewDef.getvViewAttr();
	}

	/* Sort object rows by the contents of the specified column.
	 * Handle saving the ascending sort field from one pass to the next.
	 * 
	 * @param column				ColumnSort structure
	 */
	public void sortColumn(CATColumnSort column) {
		WSTrace method = WSTraceMgr.startMethod(
			TRACE_NAME,
			"ENOVDataTableModel.sortColumn");
		try {
			if (column == null)
				return;				

			// initialiser cette valeure par defaut
			_bsortColumnDone = true;
			int colNumber = column._col;
			int datalen = _data.length;
			boolean ascending = column._ascending;
			ENOVIAttribute attr = (ENOVIAttribute)_viewAttrs.elementAt(
				colNumber);
			
			// Sorting the same column in the opposite direction first reverses the array in place,
			// and DataObjectSort then sorts the result.
			if (_lastSort == null || _lastSort._col != column._col) {
				/* New column sort */
			} else if (_lastSort._ascending == column._ascending) {
				method.println("Column '"+attr.getAlias()+"' already sorted.");
			} else {
				method.println("Column '"+attr.getAlias()+"' sorted in inverse "+
					"order, reversing column order.");
				int end = datalen-1;
				// With an odd length the middle element stays in place. For example, length 5
				// gives mid 2 and swaps 0↔4 and 1↔3.
				int mid = datalen/2;
				ENOVIDataObject temp;
				for (int i=0; i < mid; i++) {
					temp = _data[end-i];
					_data[end-i] = _data[i];
					_data[i] = temp;
       				}
			}			
			DataObjectSort.sort(_data, attr, ascending);			
			// The caller's CATColumnSort object is kept by reference, not copied.
			_lastSort = column;
		} catch (Exception err) {
			method.printError(err);
			// Any failure, including a null _data or a bad column, is logged and swallowed, and
			// _lastSort is left unchanged.
			return;
		} finally {
			method.endMethod();
		}
	}
	
	/* Get the row object corresponding to a key.
	 * 
	 * @param key					String representation of row index
	 * @return						Row data object
	 */
	public ENOVIDataObject getKeyObject(String key) {
		// The key is a decimal row index. A non-numeric key throws NumberFormatException, and an
		// index outside the range gives null.
		return getRowObject(Integer.parseInt(key));
	}
	
	/* Get the row object UUID corresponding to a key.
	 * 
	 * @param key					String representation of row index
	 * @return						Row object UUID
	 */
	public String getKeyUUID(String key) {
		// An index outside the range gives null from getRowObject, so this call throws
		// NullPointerException.
		return getRowObject(Integer.parseInt(key)).getObjectUUID();
	}
	
	/* Get the row object at the specified row. 
	 * 
	 * @param row					Row index
	 * @return						Row data object
	 */
	public ENOVIDataObject getRowObject(int row) {
		try {
			return _data[row];
		} catch (ArrayIndexOutOfBoundsException err) {
			WSTrace method = WSTraceMgr.startMethod(
				TRACE_NAME,
				"ENOVDataTableModel.getRowObject");
			method.println("Row index out of bounds: "+row+" of "+
				this.getRowCount()+" total.");
			err.printStackTrace();
			method.endMethod();
			return null;
		}
	}
	
	/* Get the web type of the model
	 * 
	 * @return						A typename
	 */
	public String getWebType() {
		return _noun;
	}
	
	/* Get the web type data of the model.
	 * 
	 * @return						Web type data
	 */
	public ENOVIType getType() {
		return _type;
	}
	
	/* Get the attribute definitions for the model
	 * 
	 * @return						A vector of ENOVIAttributes
	 */
	public Vector getTypeAttrs() {
		return _typeAttrs;
	}
	
	/* Get the view attribute definitions for the model.
	 * 
	 * @return						A vector of ENOVIAttributes
	 */
	public Vector getViewAttrs() {
		return _viewAttrs;
	}
	
	/**
     * Set the view attributes manually (for table prefs)
     */
    public void setViewAttrs(Vector vViewAttrs) {
    	_viewAttrs = vViewAttrs;
    }
	
	/* Generate a default view based on the interface view
	 * definition to this type.
	 */
	protected void generateDefaultView() {
		if (_type != null) {
			// Setting the size to 0 clears both vectors in place, so any holder of the vectors
			// returned by the getters sees the rebuilt contents.
			_typeAttrs.setSize(0);
			_viewAttrs.setSize(0);
			Enumeration e = _type.getAttributes();
			ENOVIAttribute attr;
			while (e.hasMoreElements()) {
				attr = (ENOVIAttribute) e.nextElement();
				if (attr.isVisible()) {
					_typeAttrs.addElement(attr);
					if (attr.isListVisible()) {
						_viewAttrs.addElement(attr);
					}
				}
			}
		}
	}
	
	/* Generate the type attributes when the view attributes are
	 * already defined by the preferences.
	 */
	protected void generatePrefView() {
		if (_type != null) {
			// The view attributes come from preferences and are left untouched. Only the type
			// attributes are rebuilt.
			_typeAttrs.setSize(0);
			Enumeration e = _type.getAttributes();
			ENOVIAttribute attr;
			while (e.hasMoreElements()) {
				attr = (ENOVIAttribute) e.nextElement();
				if (attr.isVisible()) {
						_typeAttrs.addElement(attr);
				}
			}
		}
	}

	/* Generate a default view based on the interface view
	 * definition to this type.
	 */
	protected void generateFocalViewForHomelets() {
		// The body is the same as generateDefaultView.
		if (_type != null) {
			_typeAttrs.setSize(0);
			_viewAttrs.setSize(0);
			Enumeration e = _type.getAttributes();
			ENOVIAttribute attr;
			while (e.hasMoreElements()) {
				attr = (ENOVIAttribute) e.nextElement();
				if (attr.isVisible()) {
					_typeAttrs.addElement(attr);
					if (attr.isListVisible()) {
						_viewAttrs.addElement(attr);
					}
				}
			}
		}
	}
	
	/**
	 * Enable/disable links in the first column
	 * @param flag	Enable flag
	 */
	public void setFirstColLink(boolean flag) {
		_firstColLink = flag;
	}

	/**
	 * Method setPreferencePrefix.
	 * @param string
	 * Set a prefix that will be used to customize the name
	 * of the preference repository for the displayed columns
	 */
	public void setPreferencePrefix(String string) {
		_preferencePrefix = string;
	}
	
	public String getTablePrefsRepository(CATTable table){
		String repository = null;
		// _preferencePrefix starts as an empty string, so it is null only if it is set to null
		// explicitly. In that case no repository is returned.
		if(_preferencePrefix !=  null )
			  repository = _preferencePrefix + TRACE_NAME+_noun; 
		return repository;
	}
	
	/**
	 * returns the number of object (key)
	 */
	public int getKeyCount(){
		// Unlike getRowCount, this throws NullPointerException when _data is null.
		return _data.length;	
	}
	
	/**
	 * Method getColumnAlignment.
	 * @param columnIndex
	 * @return int
	 */
	public int getColumnAlignment(int columnIndex) {
		//Return right (2) only for numerics, left (0) otherwise
		int iReturn = 0; //default value
		ENOVAttributeType attrType = ((ENOVIAttribute)_viewAttrs.elementAt(columnIndex)).getType();
		// Numeric columns (FLOAT and INTEGER) align right (2). Every other type aligns left (0).
		if(attrType == ENOVAttributeType.FLOAT_TYPE || attrType == ENOVAttributeType.INTEGER_TYPE)
			iReturn = 2;
		
		return iReturn;
	}

/**
	 * return an image name to show in the table
	 * @see PPRObjectIconServices
     * @param key
     * @param column
     */
	public String getImage(String key, int column) {
		String imageLabel = null;
	 	
       CATSession session = _dialog.getSession();
	   // The key is parsed as a row index into _data, so it must be a decimal number inside the
	   // row range.
	   imageLabel = PPRObjectIconServices.getIconName(session, LCAJPortalUtils.getPortalUID(session, _data[Integer.parseInt(key)]));
       return imageLabel;
	}
	
	/**
	 * Return the type name of the row object as image tooltip
	 * @param key
	 * @param column
	 */
	public String getImageTooltip(String key, int column) {
       CATSession session = _dialog.getSession();
       return PPRObjectNameServices.getTypeName(session, LCAJPortalUtils.getPortalUID(session, _data[Integer.parseInt(key)]));
	}
	
	public boolean isListExportable() {
		return PPRAdapterModelSetting.isFonctionalitySupported(CATSession.getCurrentSession(),
			"ENOVIA",
			PPRAdapterModelSetting.LISTEXPORT);		
	}
}
