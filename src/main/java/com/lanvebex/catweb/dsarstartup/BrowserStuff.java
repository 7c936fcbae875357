/*
 * Per-browser singleton that picks a concrete subclass from the JVM vendor and the run mode, then
 * loads classes and resources from DSAR, jar or zip archives into one shared name-to-DSData table.
 * create builds the instance once, and it sets the cache level, statistics and optional data
 * index. loadArchive and loadDSAR read each archive either through a version-checked Cache (levels
 * 2 and 3) or straight from the codebase. getData reads the table and, when a data index exists,
 * loads the archive listed for a missing name on demand. A separate table maps listed class names
 * to one-shot URLs for getResource.
 */
package com.lanvebex.catweb.dsarstartup;

import com.lanvebex.catweb.portalnative.plnloadlib.LoadLibrary;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.applet.AppletContext;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipException;

/*
 * Abstract base for this specific browser
 */
public abstract class BrowserStuff
{
    private Object dsarHook;
    private static String	       bsPrefix;
    private static String	       paSuffix;
    /**
     * Shared table of entry name to DSData that the archive loaders fill; readers and writers lock
     * on this object.
     */
    private        Hashtable      table = new Hashtable(4000);
    private static boolean        isWindows;
    private static boolean        isMac;
    private Class                 signedClazz;
    private static BrowserStuff   bs;

    private URL                   codeBase;
    private String                cacheLocation; // directory location of parent cache
    private Cache                 cache;
    /**
     * Level 1 means no cache, and levels 2 and 3 read archives through Cache; only level 3 enables
     * the loading panel and the free-space check.
     */
    private byte                  cacheLevel = 1;
    protected static String               networkVersion;
    protected static String               networkNativeVersion;
    /**
     * Keys are codebase URLs from loadArchive and archive name tokens from doLoadDSAR; an archive
     * is marked before it is read, so it is never read twice.
     */
    private Hashtable             dsarsLoaded = new Hashtable();
    boolean dsarCorrupt = false;
    Hashtable iLogClassesTab = new Hashtable();
    Properties iLogExceptionProperties = null;

    DSARStatistics                dsarStats = null;

    /**
     * Maps an entry name to the archive that holds it; when set, loadDSAR does nothing and
     * archives load lazily through getData.
     */
    Hashtable dataIndex;

    private static boolean dsarFastMemory = false; // memory in RAM

    /*
     * Environment variable lookup; none available by default.
     */
    public String getenv(String name){
      return null;
    }

    /**
     * A file URL whose connection class is FtpURLConnection is read as a UNC path: host "server"
     * and file "/share/a.dsar" give \\server\share\a.dsar.
     */
    public InputStream getInputStream(URL url) throws IOException {
          InputStream is;

          if ((url.getProtocol() != null &&
            url.getProtocol().equals("file"))){ // special handling for URL "file"
            // Check the URL connection type
            String classname = url.openConnection().getClass().getName();
            if (classname.equals("sun.net.www.protocol.ftp.FtpURLConnection")){ // special handling for UNC
              String codeBasePath = "\\\\" + url.getHost() + url.getFile().replace('/', '\\');
              File f = new File(codeBasePath);
              is = new FileInputStream(f);
              return is;
            }
          }

          return ProxyConfiguration.getInstance().openStream(url);

    }

    boolean hasLoadingPanel(){
      return cacheLevel == 3;
    }

    public boolean isItWindows() { return isWindows; }

    public boolean isItMac() { return isMac; }

    public static BrowserStuff get() { return bs; }

    public Class getSignedClass() { return signedClazz; }

    static String getVendor()
    {
        return System.getProperty("java.vendor");
    }

    private static String getOSName()
    {
        return System.getProperty("os.name");
    }

