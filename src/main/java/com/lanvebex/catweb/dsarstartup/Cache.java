/*
 * Keeps a table of per-archive cache entries, backed by files reached through a CacheRequest, and
 * a description file that maps each archive name to its version. load fills the table from that
 * file and marks each listed archive as present; save writes the table's names and versions back;
 * destroy empties the table and deletes the stored files. The level set at construction gates all
 * of this: DISABLED makes load report nothing, READONLY stops saving and file deletion, and
 * CacheEntry reads the level to choose between the cache and the network.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

//=============================================================================
class Cache
{
  /**
   * Levels are ordered bytes; DISABLED is tested only when loading, and READONLY guards the
   * writing paths.
   */
  static final byte DISABLED = 1,	// no cache
                    READONLY = 2,	// no write in cache
                    ENABLED  = 3;	// full use of cache

  byte level;

//-----------------------------------------------------------------------------
  Cache(BrowserStuff bs,byte nlevel)
  {
  level = nlevel;
  entries = new Hashtable(200);
  browserStuff = bs;
  // The CacheRequest is taken once here and is the only route used to read, write, list and remove
  // cache files.
  cacheRequest = browserStuff.newCacheRequest();
  }

//-----------------------------------------------------------------------------
  public String getGlobalVersion()
  { return globalVersion; }

  void setGlobalVersion(String nglobalVersion)
  { globalVersion = nglobalVersion; }


//-----------------------------------------------------------------------------
  private void emptyCache() throws IOException
  {
  destroy();
  // After the wipe, this fixed placeholder version stands in place of any version read from disk.
  globalVersion = "V0.0.0.0.NONE";
  }
  
 //-----------------------------------------------------------------------------
  boolean load() throws IOException
  {
  // A disabled cache never reads its description, so every entry stays EMPTY.
  if(level == DISABLED)
    return false;
  InputStream fis = cacheRequest.getInputStream(Cache.NAME_DESCRIPTION_CACHE);
  // A null stream is how a missing description file is recognised.
  if(fis == null)
    {
    // File cache description not found
    emptyCache();
    return false;
    }
  
  Properties props = new Properties();
  BufferedInputStream bis = new BufferedInputStream(fis);
  props.load(bis);
  bis.close();
  // The table is cleared only after the file has parsed, so a read error leaves the earlier
  // entries in place.
  clear();
  Enumeration keys = props.propertyNames();
  while(keys.hasMoreElements())
    {
    String archive = (String)(keys.nextElement());
    String version = props.getProperty(archive);
    // Every property name becomes an entry, the global version key included, so save later writes
    // that key back through its own entry.
    CacheEntry entry = getEntry(archive);
    entry.setVersion(version);
    entry.setStatus(CacheEntry.IN_CACHE);  // Description cache read so it is present in cache
    }
  //Version of the cache is read
  globalVersion = props.getProperty(Cache.NAME_VERSION);
  // Without the version key, the loaded entries are dropped and, unless the level is READONLY, the
  // stored files are deleted.
  if(globalVersion == null)
    {
    // No global version of cache is not ok. Therefore no cache
    emptyCache();
    return false;
    }
  return true;
  }

 //-----------------------------------------------------------------------------
  public synchronized void save() throws IOException
  {
  // Only READONLY skips writing; a DISABLED cache still saves.
  if (level == READONLY)
    return;
  
  Properties props = new Properties();
  Enumeration keys = entries.keys();
  while (keys.hasMoreElements())
    {
    String archive = (String)(keys.nextElement());
    CacheEntry entry = getEntry(archive);
    props.put(archive, entry.getVersion());
    }
  
  OutputStream fos = 
    cacheRequest.newOutputStream(Cache.NAME_DESCRIPTION_CACHE);
  BufferedOutputStream bos = new BufferedOutputStream(fos);
  props.save(bos, "This is " + Cache.NAME_DESCRIPTION_CACHE);
  bos.close();
  }

//-----------------------------------------------------------------------------
  void destroy() throws IOException
  {
  clear();
  if(level == READONLY)
    return;
  // Directories are kept; every other name listed in the cache root is removed.
  String names[] = cacheRequest.list(".");
  for(int i = 0;i < names.length;i++)
    {
    String name = names[i];
    if(cacheRequest.isDir(name) == true)
      continue;
    cacheRequest.remove(name);
    }
  }

//-----------------------------------------------------------------------------
  public CacheRequest getCacheRequest()
  { return cacheRequest; }
 
//-----------------------------------------------------------------------------
  public synchronized CacheEntry getEntry(String name)
  {
  //Get Cache entry
  Object entry = entries.get(name);
  if(entry != null)
    //Found the entry in cache.
    return (CacheEntry)entry;
  //No cache info about the file.
  CacheEntry newEntry = new CacheEntry(this,name);
  // A new entry starts as EMPTY, so its first openStream downloads the resource into the cache.
  entries.put(name,newEntry);
  return newEntry;
  }

  public synchronized void removeEntry(String name)
  { entries.remove(name); }                  

//-----------------------------------------------------------------------------
  private void clear()
  { entries.clear(); }
  
//-----------------------------------------------------------------------------
  URL getCodeBase()
  { return browserStuff.getCodeBase(); }
  
//-----------------------------------------------------------------------------
  private Hashtable entries;
  private BrowserStuff browserStuff;
  private CacheRequest cacheRequest;
  private static final String NAME_DESCRIPTION_CACHE = "cache.properties";
  static final String NAME_VERSION  = "version.properties";  
  private String globalVersion;
  }
