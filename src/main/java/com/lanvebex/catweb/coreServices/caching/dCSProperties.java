/*
 * Reads the cache configuration for one user and turns it into a local cache directory path. The
 * constructor loads the properties file from the code base URL through the proxy configuration, or
 * else from the classpath. populateList then copies per-platform CacheLocation entries into
 * platformCache and reads two boolean flags. getCacheLocation picks the entry for the running OS,
 * expands ${NAME} references through BrowserServices.getenv and, when cacheUserDependant is set,
 * appends the user name as a last directory level.
 */
package com.lanvebex.catweb.coreServices.caching;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class dCSProperties {

    Vector listofConfigurations = new Vector(0);
    private
        ExtendedProperties properties = null;
    private int numberOfGroups = 0;
    
    /**
     * Maps platform keys such as "OS_LINUX" to the raw configured path; only platforms with an
     * entry in the file are present.
     */
    Hashtable platformCache = new Hashtable();

    /**
     * When true, getCacheLocation gives each user a separate subdirectory named after the userName
     * passed to the constructor.
     */
    boolean cacheUserDependant =  false;
    
    String username = new String("");

    /**
     * Read by defaultCachingServicesImpl.is_fresh, which reports no entry as fresh while this is
     * true.
     */
    boolean time_checking = false;
    
    
    public
        dCSProperties
           (String fileName, String userName)
        throws IOException
    {
        this.username = userName;
        
        System.out.println ("USERNAME="+this.username);
        if (properties == null) {
            properties = new ExtendedProperties();
            try {
                String
                    location;
                // A null code base makes the URL text start with "null", which URL rejects for
                // lack of a protocol, so control passes to the classpath fallback.
                if ((BrowserServices.codeBase != null) &&
                        BrowserServices.codeBase.endsWith("/")) {
                    location
                        = new String(fileName);
                }
                else {
                    
                    location
                        = new String("/" + fileName);
                }
                URL
                    url
                        = new URL(BrowserServices.codeBase + location);
                if (url == null) {
                    throw new IOException
                            ("Driver properties : " + fileName +
                                " not found");
                }
                // open the stream through the proxy configuration
                properties.load(ProxyConfiguration.getInstance().openStream(url));
            } catch (Throwable t) {
                // Any failure of the URL load, network and proxy errors included, falls back to
                // the file at the classpath root; IOException reaches the caller only if this also
                // fails.
                try {
                    String
                        location
                            = new String("/" + fileName);
                    BufferedInputStream
                        inputStream
                            = new BufferedInputStream
                                    (getClass().getResourceAsStream(location));
                    if (inputStream == null) System.out.println("Buffer null");
                    properties.load(inputStream);
                } catch (Throwable t1 ) {
                    t1.printStackTrace();
                    throw new IOException
                            ("Driver properties : " + fileName +
                                " not found");
                }
            }
            populateList();
        }

    }
    private void
        populateList
            ()
    {
        // Keys are "CacheLocation." plus the platform name, for example CacheLocation.OS_LINUX; a
        // missing key leaves that platform out of platformCache.
        String st =new String (("CacheLocation"));
        String cmd_linux = properties.getProperty
            (st+"."+"OS_LINUX");
        if( cmd_linux != null ) {
            
            platformCache.put("OS_LINUX",cmd_linux);
           
        }
            
        String cmd_solaris = properties.getProperty
            (st+"."+"OS_SOLARIS");
        if( cmd_solaris != null ) {
            platformCache.put("OS_SOLARIS",cmd_solaris);
        }
    
         
        String cmd_aix = properties.getProperty
            (st+"."+"OS_AIX");
        if( cmd_aix != null ) {
            platformCache.put("OS_AIX",cmd_aix);
        }
        String cmd_irix = properties.getProperty
            (st+"."+"OS_IRIX");
        if( cmd_irix != null ) {
            platformCache.put("OS_IRIX",cmd_irix);
        }
        String cmd_hpux = properties.getProperty
            (st+"."+"OS_HPUX");
        if( cmd_hpux != null ) {
            platformCache.put("OS_HPUX",cmd_hpux);
        }
        
        String cmd_win95 = properties.getProperty
            (st+"."+"OS_WINDOWS_95");
        if( cmd_win95 != null ) {
            platformCache.put("OS_WINDOWS_95",cmd_win95);
        }

        String cmd_winnt = properties.getProperty
            (st+"."+"OS_WINDOWS_NT");
        if( cmd_winnt != null ) {
            platformCache.put("OS_WINDOWS_NT",cmd_winnt);
        }
        String cmd_mac = properties.getProperty
            (st+"."+"OS_MAC");
        if( cmd_mac != null ) {
            platformCache.put("OS_MAC",cmd_mac);
        }
     
        
        // The flags become true only for the exact lowercase value "true"; absent keys or values
        // like "TRUE" or "yes" leave them false.
        if ("true".equals(properties.getProperty("cacheUserDependant")) )  
            cacheUserDependant = true;

       if ("true".equals(properties.getProperty("timeChecking")) )  
            time_checking = true;
        
    }
    
    public boolean
        getTimeChecking ()
    {
        return time_checking;
    }
    
    public String
        getCacheLocation ()
    {
        String platform = new String("");
        
        // The numeric OS id is turned into the key names populateList uses; an id matching none
        // leaves the key empty, which finds no entry.
        int osid = BrowserServices.getBrowserServices().getOSID();
        if (osid == BrowserServices.OS_LINUX)
            platform = "OS_LINUX";
        else if (osid == BrowserServices.OS_SOLARIS)
            platform = "OS_SOLARIS";
        else if (osid == BrowserServices.OS_AIX)
            platform = "OS_AIX";
        else if (osid == BrowserServices.OS_IRIX)
            platform = "OS_IRIX";
        else if (osid == BrowserServices.OS_HPUX)
            platform = "OS_HPUX";
        else if (osid == BrowserServices.OS_WINDOWS_95)
            platform = "OS_WINDOWS_95";
        else if (osid == BrowserServices.OS_WINDOWS_NT)
            platform = "OS_WINDOWS_NT";
        else if (osid == BrowserServices.OS_MAC)
            platform = "OS_MAC";
        
        System.out.println ("platform="+platform);
        String
            location = null;
      if ( System.getProperty("os.name").indexOf("Windows Vista") != -1 )  {  
      
       location = System.getProperty("user.home")+"\\AppData\\Local\\Temp\\Low";
      }
      else
            location = (String) platformCache.get(platform);
        // With no entry for the platform the path is empty, and with cacheUserDependant the result
        // is then just a separator followed by the user name.
        if( location==null)
            location = new String("");
        System.out.println ("location (before env vars expansion)="+location);
        location = expand(location.trim());
        System.out.println ("location (after env vars expansion)="+location);
        // The user level is appended after expansion, so ${...} text inside a user name is never
        // expanded.
        if( cacheUserDependant){
            location=location+File.separator+username;
        }
        System.out.println ("location="+location); 
        return (location);
    }
    
    
    

    /**
     * Replaces each ${NAME} by the value BrowserServices.getenv gives for NAME and keeps unknown
     * references literally; "${HOME}/cache" with HOME=/home/u becomes "/home/u/cache", while
     * "${NOPE}/cache" comes back unchanged.
     */
    private String  expand(String str)
    {
        boolean replacementDone = false;
        int     valuePosition   = 0;
        boolean done            = false;

        int     strlen          = str.length();
        StringBuffer buf        = new StringBuffer(strlen);
        try
        {
            while (!done && valuePosition < strlen)
            {
                // Search for open marker '${'
                int openMarker = str.indexOf("${", valuePosition);
                // Stops when no further marker exists or nothing follows "${"; an unterminated
                // reference is handled by the next check.
                if (openMarker < 0 || openMarker + 3 > strlen)
                {
                    done = true;
                    continue;
                }

                // Search for close marker "}" after at least one
                // character of variable name.
                int closeMarker = str.indexOf("}", openMarker + 3);
                // Without a closing brace the loop stops, and the text from valuePosition on is
                // copied unchanged after the loop.
                if (closeMarker < 0)
                {
                    done = true;
                    continue;
                }
                // Set once a complete reference is seen, even if its variable has no value; while
                // it stays false the original string is returned as is.
                replacementDone = true;

                // Look for environment value
                String valueEnv = BrowserServices.get().getenv
                                    (str.substring(openMarker + 2, closeMarker));
                if (valuePosition < openMarker)
                {
                    // Copy data before open marker
                    buf.append(str.substring(valuePosition, openMarker));
                }
                if (valueEnv != null) {
                    // Replace variable by its environment value
                    buf.append(valueEnv);
                }
                else
                {
                    // Copy variable
                    buf.append(str.substring(openMarker, closeMarker + 1));
                }
                // Scanning resumes after the brace, so text produced by a replacement is never
                // rescanned for references.
                valuePosition = closeMarker + 1;
            }
            if (!replacementDone)
            {
                return(str);
            }
            // Copies the tail after the last processed reference, such as "/cache" in
            // "${HOME}/cache".
            if (valuePosition < strlen)
            {
                buf.append(str.substring(valuePosition));
            }
        }
        catch (Throwable t)
        {
            // by default if can't expand, then return unexpanded one
            return(str);
        }
        return(buf.toString());
    }

}