    /**
     * Only the first call builds the instance; later calls return the same object and ignore their
     * arguments.
     */
    public static BrowserStuff create(URL cb, byte _cacheLevel, boolean fastMemory, String cacheLocation, String dsarStatisticsFile, String dataIndexFile)
    {
        if (bs==null)
        {
            dsarFastMemory = fastMemory;

            String vendor=getVendor();
            if (vendor.indexOf("Microsoft")!=-1)
            {
                if ( DSARStartup.APPLICATION_MODE ) {
                  bsPrefix = "MSAppli";
                  paSuffix = "msappli";
                } else {
                  bsPrefix="MS";
                  paSuffix = "ms";
                }
            }
            else if ( vendor.indexOf("Netscape")!=-1)
            {
                bsPrefix="NS";
                paSuffix = "ns";
            }
            else
            {
                String vers=System.getProperty("java.version");
                DSARTrace.print("Java version=");
                DSARTrace.println(vers);
                if ( DSARStartup.APPLICATION_MODE )
                {
                    bsPrefix="SunAppli";
                    paSuffix = "sunappli";
                }
                else
                {
                    bsPrefix="Java2";
                    paSuffix = "Java2";
                }
            }
            String osName=getOSName();
            isWindows=osName.indexOf("Windows")!=-1;
            isMac=osName.startsWith("MacOS") | osName.startsWith("Mac OS");

            // The cache is disabled on Mac.
            if (isMac){
              _cacheLevel = 1;
            }
            try
            {
                // A JVM that is neither Microsoft nor Netscape, outside application mode, gives
                // com.lanvebex.catweb.dsarstartup.Java2.Java2BrowserStuff.
                String name="com.lanvebex.catweb.dsarstartup."+paSuffix+"."+bsPrefix+"BrowserStuff";
                DSARTrace.print("Looking up for [");
                DSARTrace.print(name);
                DSARTrace.println("]");
                Class clazz=Class.forName(name);
                DSARTrace.print("Done for ");
                DSARTrace.println(name);
                bs=(BrowserStuff)clazz.newInstance();
            	bs.cacheLocation = cacheLocation;
                bs.codeBase           = cb;
                // Both fields are assigned string literals, so the reference comparison holds only
                // in the Java2 branch, and only that branch downloads native libraries.
                if (paSuffix == "Java2" && bsPrefix == "Java2"){
                  if (!bs.DownloadStuff()){
                    DSARTrace.println("FAILED to download native libraries.");
                  }
                }

                // cacheLevel starts at 1, so a value outside 2 and 3 keeps the cache off, and
                // level 3 is granted only when canHaveCache agrees.
                switch(_cacheLevel){
                  case 1:
                    break;
                  case 2:
                    bs.cacheLevel = 2;
                    break;
                  case 3:
                    if (bs.canHaveCache()){
                      bs.cacheLevel = 3;
                    }else{
                      DSARTrace.println("Unable to create cache. Disabling it." );
                    }
                    break;
                }

                if ( dsarStatisticsFile != null )
                {
                  bs.dsarStats = new DSARStatistics(dsarStatisticsFile);
                }
                if ( dataIndexFile != null )
                {
                  bs.dataIndex = bs.initializeDataIndex(dataIndexFile);
                }
                
            }
            catch(Exception e)
            {
                // A failure after bs was assigned leaves bs set, so a later call returns that
                // instance.
                DSARTrace.printStackTrace(e);
                return null;
            }
        }

        return bs;
    }

    public abstract CacheRequest newCacheRequest();

    public boolean init(Class clazz)
    {
        signedClazz = clazz;
        loadLibrary();

        return true;
    }

    /**
     * Polls lock once a second until it succeeds; nothing notifies the local object, so the wait
     * acts as a timed sleep, and an interrupt ends the loop without the lock.
     */
    private void doLock(){
      CacheRequest cacheRequest = cache.getCacheRequest();
      try{
        while (!cacheRequest.lock()){
          DSARTrace.println("Waiting...");
          Object object = new Object();
          synchronized(object){
            object.wait(1000);// wait a second
          }
        }
      }
      catch(InterruptedException e){
      }
    }

    private void doUnlock(){
      cache.getCacheRequest().unlock();
    }

