package com.lanvebex.catweb.base.catlet;

import java.util.Vector;

/**
 * <p> CLASS NAME : WorkshopCacheManager
 * CLASS ROLE : This class allows workshop caching. Workshops are stored in
 * lists, each list being associated with a cache key.
 */
public class WorkshopCacheManager {
	/**
	 * the cache itself is a vector whose elements are arrays
	 * whose fist element is the cache key and whose second
	 *  element is a list of workshop descriptors      
	 */
	private  Vector cache = new Vector(0);

       	/*--------------------------------------------------------------------*/
	/**
	 * This method returns the cache entry associated with a given key.
	 * If no entry matches the key then null is returned.
	 * @param key the cache key
	 * @return the cache entry
	 */
        public Object[] getCacheEntry(Object key) {
	    // Linear scan over all entries; the first entry whose key is the same object wins, and a
	    // null key can match an entry stored with a null key.
	    for(int i = 0; i < cache.size(); i++){
		Object[] entry = (Object[])cache.elementAt(i);	

		// Keys are matched by reference (==), not equals(), so an equal but distinct key object
		// never finds the entry.
		if( entry[0] == key) return entry;
	    }
	    return null;
	}
	/*--------------------------------------------------------------------*/
	/**
	 * This method adds a workshop to a specified cache entry.
	 * If the entry does not exist then it is created
	 * @param key the cache key
	 * @param w the workshop object
	 */
	public void addWorkshopInCache( Object key , Workshop w ) {
	    // A new entry is built outside the cache and only added after the workshop is stored, so a
	    // new key never leaves an empty list in the cache.
	    Object[] cacheEntry = getCacheEntry( key );
	    Vector workshops = null;

	    if( cacheEntry == null) {
		cacheEntry = new Object[2];
		cacheEntry[0] = key;
		workshops = new Vector(0); 
		cacheEntry[1] = workshops;
	    } 

	    // Reads the list back from the entry so both the new-entry and existing-entry paths
	    // continue with the same list.
	    workshops = (Vector)cacheEntry[1];
		
	    // Duplicates are detected with equals() through Vector.contains, so the same workshop is
	    // kept once per key but may appear under several keys.
	    if( workshops.contains(w) ) return;
	    workshops.addElement(w);
	    /* If this entry is new then put it into the cache
	     */
	    if(!cache.contains(cacheEntry)) cache.addElement(cacheEntry);
	}	
	/*--------------------------------------------------------------------*/
	/**
	 * This method removes a workshop from a specific cache entry.
	 * If the given cache key is not found then nothing is done.
	 * If the given workshop is not found then noting is done.
	 * @param key the cache key
	 * @param w the workshop object
	 */
        public void removeWorkshopFromCache(Object key , Workshop w) {
	    Object[] cacheEntry = getCacheEntry(key);
	    if( cacheEntry == null) return;

	    Vector workshopList = (Vector)cacheEntry[1];
	    if(!workshopList.contains(w)) return;

	    workshopList.removeElement(w);

	    /*
		delete entry if this entry becomes empty 
	    */
	    if( workshopList.size() == 0 ) cache.removeElement(cacheEntry);
	}	
	/*--------------------------------------------------------------------*/
	/**
	 * This method removes a cache entry and all its workshops from the cache.
	 * If the given cache key is not found then nothing is done.
	 * @param key the cache key
	 */
	public void removeCacheEntry(Object key) {
	    Object[] cacheEntry = getCacheEntry( key );

	    if( cacheEntry == null) return;

	    Vector workshopList = (Vector)cacheEntry[1];
	    
	    /* Workshop list becomes freed
	     */
	    workshopList.removeAllElements();
	    // Vector.removeElement compares with equals(); on arrays that is identity, so only this
	    // exact entry is removed.
	    cache.removeElement(cacheEntry);
	}	
	/*--------------------------------------------------------------------*/
	/**
	 * This method retrieves all workshops referenced by a given cache entry.
	 * If the cache key is not found then null is returned.
	 * @param key the cache key
	 */
	public Workshop[] getAllWorkshopsFromCache(Object key) {
	    Object[] cacheEntry = getCacheEntry(key);

	    /* If the entry doesn't exist then return null
	     */
	    if( cacheEntry == null) return null;

	    Vector workshopList = (Vector)cacheEntry[1];
	    // The array is a snapshot; later cache changes do not alter it. An existing key always
	    // yields a non-empty array here.
	    Workshop[] result = new Workshop[workshopList.size()];
	    workshopList.copyInto(result);

	    return result;

	}	
	/*--------------------------------------------------------------------*/
	/**
	 * This method retrieves all workshops present in the cache.
	 */
	public Workshop[] getAllWorkshopsFromCache( ) {

	    Vector resultWorkshopList = new Vector();

	    // Workshops listed under several keys appear once per key in the result; an empty cache
	    // gives an empty array, not null.
	    for(int i = 0; i < cache.size(); i++) {
		Object[] cacheElement = (Object[])cache.elementAt(i);
		if (cacheElement != null) {
		    Vector workshopList = (Vector)cacheElement[1];		
		    for(int k = 0; k < workshopList.size() ; k++) {
			resultWorkshopList.addElement(workshopList.elementAt(k));
		    }

		}
	    }

	    Workshop[] result = new Workshop[resultWorkshopList.size()];
	    resultWorkshopList.copyInto(result);

	    return result;

	}	
	/*--------------------------------------------------------------------*/
	/**
	 * This method looks for a workshop in the cache. The workshop is idendified
	 * by its cache entry and the workshop file name which are provided as parameters.
 	 * If no matching workshop is found then null is returned.
	 * @param key the cache key
	 * @param fileName the workshop file name
	 */

	public Workshop getWorkshopFromCache( Object key , String fileName) {
	    Object[] cacheEntry = getCacheEntry( key );
	    if( cacheEntry == null) return null;

	    Vector workshopList = (Vector)cacheEntry[1];
	    for(int i = 0 ; i < workshopList.size() ; i++){
		// Throws if fileName or a stored workshop's file name is null; the first match in
		// insertion order is returned.
		if( ((Workshop)workshopList.elementAt(i)).getWorkshopFilename().compareTo(fileName) == 0)
		    return (Workshop)workshopList.elementAt(i);
	    }
	    return null;
	}	
}
