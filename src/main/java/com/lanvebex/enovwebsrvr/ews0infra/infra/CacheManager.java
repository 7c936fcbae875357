package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class handles the in-memory cache for objects retrieved from ENOVWEB.
 * Two modes of operations are supported:
 * <UL>
 * <LI> Buffering mode: the Hashtable is stored in the instance.
 * <LI> Caching mode: the Hashtable is stored in the user session.
 * </UL>
 * If the Hashtable is used for buffering (the class using the CacheManager is
 * used as a Logic object), the object must be cleared once the managing class
 * (e.g. manager or factory) is garbage collected.
 */
public class CacheManager
{
	/**
	 * Only reads of an entry keep it alive; entries older than maxAge since their last read are
	 * purged once the table grows beyond maxSize.
	 */
	private static final String	TRACE_NAME	= "ENOVWebSrvr.EWS0Infra.CacheManager";
	
	//
	// Define constant for storing the table in the session.
	//
	protected static final String	CACHE_NAME	= "CacheManager.Table";
	protected CATSession			_session	= null;
	protected Hashtable				_table;
	protected long					maxAge;
	protected int					maxSize;

	{
		//setting defaults:
		//age: 5 minutes (in milliseconds)
		//size: 200 elements in the table
		maxAge = 300000;
		maxSize = 200;
	}
	
	//
	// Constructor
	//
	public CacheManager()
	{
		_table = new Hashtable();
	}
	
	/**
	 * Transforms the cache manager to being in caching mode.
	 * An objects table is added to the <code>session</code> and the instance table is discarded.
	 * 
	 * @param session The target CATSession.
	 */
	public void setVolatileCache(CATSession session)
	{
		_session = session;
		// The current table contents move into the session, and later calls always go through
		// getTable.
		_session.setVolatileProperty(CACHE_NAME, _table);
		_table = null;
	}

	public void add(ENOVIDataObject bizObj, ENOVTypeMask typemask)
	{
		if(bizObj == null)return;
		
		// A new entry replaces any existing one for this UUID, dropping its other masks and
		// related lists.
		CacheEntry cacheEntry = new CacheEntry();
		cacheEntry.addObject(bizObj, typemask);
		
		Hashtable table = getTable();
		table.put(bizObj.getObjectUUID(), cacheEntry);
		// Purging removes only stale entries, so the table can stay above maxSize when all entries
		// are recent.
		if(table.size() > maxSize){
			cleanOldCache(table);
		}
	}

	public void addRelatedObjects(ENOVIDataObject parentObj, ENOVIDataObject[] objs, String sIndex)
	{
		if(parentObj == null || objs == null || sIndex == null)return;

		CacheEntry cacheEntry = getEntry(parentObj, true);
		String[] sUuids = new String[objs.length];
		for (int i = 0; i < objs.length; i++)
		{
			// A null element in objs throws here.
			sUuids[i] = objs[i].getObjectUUID();
		}
		
		cacheEntry.addRelatedObjects(sIndex, sUuids);
	}

	public ENOVIDataObject get(String uuid, ENOVTypeMask typemask)
	{
		if(uuid == null)return null;
		
		CacheEntry cacheEntry = (CacheEntry)getTable().get(uuid);
		if(cacheEntry == null)return null;
		
		return cacheEntry.getObject(typemask);
	}
	
	public ENOVIDataObject[] getRelatedObjects(ENOVIDataObject parentObj, String index)
	{
		if(parentObj == null || index == null)return null;

		CacheEntry cacheEntry = getEntry(parentObj, false);
		if(cacheEntry == null)return null;
		// get uuids
		String[] relatedUUIDs = cacheEntry.getRelatedObjects(index);
		if(relatedUUIDs == null)
			return null;
		
		ENOVIDataObject[] result = new ENOVIDataObject[relatedUUIDs.length];
		// get related Objects from cache
		for (int i = 0; i < relatedUUIDs.length; i++ ){
			result[i] = get(relatedUUIDs[i], ENOVTypeMask.READ_MASK);
			// One related object missing from the cache makes the whole list a miss, so callers
			// reload all of it rather than getting a partial array.
			if(result[i] == null)
				return null;
		}
		return result;
	}

	public void clear()
	{
		getTable().clear();
	}

	public void clear(String uuid)
	{
		if(uuid != null){
			getTable().remove(uuid);
		}
	}

	public void clearRelatedObjects(String parentUuid)
	{	
		CacheEntry ce = (CacheEntry)getTable().get(parentUuid);
    	if (ce != null)
    		ce.clearRelatedObjects();
	}

	private void cleanOldCache(Hashtable table)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DispatcherServlet::doGet");
		try
		{
			trace.println("purging old entries.....");
			long start = System.currentTimeMillis();
			trace.println("start = " + start);
			// Iterates a clone so that removing from the live table does not disturb the
			// enumeration.
			Hashtable copy = (Hashtable)table.clone();
			Enumeration uuids = copy.keys();
			int nbRemove = 0;
			while(uuids.hasMoreElements()){
				Object uuid = uuids.nextElement();
				CacheEntry ce = (CacheEntry)copy.get(uuid);
				// For example, with maxAge 300000, an entry last read 301000 ms before the purge
				// is removed.
				if(start - ce.getLastAccessed() > maxAge){
					nbRemove++;
					table.remove(uuid);
				}
			}
			trace.println("elapsed time (sec) = " + (System.currentTimeMillis() - start));
			trace.println("removed " + nbRemove + " entries");
		}
		finally
		{
			trace.endMethod();
		}
	}
	
	private CacheEntry getEntry(ENOVIDataObject parentObj, boolean create)
	{
		return getEntry(parentObj, ENOVTypeMask.READ_MASK, create);
	}
	
	private CacheEntry getEntry(ENOVIDataObject parentObj, ENOVTypeMask typemask, boolean create)
	{
		Hashtable table = getTable();
		CacheEntry ce = (CacheEntry)table.get(parentObj.getObjectUUID());

		// The parent is stored under READ_MASK, the same mask getRelatedObjects uses when
		// resolving related UUIDs.
		if(ce == null && create == true){
			ce = new CacheEntry();
			ce.addObject(parentObj, typemask);
			table.put(parentObj.getObjectUUID(), ce);
		}
		return ce;
	}
	
    /**
     * Returns the buffer in which objects are stored.
     * According to the caching mode, the buffer can be:
     * <UL>
     * <LI> In buffering mode: the instance Hashtable.
     * <LI> In caching mode: the user session
     * </UL>  
     */
    protected Hashtable getTable()
    {
    	Hashtable result = null;
    	if (_session != null)
    	{
    		// A session property that is absent, for example after the session dropped volatile
    		// data, is recreated empty, so nothing cached before survives.
    		result = (Hashtable)_session.getVolatileProperty(CACHE_NAME);
    		if (result == null)
    		{
    			result = new Hashtable(); 
    			_session.setVolatileProperty(CACHE_NAME, result);
    		}
    	}
    	if (result == null)
    	{
    		if (_table == null)
    		{
    			_table = new Hashtable();
    		}
    		result = _table;
    	}
    	return result;
    }

}
