package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Hashtable;

/**
 * Holds, for one object UUID, the object keyed by type mask text and lists of related UUIDs keyed
 * by an index name. Its last access time drives eviction.
 */
class CacheEntry
{

	/**
	 * Value: ENOVIDataObject instances
	 */
	private Hashtable objects = new Hashtable(10);
	private Hashtable relatedObjects = new Hashtable(10);
	private long date_created = System.currentTimeMillis();
	private long last_accessed = date_created;

	public CacheEntry()
	{
	}

	/**
	 * Stores an object in this entry under the given type mask.
	 */
	public void addObject(ENOVIDataObject obj, ENOVTypeMask typemask)
	{
		// Masks with equal toString() text overwrite each other.
		objects.put(typemask.toString(), obj);
	}

	/**
	 * Returns the object stored under the given type mask and updates the access time.
	 */
	public ENOVIDataObject getObject(ENOVTypeMask typemask)
	{
		// Reads refresh the access time even when nothing is found. Writes never refresh it.
		last_accessed = System.currentTimeMillis();
		return (ENOVIDataObject) objects.get(typemask.toString());
	}

	public void addRelatedObjects(String sIndex, String[] sUuids)
	{
		relatedObjects.put(sIndex, sUuids);
	}

	public void clearRelatedObjects()
	{
		relatedObjects.clear();
	}

	public String[] getRelatedObjects(String sIndex)
	{

		last_accessed = System.currentTimeMillis();
		return (String[]) relatedObjects.get(sIndex);
	}

	public long getLastAccessed()
	{
		return last_accessed;
	}

	//================================= END CacheEntry
	//	============================
}
