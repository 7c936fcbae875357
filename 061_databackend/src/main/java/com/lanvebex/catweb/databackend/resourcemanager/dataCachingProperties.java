/*
 * Loads a properties file of cache settings and works out the cache directory for the running
 * platform. The constructor reads the file and fills a table from platform name to location, plus
 * three true/false flags. getCacheLocation picks the entry for the current os.name, expands
 * ${NAME} environment references and, when the user dependant flag is set, appends the user name
 * as a sub-directory. getCacheLocation can also turn delete-on-exit off, so getDeleteOnExit may
 * answer differently after it has run.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class dataCachingProperties {

    Vector listofConfigurations = new Vector(0);
    private ExtendedProperties properties = null;
    private int numberOfGroups = 0;
    /**
     * Maps platform names such as OS_SOLARIS to the raw location text from the file, before any
     * expansion.
     */
    Hashtable platformCache = new Hashtable();
    boolean cacheUserDependant = false;
    /**
     * Added as the last path element by getCacheLocation when cacheUserDependant is true.
     */
    String username = new String("");

    boolean time_checking = false;

    boolean deleteOnExit = false;

    /** debug trace */
    private static Trace trace = Trace.getInstance("Casta.Infrastructure");

    /**
     * load the properties file and read the caching settings
     */
    public dataCachingProperties(String propertyFileName, String userName) throws IOException {

        this.username = userName;
        trace.println("->> dataCachingProperties userName:" + username);

        // properties is always null in a new object, so the file is always read and populateList
        // always runs.
        if (properties == null) {
            // read the propertyFileName and populate the desired structure with it

            try {
                properties = new ExtendedProperties(propertyFileName);
            } catch (IOException ex) {
                if (trace.getActive())
                    ex.printStackTrace();

                // The caught exception is replaced by one that names the file.
                throw new IOException("dataCachingProperties properties : " + propertyFileName + " not found");
            }

            // populate a structure for easy reuse later on
            populateList();
        }
    }

    /**
     * Read the cache location of each platform and the
     * user dependant, time checking and delete on exit flags.
     */
    private void populateList() {


        String CacheLocationPrefix = new String("CacheLocation");

        // Only platforms with a CacheLocation.<platform> key get a table entry; getCacheLocation
        // uses UnknownOS for all others.
        String cached_solaris = properties.getProperty(CacheLocationPrefix + "." + "OS_SOLARIS");
        if (cached_solaris != null)
            platformCache.put("OS_SOLARIS", cached_solaris);
        String cached_aix = properties.getProperty(CacheLocationPrefix + "." + "OS_AIX");
        if (cached_aix != null)
            platformCache.put("OS_AIX", cached_aix);
        String cached_irix = properties.getProperty(CacheLocationPrefix + "." + "OS_IRIX");
        if (cached_irix != null)
            platformCache.put("OS_IRIX", cached_irix);
        String cached_hpux = properties.getProperty(CacheLocationPrefix + "." + "OS_HPUX");
        if (cached_hpux != null)
            platformCache.put("OS_HPUX", cached_hpux);
        String cached_windows95 = properties.getProperty(CacheLocationPrefix + "." + "OS_WINDOWS_95");
        if (cached_windows95 != null)
            platformCache.put("OS_WINDOWS_95", cached_windows95);
        String cached_windowsNt = properties.getProperty(CacheLocationPrefix + "." + "OS_WINDOWS_NT");
        if (cached_windowsNt != null)
            platformCache.put("OS_WINDOWS_NT", cached_windowsNt);

        // Each flag is set only by the exact lower-case text true; a missing key or any other
        // value, including TRUE, leaves it false.
        String use_user_dependant_cache = properties.getProperty("cacheUserDependant");
        if ("true".equals(use_user_dependant_cache))
            cacheUserDependant = true;

        String use_time_checking = properties.getProperty("timeChecking");
        if ("true".equals(use_time_checking))
            time_checking = true;

        String use_deleteOnExit = properties.getProperty("DeleteOnExit");
        if ("true".equals(use_deleteOnExit))
            deleteOnExit = true;

    }

    /**
     * Get Time_checking
     */
    public boolean getTimeChecking() {
        return time_checking;
    }

    /**
     * Get deleteTmpFilesOnExit value
     */
    public boolean getDeleteOnExit() {
        return deleteOnExit;
    }

    /**
     * Set de deleteOnExit value
     */
    public void setDeleteOnExit(boolean val) {
        deleteOnExit = val;
    }

    /**
     * find the platform and return its cache directory.
     */
    public String getCacheLocation() {

        String platform = PortableRuntimeManager.getEnvironmentVariable("os.name");
        System.out.println("*******************************************************");
        System.out.println("platform=" + platform);
        // An empty platform name, or one with no table entry, sets delete-on-exit to false.
        if (platform.equals(""))
            setDeleteOnExit(false);
        //get the right cache directory
        String location = (String) platformCache.get(platform);
        if (location == null) {
            location = new String("UnknownOS");
            setDeleteOnExit(false);
        }

        System.out.println("location (before env vars expansion)=" + location);
        // Example: with location ${HOME}/cache, HOME set to /home/u and the user dependant flag on
        // for user bob, the result is /home/u/cache, then the separator, then bob.
        location = expand(location.trim());
        System.out.println("location (after env vars expansion)=" + location);

        if (cacheUserDependant) {
            location = location + File.separator + username;
        }

        trace.println("location=" + location);


        return location;
    }

    /**
     * Replace each ${NAME} with the value of the environment variable NAME;
     * unknown variables are left as they are.
     */
    private String expand(String value) {
        boolean end = false;
        boolean altered = false;

        int len = value.length();
        StringBuffer sb = new StringBuffer(len);

        int copied = 0;

        try {
            while (!end && copied < len) {

                int subIni = value.indexOf("${", copied);
                // A ${ needs at least one character after it to hold a name; otherwise the loop
                // ends and the rest is copied unchanged.
                if (subIni < 0 || subIni + 3 > len) {
                    end = true;
                    continue;
                }
                // The search for } begins one character past the start of the name, so the name is
                // never empty. For a${X}b, subIni is 1, subEnd is 4 and the name is X.
                int subEnd = value.indexOf("}", subIni + 3);

                if (subEnd < 0) {
                    end = true;
                    continue;
                }
                altered = true;
                String key = value.substring(subIni + 2, subEnd);
                String sub = BrowserServices.get().getenv(key);

                if (copied < subIni)
                    sb.append(value.substring(copied, subIni));
                // An unset variable keeps its ${NAME} text. So a${X}b stays a${X}b when X is
                // unset, and becomes aYb when X is Y.
                if (sub != null)
                    sb.append(sub);
                else
                    sb.append(value.substring(subIni, subEnd + 1));

                // copied marks how much of value has been written. The text between here and the
                // next ${ is appended in the next round.
                copied = subEnd + 1;
            }
        } catch (Throwable t) {
            // Any failure, including one from the environment lookup, returns the input
            // unexpanded.
            return value;
        }

        // When no complete ${NAME} was found, the original string is returned as it is.
        if (!altered)
            return value;

        // Appends the tail after the last reference, such as b in a${X}b.
        if (copied < len)
            sb.append(value.substring(copied));

        return sb.toString();
    }
}
