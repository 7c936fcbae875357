/*
 * Prepares the native side of startup. DownloadStuff reads download_J2.properties and
 * native.properties from paths built on the applet codebase, then works out the per-platform
 * source location and a local destination directory. When that directory is new, it fetches every
 * listed library into it. loadLibrary walks the same property list, downloads again any library
 * file that has gone missing, makes each one executable and loads it with System.load. loadLibrary
 * reads m_downloadProps, m_downloadSource and cs_downloadDest, which only DownloadStuff assigns,
 * so DownloadStuff must run first; the static destination and codebase strings are shared by all
 * instances and by Java2CacheRequest. Failures are caught and traced, then turned into a false or
 * null result instead of being thrown.
 */
package com.lanvebex.catweb.dsarstartup.Java2;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.dsarstartup.CacheRequest;
import com.lanvebex.catweb.vmnative.jni.Divers;
import com.lanvebex.portallauncher.webstarter.util.Services;
import com.lanvebex.portalnative.security.SecurityCalls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class Java2BrowserStuff extends BrowserStuff
{
    /**
     * Platform separator used to join local paths in DownloadStuff and downloadFile; if reading
     * the property throws, the exception is only traced and the field keeps its default null.
     */
    private String      m_fileSeparator;

    /**
     * Download destination directory.
     */
    private static String cs_downloadDest = null;

    /**
     * Download source directory.
     */
    private String m_downloadSource;

    /**
     * File downloading properties.
     */
    private Properties m_downloadProps;

    /**
     * Applet Codebase
     */
    private URL m_codebase;

    /**
     * Applet Codebase
     */
    private static String m_codebaseStr = null;

    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff()
     */
    public Java2BrowserStuff()
    {
	AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL,"Java2BrowserStuff.Java2BrowserStuff():Constructor-->");
	try
	{
            m_fileSeparator = System.getProperty("file.separator");
	}
	catch(Exception e)
	{
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL,"Java2BrowserStuff.Java2BrowserStuff(): ERROR: " + e.getMessage());
	    AppletTrace.printStack(e);
	}
	AppletTrace.printTrace(AppletTrace.BASIC_LEVEL,"Java2BrowserStuff.Java2BrowserStuff():Constructor<--");
    }

    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff#getenv(String)
     */
    public String getenv(String name)
    {
        return Divers.getenv(name);
    }

    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff#newCacheRequest()
     */
    public CacheRequest newCacheRequest()
    {
        // Passes this instance so the request can ask it for getCacheLocation when it builds its
        // cache root.
        return new Java2CacheRequest(this);
    }
    
    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff#newClassLoader()
     */
    public ClassLoader newClassLoader()
    {
	// Each call builds a fresh loader with its own table of defined classes, so a class defined by
	// one loader is not shared with another.
	return new Java2ClassLoader();
    }

    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff#verifyCertificate()
     */
    public boolean verifyCertificate()
    {
	return true;
    }

    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff#uninstall()
     */
    public void uninstall()
    {
    }

    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff#loadDSAR(String folder)
     */
    public synchronized void loadDSAR(String folder)
    {
	// Adds only synchronization around the inherited behaviour, so two threads cannot run loadDSAR
	// on this object at the same time.
	super.loadDSAR(folder);
    }

    /**
     * @see package com.lanvebex.catweb.dsarstartup.BrowserStuff#loadLibrary()
     */
    public void loadLibrary()
    {
        try
        {
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.loadLibrary : Entering -->");

	    // Load all native libraries
            String[] szLoadLibrary = new String[6];
    	
	    String   szDestFileName;
	    String   szLibPrefix;
	    String   szLibCompleteName;
	    int      iLib;
	    // Set from the binaries_ key followed by the getDSOs() value; a missing key makes parseInt
	    // throw, the general catch traces it, and no library is loaded.
	    int      iNumberOfLibraries;

            // Get the number of libraries to load
            iNumberOfLibraries = Integer.parseInt(m_downloadProps.getProperty("binaries_" + SecurityCalls.getInstance().getDSOs()));

	    // Load libraries, downloading the missing ones again
	    for (iLib = 1; iLib <= iNumberOfLibraries; iLib++)
	    {
	        // Get the lib name (with a lib prefix)
	        szLibPrefix = "bin_" + SecurityCalls.getInstance().getDSOs() + "." + iLib + ".dest";
	        // For library 2 and a getDSOs() value of d, the key is bin_d.2.dest, the same key
	        // downloadFile uses to name the local file for that index.
	        szDestFileName = m_downloadProps.getProperty(szLibPrefix);
                // Joined without a separator because cs_downloadDest already ends with one:
                // /home/u/.PortalStuff/v/d/ plus libx gives /home/u/.PortalStuff/v/d/libx.
                szLibCompleteName = getDownloadDestLocation() + szDestFileName;
                AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.loadLibrary : Library to load : " + iLib + " : " + szLibCompleteName);

                File f = new File(szLibCompleteName);
                // Both branches end by making the file executable and loading it; the else branch
                // first fetches it again with the same prefix and index that DownloadStuff used.
                if(f.exists()==true)
                {
                    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.loadLibrary : '" + szDestFileName +
                                                                     "' EXISTS.");
                    Services.makeExecutable(f, true);
                    System.load(szLibCompleteName);
                }
                else
                {
                    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.loadLibrary : '" + szDestFileName +
                                                                     "' IS DELETED!!!");

                    // Download library
                    downloadFile("bin_" + SecurityCalls.getInstance().getDSOs(), m_downloadSource, cs_downloadDest, iLib, m_downloadProps);
                    // If the download failed, System.load below throws UnsatisfiedLinkError, which
                    // the first catch handles.
                    Services.makeExecutable(f, true);
                    System.load(szLibCompleteName);
                }
                AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.loadLibrary : Leaving <--");
            }
	}
	catch (UnsatisfiedLinkError uleer)
	{
	    // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; any
	    // failure leaves the loop, and the remaining libraries are not loaded.
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "ERROR: Java2BrowserStuff.loadLibrary : UnsatisfiedLinkError : " + uleer.getMessage());
            AppletTrace.printStack(uleer);
	}
	catch(Exception e)
	{
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "ERROR: Java2BrowserStuff.loadLibrary : " + e.getMessage());
            AppletTrace.printStack(e);
	}
        AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.loadLibrary : Leaving <--");
    }

    /**
     * Download Library from the server according to the PlateForm.
     * @return true if the download succed.
     *         false If the download fail or the destination directory already exists.
     */
    protected boolean DownloadStuff()
    {
	try
	{
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.DownloadStuff(): Entering -->");

            // The codebase string is the base of every URL built below; it is kept statically for
            // getCodeBaseStr, which returns null until this line has run.
            m_codebase = getCodeBase();
	    m_codebaseStr = m_codebase.toString();
	
	    // Build the download.properties file URL.
	    String szBrowserPropertiesURL = m_codebaseStr + "../plugin/download_" + "J2" + ".properties";

	    // Get Properties
	    m_downloadProps = getProperties(szBrowserPropertiesURL);

	    // Build the download source location of the libraries.
            m_downloadSource = m_codebaseStr + "../webstarter/" + SecurityCalls.getInstance().getDSOs() + "/";
            AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.DownloadStuff(): m_downloadSource = " + m_downloadSource);

	    // Build the download destination location of the libraries.
            String   szDirectory = "";
	    String   szUserRoot = System.getProperty("user.home");
	    String   szAppName = m_downloadProps.getProperty("destdir");
	    // native.properties is read from the codebase itself, not from ../plugin, and its vmnative
	    // value becomes the next level of the destination path.
	    String   szDirName = getProperties(m_codebaseStr + "/native.properties").getProperty("vmnative");

	    // destdir names the folder under user.home, and an empty value falls back to .PortalStuff;
	    // a missing key makes equals throw, so DownloadStuff returns false.
	    if (!szAppName.equals(""))
	    {
		szDirectory = szAppName;
	    }
	    else
	    {
		szDirectory = ".PortalStuff";
	    }

	    // <user.home>/<destdir>/<vmnative>/<DSOs>/
	    cs_downloadDest = szUserRoot + m_fileSeparator + szDirectory + m_fileSeparator + szDirName + 
                          m_fileSeparator + SecurityCalls.getInstance().getDSOs() + m_fileSeparator;
            // With user.home /home/u, an empty destdir, vmnative v, a getDSOs() value of d and
            // separator /, the value is /home/u/.PortalStuff/v/d/.
            AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.DownloadStuff(): cs_downloadDest = " + cs_downloadDest);

	    // Download library files
            String   szLibPrefix;
	    int      iLib;
	    int      iNumberOfLibraries;

	    File fDownloadDestDir = new File(cs_downloadDest);
	    // mkdirs returns true only when it created the directory, so an existing directory, or one
	    // that could not be created, skips the whole download. The three fields loadLibrary needs
	    // are already set at this point, so it can still fetch any missing file.
	    boolean bLegalize = fDownloadDestDir.mkdirs();        	
	    if(bLegalize == false)
	    {
                AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "WARNING: Java2BrowserStuff.DownloadStuff(): " + cs_downloadDest + " is already created.");
                return bLegalize;
	    }
	    if(m_codebase==null)
	    {
		AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.DownloadStuff(): codebase is  null!!!");
	    }
	    else
	    {
		AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.DownloadStuff(): codebase is not null!!!");
	    }
            // Get the list of libraries to download
            iNumberOfLibraries = Integer.parseInt(m_downloadProps.getProperty("binaries_" + SecurityCalls.getInstance().getDSOs()));

	    // Download libraries
	    for (iLib = 1; iLib <= iNumberOfLibraries; iLib++)
	    {
	        // Get the lib prefix
	        szLibPrefix = "bin_" + SecurityCalls.getInstance().getDSOs();

                // Download library
                downloadFile(szLibPrefix, m_downloadSource, cs_downloadDest, iLib, m_downloadProps);
            }
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.DownloadStuff(): Leaving <--");
	}
	catch(Exception e)
	{
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "ERROR: Java2BrowserStuff.DownloadStuff(): " + e.getMessage());
	    AppletTrace.printStack(e);
	    // Any exception, including a null property set from getProperties, ends here with false,
	    // and the download loop does not finish.
	    return false;
	}
	return true;
    }

    /**
     * Get properties file.
     *
     * @param a_PropertiesURL the properties file URL to retrieve.
     *
     * @return the properties file.
     *         null If the properties can't be retrieve (Exception).
     */ 
    private Properties getProperties(String a_PropertiesURL)
    {
	Properties propFile;

	try
	{
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.getDownloadProperties(): Entering -->");

	    // Any failure returns null instead of an empty set; callers call getProperty on the result
	    // directly, so a null result turns into an exception inside their own catch.
	    URL url = new URL(a_PropertiesURL);
	    InputStream is = url.openStream();

	    propFile = new Properties();
	    propFile.load(is);

            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.getDownloadProperties(): Leaving <--");
	}
	catch(MalformedURLException murl)
	{
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "ERROR: Java2BrowserStuff.getDownloadProperties(): MalformedURLException : " + murl.getMessage());
	    AppletTrace.printStack(murl);
	    return null;
	}
	catch(Exception e)
	{
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "ERROR: Java2BrowserStuff.getDownloadProperties(): " + e.getMessage());
	    AppletTrace.printStack(e);
	    return null;
	}
	return propFile;
    }

    /**
     * Use to download the file.
     *
     * @param a_szPrefixFileName    String Prefix name of the file to be downloaded.
     * @param a_szLibSourceLocation Source of the library file name to be download.
     * @param a_szLibDestLocation   Destination of the library file name to be download.
     * @param a_iLib                Number of library to be down load.
     * @param a_pProps              Property Library
     *
     * @return true  : If the download is succed.
     *         false : If the download fail.
     */
    private boolean downloadFile(String a_szPrefixFileName, String a_szLibSourceLocation, String a_szLibDestLocation, int a_iLib, Properties a_pProps)
    {
	try
	{
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.downloadFile(): Entering -->");

	    String            szDestFileName;
	    String            szPrefixLen;
            String            szLibSuffix;
            String            szLibCompleteName;
	    FileOutputStream  fos;
	    InputStream       in;
	    URL               url;

            // Get extension
            szPrefixLen = a_szPrefixFileName + ".";
            // Builds the two keys for one library: prefix bin_d and index 3 give bin_d.3.source
            // for the remote name and bin_d.3.dest for the local file name.
            szLibSuffix = szPrefixLen + a_iLib + ".source";
            szLibCompleteName = szPrefixLen + a_iLib + "." + "dest";

    	    szDestFileName = a_pProps.getProperty(szLibCompleteName);
    	    szLibSuffix = a_pProps.getProperty(szLibSuffix);

            AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.downloadFile(...): Download file <" + a_szLibSourceLocation + szLibSuffix + "> to <" + a_szLibDestLocation + szDestFileName + ">");

            // Open the stream
            url = new URL(a_szLibSourceLocation + szLibSuffix);
            in = url.openStream();

            // Open a destination file            
            fos = new FileOutputStream(a_szLibDestLocation + m_fileSeparator + szDestFileName);

            // Transfer data
            byte[] buffer = new byte[20000];
            int n;
            // Copies in chunks of up to 20000 bytes until read reports end of stream with -1.
            while((n = in.read(buffer)) > 0)
            {
                fos.write(buffer, 0, n);
            }

            // Close the stream
            fos.close();
            in.close();

	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "Java2BrowserStuff.downloadFile(...): Download Successful!!");
            AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL, "Java2BrowserStuff.downloadFile(): Leaving <--");
	}
	catch(MalformedURLException murl)
	{
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "ERROR: Java2BrowserStuff.downloadFile(...): MalformedURLException : " + murl.getMessage());
	    AppletTrace.printStack(murl);
	    return false;
	}
	catch(Exception e)
	{
	    AppletTrace.printTrace(AppletTrace.BASIC_LEVEL, "ERROR: Java2BrowserStuff.downloadFile(...): " + e.getMessage());
	    AppletTrace.printStack(e);
	    return false;
	}
	return true;
    }

    /**
     * To get the download source location.
     *
     * @return The download source location.
     *         null : if download source location is empty.
     */
    public String getDownloadSourceLocation()
    {
	// Meaningful only after DownloadStuff has run, since that is the only method that assigns
	// m_downloadSource.
	if(m_downloadSource.equals(""))
	{
	    return null;
	}
	return m_downloadSource;
    }

    /**
     * To get the download destination location.
     *
     * @return The download destination location.
     *         null : if download destination location is empty.
     */
    public static String getDownloadDestLocation()
    {
	// Static, so Java2CacheRequest can call it without an instance; it returns whatever
	// DownloadStuff last assigned, shared by all instances.
	if (cs_downloadDest.equals(""))
	{
	    return null;
	}
	return cs_downloadDest;
    }
 
    /**
     * To get the CodeBase 
     *
     * @return the CodeBase String.
     */
    public static String getCodeBaseStr()
    {
	return m_codebaseStr;
    }    
}