    /**
     * Returns with the cache lock still held, so each caller releases it with doUnlock in a
     * finally block. A cache whose stored global version differs from networkVersion is destroyed
     * before the new version is stamped.
     */
    private void initCache()
        throws IOException
    {
        cache=new Cache(this, cacheLevel);
        doLock();
        boolean exists;
        exists = cache.load();
        CacheEntry entry = cache.getEntry("version.properties");
        if (exists && !cache.getGlobalVersion().equals(networkVersion)) // the code has been changed
        {
            cache.destroy();
            entry           = cache.getEntry("version.properties");
        }
        cache.setGlobalVersion(networkVersion);
        entry.setVersion(networkVersion);
    }

    public void loadLibrary()
    {
       LoadLibrary.loadLibrary("CATwebnative");
    }

    synchronized void loadArchive(URL codeBase)
        throws IOException
    {
       // Hashtable.put returns the previous value, so a non-null result means this codebase was
       // already seen; the mark stays even if the read below fails.
       if ( dsarsLoaded.put(codeBase, codeBase)!=null )
          return; // already loaded

       DSArchiveLoader loader;
       InputStream is;

       if (!ArchiveRTVManager.dsarMode)
       {
           loader = new JarInflatedArchiveLoader();
       }
       else
       {
           if (dsarFastMemory) { loader = new DSInflatedArchiveLoader(); }
           else { loader = new DSDeflatedArchiveLoader(); }
       }
       if (cacheLevel == 3 || cacheLevel == 2)
       {
           try
           {
               initCache();// sets global version
               String url   = codeBase.toString();
               String rourl = url.substring(Math.max(url.lastIndexOf('/'),
                                                     url.lastIndexOf('\\'))+1);
               CacheEntry entry = cache.getEntry(rourl);
               entry.setVersion(cache.getGlobalVersion());
               entry.setSource(codeBase);
               is = entry.openStream();
           }
           finally
           {
               doUnlock();
           }
       }
       else
       { 
         is = getInputStream(codeBase);
       }

       synchronized(table)
       {
          loader.load(is, table, false);
       }
    }

    /**
     * With a data index, archives are loaded only when getData misses.
     */
    public void loadDSAR(String name){
      if (dataIndex != null)
      {
	      return;
      }
      doLoadDSAR(name);
    }

    private synchronized void doLoadDSAR(String name)
	{
       if (ArchiveRTVManager.on) return;

       // Several archive names may be given, separated by spaces or commas: "a.dsar, b.jar" gives
       // "a.dsar" and "b.jar".
       StringTokenizer st=new StringTokenizer(name, " ,");
       while(st.hasMoreTokens())
       {
          String token=st.nextToken();
          if ( dsarsLoaded.get(token)!=null )
             continue; // already loaded

          // Marked before reading, so a failed archive is not attempted again through this method.
          dsarsLoaded.put(token, token);

          try
          {
             DSArchiveLoader loader;
             InputStream is;
             StringBuffer buildClassURLFromJarName = null;

             // Jar and zip names use the jar loader plus a "jar:<url>!" prefix for class URLs;
             // other names are DSARs, read inflated or deflated by dsarFastMemory.
             if (token.endsWith(".jar") || token.endsWith(".zip"))
             {
               loader = new JarInflatedArchiveLoader();
               buildClassURLFromJarName = buildClassURLFromJar(token);
             }
             else
             {
                 if (dsarFastMemory) { loader = new DSInflatedArchiveLoader(); }
                 else { loader = new DSDeflatedArchiveLoader(); }
             }

             if (cacheLevel == 3 || cacheLevel == 2)
             {
                try
                {
                   initCache(); // sets global version
                   CacheEntry entry = cache.getEntry(token);

                   entry.setVersion(cache.getGlobalVersion());
                   is=entry.openStream();
                }
                finally
                {
                	doUnlock();
                }
             }
             else
             { // open the archive directly from the codebases
             	 is = CodeBases.get().openStream(token);
             }

             // Without statistics, the loader adds entries straight into the shared table.
             if (dsarStats == null)
             {
               synchronized(table)
               {
                 loader.load(is, table, false, token, buildClassURLFromJarName);
               }
             }
             else // we need to compute dsar stats
             {
               /*
                 table contains datas from other dsars, which are copied into the new table
               */
               Hashtable push = new Hashtable();
               // With statistics, the new archive is loaded into its own table and recorded first.
               // Existing entries are then copied over it, so on a duplicate name the earlier
               // archive's data wins before the table is replaced.
               loader.load(is, push, false);
               dsarStats.addDSAR(token, push);

               for (Enumeration e = table.keys(); e.hasMoreElements() ;)
               {
                 Object key = e.nextElement();
                 push.put(key, table.get(key));
               }
               table = push;
             }
          }
          catch(IOException ioe)
          {
              if (cache!=null){
                // Drops the cache entry for the archive that failed to read.
                cache.removeEntry(token);
              }

             DSARTrace.println("While reading "+codeBase+"/"+token+" : "+ioe);
             DSARTrace.printStackTrace(ioe);
             // A ZipException is thrown when corrupt data has been detected
             // while reading a zip file or jar
             if ( ioe instanceof ZipException )
             {
                 DSARTrace.println("DSAR " + token + " corrupted");
                 dsarCorrupt = true;
             }
             // Any read error stops processing of the remaining tokens in this call.
             return;
          }
       }
	}

