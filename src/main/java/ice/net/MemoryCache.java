package ice.net;

import ice.util.ParseDate;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**A Cache that stores its objects in memory only&#46;
 */

public class MemoryCache implements Cache {
    
  /**The name of this cache&#46;*/  
  private String name;

  /**The maximum number of bytes this cache my use&#46;*/
  private long maxBytes = 1000000; 

  /**The number of currently used bytes&#46;*/
  private long currentBytes;

  /**The hashtable holding the CachedObjects*/
  private Hashtable theData = new Hashtable();

  /**A reference to the objects cache mananger*/  
  private CacheManager theManager;

  public MemoryCache() {
    this.name = "default memory cache";
  }

  /**Set the <code>CacheManager</code> for this cache.
   *@param theManager the <code>CachsManager</code> for this cache
   */
  public void setManager(CacheManager theManager) {
    this.theManager = theManager;
  }

  /**Set the expiration date for the given URL content.
   * If the given URL is not cached, or the Date date is not valid,
   * the expires field will be unchanged.
   * @param url the url for which the expires field is to be set
   * @param date the expires time
   */
  public void setExpires(String url, Date date) {
    CachedObject tempObj = (CachedObject)theData.get(url);
    if (tempObj != null && date != null) {
        tempObj.expires = date.getTime();
    }
  }

  /**Submit an Object for caching in this cache.
   * The Object may or may not actually be cached, depending on the maximum size
   * of this cache. If it is larger than the maximum, it will not be cached.
   * @param objectToAdd
   */
  public void submit(CachedObject objectToAdd) {
    // Null objects and objects of maxBytes or more are silently dropped.
    if (objectToAdd != null) {
      //An existing entry is only replaced if it is expired
      //or older than the supplied object
        if (calculateSize(objectToAdd) < maxBytes) {        			
            // An entry already present is replaced only if it has expired or the new object has a
            // later Last-Modified date; otherwise the new object is ignored.
            if (has(objectToAdd.url)) {
                //remove old entry if it is too old
                if (isExpired((CachedObject)theData.get(objectToAdd.url))) {
                    removeEntry(objectToAdd.url);
                    addEntry(objectToAdd);
                }
                else if (suppliedIsNewer(objectToAdd)) {
                    removeEntry(objectToAdd.url);
                    addEntry(objectToAdd);
                }
            }
            else {
                addEntry(objectToAdd);
            }
        }
   }
  }

  /**Delete a cached entity&#46;
   * @param targetURL the URL of the cached resource to be deleted
   * @param forceDelete if true, the cache manager is told about the deletion
   */
  public void delete(String targetURL, boolean forceDelete) {
        // The entry is fetched before removal so the manager can be given the object that was
        // deleted.
        if (has(targetURL)) {
            CachedObject tempObj = get(targetURL);        
            removeEntry(targetURL);
        	// Tell the cache manager that something was deleted
            if (theManager != null && forceDelete) {
                theManager.wasDeleted(tempObj, this);
            }
        }
  }

  /**Compare two objects by their Last-Modified dates.
   * @param supplied the object supplied to be cached
   * @return true if the supplied object was modified later than the cached
   *object already held in the cache, false otherwise
   */
  private boolean suppliedIsNewer(CachedObject supplied) {
    //Check if the supplied object is newer that the one already in cache
    //by comparing last-modified dates
    Date dateCached = ParseDate.parseDate(((CachedObject)theData.get(supplied.url)).findHeader("Last-Modified"));
    // If either date is missing or cannot be parsed, the cached copy is kept.
    Date dateSupplied = ParseDate.parseDate(supplied.findHeader("Last-Modified"));
    
    if (dateCached != null && dateSupplied != null) {        
        if (dateCached.before(dateSupplied)) {			
            return true;
        }
    }
    return false;
  }

  /**Find a cached object&#46;
   * @param url the URL of the item to be found&#46;
   * @return true if an item with the specified id is found, false otherwise
   */
  public boolean has(String url) {
    if (theData.containsKey(url)) {
        return true;
    }
    return false;
  }

  /**Remove an entry from the cache&#46;<br>This is the internal procedure called by the delete method
   * @param id the id of the entry that is to be removed
   */
  private void removeEntry(String id) {
    CachedObject tempObj = (CachedObject)theData.get(id);
    if (tempObj != null) {
        theData.remove(id);
        // The size is worked out again rather than stored, so this stays correct only if data and
        // headers do not change while cached.
        currentBytes -= calculateSize(tempObj);
        tempObj = null;
    }
  }

