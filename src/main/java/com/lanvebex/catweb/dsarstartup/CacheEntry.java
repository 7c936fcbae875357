package com.lanvebex.catweb.dsarstartup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
  A cache entry object to load a ressource on the network and put it in the cache if
  not present.
*/

//=============================================================================
class CacheEntry
{
  static final byte EMPTY    = 1;
  static final byte IN_CACHE = 2;
  
//-----------------------------------------------------------------------------
  CacheEntry(Cache cache,String name)
  {
  //Create an Cache entry base on a network ressource name
  this.name  = name;
  this.cache = cache;
  }
 
//-----------------------------------------------------------------------------
  byte getStatus()
  { return status; }
 
//-----------------------------------------------------------------------------
  void setStatus(byte status)
  { this.status = status; }
 
//-----------------------------------------------------------------------------
  void setSource(URL nsource)
  { source = nsource; }
 
//-----------------------------------------------------------------------------
  public void setVersion(String nversion)
  { version = nversion; }

//-----------------------------------------------------------------------------
  String getVersion()
  { return version; }

//-----------------------------------------------------------------------------
  private OutputStream newOutputStream() throws IOException
  { return cache.getCacheRequest().newOutputStream(name); }

//-----------------------------------------------------------------------------
  private void loadAndWriteTillTheEnd() throws IOException
  {
  //Get Instance of browser stuff.
  BrowserStuff browserStuff = BrowserStuff.get();
  //Reource content load panel.
  LoadingPanel keepLoadingPanel = null;
  //Loading panel is only shown when called from the AWT thread and a panel is available.
  if(browserStuff.hasLoadingPanel() == true && browserStuff.isAWTThread(Thread.currentThread()) == true)
    {
    // The panel is created only on the AWT thread when one is available, so worker-thread loads
    // show no progress.
    keepLoadingPanel = new LoadingPanel(name);
    }
  byte buffer[] = new byte[0x4000];
  int  nbBytes;
  //Open resource input stream in order to know the total lenght to create Loading panel.
  InputStream inStream = openStreamViaURL();
  if(keepLoadingPanel != null)
    //Initialize looading panel.
    keepLoadingPanel.init(inStream.available());
  OutputStream outStream = newOutputStream();
  do
    {
    nbBytes = inStream.read(buffer);
    if(nbBytes > 0)//If nbBytes is -1 then return, dont write on the stream.
      outStream.write(buffer, 0, nbBytes);
    if(keepLoadingPanel != null)
      keepLoadingPanel.addBytes(nbBytes);
    }
  while(nbBytes >= 0);//If nbBytes return not equalt to -1 read more inputStream.
  inStream.close();
  outStream.close();
  // Each download rewrites the whole description file.
  cache.save();
  if(keepLoadingPanel != null) 
    //Release Loading screen resources.
    keepLoadingPanel.destroy();
  }

//-----------------------------------------------------------------------------

  private InputStream openStreamViaCache() throws IOException
  {
  CacheRequest cacheRequest = cache.getCacheRequest();
  return cacheRequest.getInputStream(name);
  }

//-----------------------------------------------------------------------------
  private InputStream openStreamViaURL() throws IOException
  {
  if (source == null)
    //Applet ressource (image or media) stored in codebase.
    return CodeBases.get().openStream(name);
  else
    //Get URL InputStream.
    return BrowserStuff.get().getInputStream(source);
  }
  
//-----------------------------------------------------------------------------
  public synchronized InputStream openStream() throws IOException
  {
  //Check if cache is read only
  if(cache.level == Cache.READONLY)
    {
    // Cache is read only: use it if the resource is there, else read from the URL
    try{
       // A read-only cache is never written; a miss or read error falls back to the network.
       InputStream in = openStreamViaCache();
       if (in != null)
          return in;
       }
    catch ( IOException readWithoutCacheException)
       {         
       //debug stack trace print
       DSARTrace.printStackTrace(readWithoutCacheException);
       }
    return openStreamViaURL() ;
    }
  //Cache enabled.... so get the data.
  //Check the status of the cache entry.
  if (status == EMPTY)
    {
    // A miss downloads the whole resource into the cache, then reopens it from disk.
    loadAndWriteTillTheEnd();
    status = IN_CACHE;
    return openStreamViaCache();
    }
  else
    {
    // Some cache description exists
    InputStream in = openStreamViaCache();
    // The description said present but the file is gone, so it is downloaded again; status already
    // IN_CACHE.
    if (in == null)
      {
      // This resource was not found in the cache
      loadAndWriteTillTheEnd();
      return openStreamViaCache();
      }
    return in;
    }
  }

//-----------------------------------------------------------------------------
  void setLoaded() throws IOException
  {
  status = IN_CACHE;
  cache.save();
  }

//-----------------------------------------------------------------------------
  private String name;
  /**
   * New entries start EMPTY until loaded or listed in the description.
   */
  private byte status = EMPTY;
  private String version;
  private URL source = null;
  //Cache object.
  private Cache cache;
}