    public abstract ClassLoader newClassLoader();

    /**
     * Reads the table first and falls back to the data index; a name counts as used in the
     * statistics only when data is found.
     */
    public DSData getData(String name)
    {
      DSData data = null;

      synchronized(table)
      {
        data = (DSData)table.get(name);
      }
      if (data==null && dataIndex != null)
      {
      	data = getDataFromDataIndex(name);
      }
      if (data!=null && dsarStats != null) dsarStats.setDataIsUsed(name);
      return data;
    }


    private DSData getDataFromDataIndex(String name)
    {
    	String res = (String)dataIndex.get(name);
    	if (res == null) return null;

    	// Loads the whole archive listed for name, then reads the table again; the result is null
    	// if that archive lacks the entry.
    	doLoadDSAR(res);

    	DSData data = null;
      synchronized(table)
      {
        data = (DSData)table.get(name);
      }
      return data;
    }

    private Hashtable initializeDataIndex(String dataIndexFile)
    {
    	System.out.println("BrowserStuff: initializeDataIndex("+dataIndexFile+")");
    	BufferedReader reader = null;
    	// initialize reader
    	try
    	{
        	CodeBases db	= CodeBases.get();
    		reader = new BufferedReader(
                                        new InputStreamReader(
                                                              db.openStream(dataIndexFile)));

    	}
    	catch(Exception e)
    	{
    		System.out.println(" --> error while opening data index file");
    		e.printStackTrace();
    		return null;
    	}

    	Hashtable tmp = new Hashtable();
    	String dsar	= null;
    	try
    	{
    		// "ARCHIVE:x.dsar" sets the current archive and each following line is an entry name
    		// mapped to it; lines before the first ARCHIVE line are ignored.
    		for (String line = reader.readLine(); line != null ; line = reader.readLine() )
    		{
    			if (line.startsWith("ARCHIVE:"))
    			{
    				dsar = line.substring("ARCHIVE:".length());
    			}
    			else
    			{
    				if (dsar != null)
    				{
    					tmp.put(line, dsar);
    				}
    			}
    		}
    		System.out.println(" --> data index file correctly read ("+tmp.size()+" entries).");

    	}
    	catch(Exception e)
    	{
    		System.out.println(" --> error while loading data index file");
    		e.printStackTrace();
    		return null;
    	}
    	try
    	{
    		reader.close();
    	}
    	catch(Exception e) { }
    	return tmp;
    }

    public void unloadData(String name)
    {
      synchronized(table)
      {
         table.remove(name);
      }
    }

    public URL getCodeBase() { return codeBase; }

    public abstract boolean verifyCertificate();
    public abstract void uninstall();
    public boolean isDllCorrect() { return true; }

