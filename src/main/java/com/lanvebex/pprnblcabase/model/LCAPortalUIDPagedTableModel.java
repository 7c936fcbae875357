package com.lanvebex.pprnblcabase.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;

/**
 * Table model for a type list.
 * This will get only the requested keys defined by the current "page" of the table.
 * The current page of keys is kept in a cache, together with the key count.
 */
public class LCAPortalUIDPagedTableModel extends ENOVDataPPRTableModel
{
	/* Make @TRACE the string name of the model class */
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCAPortalUIDPagedTableModel.";

	// This is the cache data structure which will contain the cached page of keys
	protected String[] _cache = null;
	// offset of the current list of values
	protected int _cacheOffset = -1;

	// Size of the list of values. -1 means "not computed yet"
	protected int _cacheCount = -1;
	// no valid data
	protected boolean _noValidData = false;
	/**
	 * When caching is off, the key count and key pages are fetched from the superclass on every
	 * call.
	 */
	protected boolean _doCache = true;
	
	// Default column title
	public String _dftColumnTitle  ="";
	
	
    public LCAPortalUIDPagedTableModel(CATTable table, String  webType, ENOVIClientCommand command, String collection){
     super(table, webType, command, collection);
	}

	/* Clear the data cache and refresh the content.
	 */
    public void clearCache() {
    	// The -1 values mark the offset and the count as not computed, which forces a fetch on the
    	// next call.
    	_cacheOffset = -1;
    	_cacheCount = -1;
    	_cache = null;
    	refreshContent();
    }
    
    /**
     * This method returns the number of objects of the list.
     */
	public int getKeyCount()
	{
    	// A count of -1 means it has not been computed. Once it is cached, the count does not
    	// change until clearCache is called.
    	if ( _cacheCount != -1 )
			return _cacheCount;
	
    	int keycount = super.getKeyCount();
		if (_doCache)
			_cacheCount = keycount;
		
    	return keycount;
	}
	
	/* Get a list of keys. The last requested page is cached, with the
	 * object name added to each key.
	 * 
	 * @param offset			Index to start at
	 * @param array				Array to fill
	 */
	public void getKeys(int offset, String[] array) {
		// When _noValidData is set, the caller's array is left untouched.
		if(this._noValidData)
			return;
		// The cache is hit only when both the offset and the page size match. For example, a page
		// of 20 at offset 40 reuses only a cached page of 20 at offset 40.
		if(_cache != null && offset==_cacheOffset && (array.length == _cache.length))
			System.arraycopy(_cache, 0, array, 0, array.length);
		else {
			super.getKeys(offset, array);
			if (_doCache) {
				_cacheOffset = offset;
				_cache = new String[array.length];
				for(int i=0; i<array.length; i++) {
					// Each key is rewritten as a PortalUID string that carries a Nickname
					// parameter. So the keys handed out differ from the superclass keys when
					// caching is on, and are the raw superclass keys when caching is off.
					PortalUID id = getPortalUID(array[i]);
					id.addParameter("Nickname",
					PPRObjectNameServices.getObjectName(_session,id));
					_cache[i] = id.toString();
				}
			   System.arraycopy(_cache, 0, array, 0, array.length);
			}
		}
	}
	
	public String getColumnTitle(int column) {
		return _dftColumnTitle;
	}

	/* Query if a column can be sorted.
	 * 
	 * @param column				Column number
	 */
	public boolean isColumnSortable(int column) {
		return false;
	}
	
	/**
	 * Return the alignment to use for the column
	 * @param column	col number
	 * @return		0 (left)
	 */
	public int getColumnAlignment(int column) {
		return 0;
	}
	
	/**
	 * Only one column is displayed: the object name
	 * @return						Column count
	 */
	public int getColumnCount() {
		return 1;
	}
		
	/**
	 * Get the string data of the specified table cell.
	 * @param key					Row key
	 * @param column				Column number
	 * @return						Data
	 */
	public String getCell(String key, int column) {
	    String data = "";	
	    if(key != null) {
		    PortalUID pid = getPortalUID(key);
		    data = PPRObjectNameServices.getObjectName(_session, pid);
	    }
		return data;
	}

	/**
	 * Get the type of the specified table cell.
	 * 
	 * @param key					unused
	 * @param column				unused
	 * @return						1 (image) if list icons are supported, 0 otherwise.
	 */
	public int getType(String key, int column) {
    int iType =0; 
	if(PPRObjectIconServices.isListIconSupported(_session,"ENOVIA")) 
		iType = 1;
	return iType;
	}

	public String getImage(String key, int column) {
		return PPRObjectIconServices.getListIconName(_session, key);
	}
	
	/**
	 * retrieve a PortalUID from an internal generic String
	 * 
	 * @return PortalUID
	 */
	public PortalUID getPortalUID( String key)
	{
		return PortalUIDServices.convertToUID(key);
	}
	
	public boolean isListExportable() {
		return false;
	}
	@Override
	public String getTablePrefsRepository(CATTable table) {
		return null;
	} 
	
	
}