  /**Add an entry to the cache&#46;
   * @param objectToAdd the object to add
   */
  private void addEntry(CachedObject objectToAdd) {
    //add the object to theData
    objectToAdd.lastAccessed = System.currentTimeMillis();
    // The new size is counted before cull runs but the entry is put only afterwards, so cull never
    // evicts the entry being added.
    currentBytes += calculateSize(objectToAdd);  //update current size
    if (currentBytes > maxBytes) {
        cull();   //make room for the new object, throwing others out
    }   
    theData.put(objectToAdd.url, objectToAdd);
  }

  /**Determine the memory requirement in bytes for an cached object
   * @param objectToSize the object to calculate the size of
   * @return the size of the specified object in bytes
   */
  int calculateSize(CachedObject objectToSize) {
    int memSize = 0;

    //add the size of the data body..
    memSize += objectToSize.data.length;
    //add the string length of the headers,
    //16 bits (2 bytes) per character..
    for (int i = 0; i < objectToSize.headers.length; i++) {
      // Two bytes per header character: a 20-character header counts as 40 bytes.
      memSize += objectToSize.headers[i].length() * 2;
    }
    return memSize;
  }

  /**Get the total memory requirement of this cache&#46;
   * @return the total memory requirement for all the objects in the cache
   */
  public long getCurrentSize() {
    return currentBytes;
  }

  /**Get rid of all objects in this cache&#46;
   *With this method it's easier to start a new temporary cache
   *without building an entirely new one&#46;
   */
  public void clear() {
    theData.clear();
    currentBytes = 0;
  }

  /**Remove the oldest entries from this cache until it is within its maximum size&#46;
   */
  private void cull() {
    //leave the cache in a state where new objects can be safely added   
    while (currentBytes > maxBytes) {
        String oldest = getOldest();
        CachedObject tempObj = (CachedObject)theData.get(oldest);
        // If the table is empty while currentBytes is still over the limit, getOldest returns null
        // and the lookups here fail.
        removeEntry(oldest);
        // Tell the cache manager what has been deleted
        if (theManager != null) {
            theManager.wasDeleted(tempObj, this);
        }
    }
  }

  /**Set the maximum number of bytes the cache can consume&#46;<br>
   * If the new limit is set so that it is smaller than the current cache size,
   * or than the size of new entities entering the cache, the new entity may
   * be discarded.
   *@param bytes The maximum bytes the cache can consume
   */
  public void setMaxSize(long bytes) {
    maxBytes = bytes;
    if (currentBytes > maxBytes) {
        cull();
    }
  }

  /**Get the current limit for the maximum bytes the cache can consume&#46;
   * @return the maximum size of this cache in bytes
   */
  public long getMaxSize() {
    return maxBytes;
  }

  /**Delete expired entries&#46;
   */
  public void clearExpired() {
    // Entries are removed while the Hashtable's enumeration is still in use; Hashtable
    // enumerations do not throw on changes, but elements may be skipped or returned after removal.
    Enumeration e = theData.elements();
    while (e.hasMoreElements()) {
      CachedObject tmpObj = (CachedObject)e.nextElement();
      if (isExpired(tmpObj)) {
          removeEntry(tmpObj.url);
      }
    }
  }

  /**Get the <code>CachedObject</code> for the given URL, or <code>null</code>
   * if there is none or it has expired&#46;
   */
  public CachedObject get(String url) {
        CachedObject tmpObject = (CachedObject)theData.get(url);
        // Reading an entry may delete it; expired entries removed here do not notify the manager.
        if (tmpObject != null &&  isExpired(tmpObject)) {
            removeEntry(url);
            tmpObject = null;
        }
        return tmpObject;
    
  }

  /**Get the name of this cache&#46;
  */
  public String getName() {
    return name;
  }

  /**Method indirection to shorten distance to cache mangager.
  */
  boolean isExpired(CachedObject objectToCheck) {
    // Needs setManager to have been called first, or this fails with a NullPointerException.
    return theManager.isExpired(objectToCheck);
  }

  /**Get the URL of the object in the Cache with the earliest access time&#46;<br>
  * This is the procedure used to determine which objects to delete
  * when the Cache gets full... 
  */
  String getOldest() {
    // Starts at Long.MAX_VALUE so the first entry always wins; null comes back only when the cache
    // is empty.
    long oldestFound = Long.MAX_VALUE;
    String oldestURL = null;
    Enumeration elements = theData.elements();

    while (elements.hasMoreElements()) {
      CachedObject tempObject = (CachedObject)elements.nextElement();
      if (tempObject.lastAccessed < oldestFound) {
          oldestFound = tempObject.lastAccessed;
          oldestURL = tempObject.url;
      }
    }
    return oldestURL;
  }
}