    public boolean hasEnoughSpace()
    {
        // Only level 3 checks disk space, and it needs more than 3000 KB free.
        if (cacheLevel!=3) return true;
        long nb=newCacheRequest().getNbKBytesAvailable();
        DSARTrace.print("Kbytes available:");
        DSARTrace.println(Long.toString(nb));
        return nb>3000;
    }

    public boolean canHaveCache() { return true; }

    public boolean isAWTThread(Thread thread) { return thread.getName().startsWith("AWT-EventQueue"); }

    protected AppletContext getAppletContext() { return null; }

    protected boolean hasCORBARedirect() { return false; }

    public String getCacheLocation(){
    	return cacheLocation;
    }

    public void setDSARHook(Object dsarHook)
    {
      this.dsarHook = dsarHook;
    }

    Object getDSARHook()
    {
      return dsarHook;
    }

    private static boolean isReadableDirImpl(File file)
    {
      return file.canRead() && file.isDirectory();
    }

    public static boolean isProtectedReadableDir(File file)
    {
      // Uses the singleton's overridable check when it exists, else a plain read-and-directory
      // test.
      BrowserStuff bs = get();
      if (bs==null){
          return isReadableDirImpl(file);
      }
      else{
          return bs.isReadableDir(file);
      }
    }

    protected boolean isReadableDir(File file)
    {
      return isReadableDirImpl(file);
    }

    protected boolean DownloadStuff() { return true; }

    private StringBuffer buildClassURLFromJar(String name)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("jar:");
      // Yields "jar:" plus the resource URL and "!", or null when the codebases do not resolve the
      // name.
      URL u = CodeBases.get().getResource(name);
      if ( null != u )
      {
        sb.append(u.toExternalForm());
        sb.append("!");
        return sb;
      }
      return null;
    }

    public URL getResource(String name)
        {
            try {
				URL ret = null;
				// Drops the last six characters and turns slashes into dots, so "a/b/C.class"
				// looks up "a.b.C".
				String klass = name.substring(0, name.length() - 6).replace('/', '.');

				if (iLogClassesTab != null) {
					String jname = (String) iLogClassesTab.get(klass);
					ret = new URL(jname);
					// Each URL is handed out once; a repeated or unknown name gives a null string,
					// the URL constructor throws, and the catch returns null.
					iLogClassesTab.remove(klass);
				}

				return ret;
			}
			catch (Exception e)
		{
			System.out.println("Error : " + e.getMessage());
                        return null;
		}
  }

  private void loadILogExceptionProperties()
  {

      inloadILogExceptionProperties++;
      // Loaded once: after a read error the Properties object stays empty but non-null, so it is
      // not read again.
      if (null == this.iLogExceptionProperties) {
          try {
              this.iLogExceptionProperties = new Properties();
              URL u = CodeBases.get().getResource("IlogException.properties");
              InputStream is = ProxyConfiguration.getInstance().openStream(u);

              this.iLogExceptionProperties.load(is);
          } catch (IOException ioe) {
              System.out.println("ERROR: " + ioe.getMessage());
          }
      }
  }

  static long inisIlogExceptionClass = 0;
  static long inisIlogExceptionJar = 0;
  static long inpopulateIlogHashTable = 0;
  static long inloadILogExceptionProperties = 0;

  boolean isIlogExceptionClass (String klass) {
      boolean res = false;

      inisIlogExceptionClass++;
      loadILogExceptionProperties();

      // The file lists totalClasses and then the keys class.1 through class.N; each listed name is
      // compared exactly with klass.
      int totalClasses = Integer.parseInt(iLogExceptionProperties.getProperty("totalClasses"));


      for (int i =1; i<= totalClasses; i++) {
          String current = iLogExceptionProperties.getProperty("class." + i);
          if (current.equals(klass)) {
              return true;
          }
      }
      return res;
  }

  void populateIlogHashTable(String klass, String jname) {
      inpopulateIlogHashTable++;
      synchronized (iLogClassesTab) {
          // Only class names listed in the properties file are recorded for getResource.
          if (isIlogExceptionClass(klass)) {
              iLogClassesTab.put(klass, jname);
          }
      }
      return;
  }
}
