package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This class contains JVM specific switched code.
 */
public class JvmSupport 
{
    /**
     * Property values are cached on the first printBanner call. hasNetscapeCapabilities reads
     * vendor, so it needs printBanner to have run first.
     */
    private static String vendor = null;
    private static String javaver = null;
    private static String classver = null;
    private static String osarch = null;
    private static String osname = null;
    private static Boolean _inApplet = null;
    private static Boolean _nsCapabilities = null;

/**
 * Print the banner.
 */
public static synchronized void printBanner (ORB orb) {
    // The null vendor marks the properties as not yet read, so they are fetched only once.
    if (JvmSupport.vendor == null) {
		// Get all the system properties once.
	    JvmSupport.vendor = System.getProperty("java.vendor");
	    JvmSupport.javaver= System.getProperty("java.version");
	    JvmSupport.classver = System.getProperty("java.class.version");
	    JvmSupport.osarch = System.getProperty("os.arch");
	    JvmSupport.osname = System.getProperty("os.name");
    }

    // The second argument, false, logs the message without a source tag.
    orb.log(_CORBA._ORBIX_VERSION + " initialized: running under browser vendor "
        + JvmSupport.vendor + ", java version " + JvmSupport.javaver
        + ", class version " + JvmSupport.classver + ", on "
        + JvmSupport.osname + " " + JvmSupport.osarch
        + ((orb.hasSSL())? " with SSL support": ""),
	    false/* no source*/
    );
}

/**
 * Returns true when running in an applet
 */
public static synchronized boolean runningInApplet () {
    // The probe runs once, and its result is cached for the life of the JVM.
    if (JvmSupport._inApplet == null) {
    	// Starts out as TRUE, so any exception thrown by the probe leaves the answer as "applet".
    	JvmSupport._inApplet = Boolean.TRUE;
    	try  {
    	    // If we dont get a security exception, we are not an applet
    	    System.getProperty("user.home");
    	    
    	    JvmSupport._inApplet = Boolean.FALSE;
    	}
    	catch (Exception e) /* SecurityExceptions */ {
    	}    	
    }
    return JvmSupport._inApplet.booleanValue();
}
/**
 * Returns true when the java vendor is Netscape
 */
public static synchronized boolean hasNetscapeCapabilities () {
    if (JvmSupport._nsCapabilities == null) {
	JvmSupport._nsCapabilities = Boolean.FALSE;
	// Calling this before printBanner throws NullPointerException, because vendor is still null.
	if (JvmSupport.vendor.indexOf("Netscape") >= 0) 
	    JvmSupport._nsCapabilities = Boolean.TRUE;
    }
    return JvmSupport._nsCapabilities.booleanValue();
}
/**
 * Open an Input Stream either through a URL or from a local file 
 * @param fname A local filename or URL name
 * @param asURL Set to true to create a URL from the fname
 * @param orb Orb required to give access to Applet object
 */
public static InputStream openInputStream(String fname, 
                                          boolean asURL, 
                                          ORB orb) 
                                                  throws IOException {
    InputStream stream;

    if (asURL || 
        orb.runningInApplet() || 
        fname.regionMatches(true, 0,"http:", 0,5) || 
        fname.regionMatches(true, 0,"https:", 0,6) || 
        fname.regionMatches(true, 0,"file:", 0,5) || 
        fname.regionMatches(true, 0,"ftp:", 0,4)) {
        URL u = null;
        if (orb.config().applet != null) {
            // Inside an applet, a relative fname is resolved against the applet's code base.
            u = new URL(orb.config().applet.getCodeBase(), 
                             fname);
        } else {
            u = new URL(fname);
        }
        stream = u.openStream();
    } else {
        // Any other name is opened as a local file path.
        stream = new FileInputStream(fname);
    }
    return stream;
}
};
