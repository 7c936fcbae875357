/*
 * Picks and runs a protocol-specific URLUploaderInterface for a PortalURL, loading the uploader
 * class by a naming rule the first time a protocol is seen. The constructor builds an ordered list
 * of package prefixes: the in-app one first, then those from the java.protocol.handler.pkgs
 * property. uploadURL searches these prefixes in order, caches the first uploader it can create
 * under the protocol name, and then delegates to it. Each failure is written to the trace and ends
 * in a null result.
 */
package com.lanvebex.catweb.base.net.url.uploader;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** Services class that associate an URLUploaderInterface for a protocol.
*/
public class URLUploaderServices
{
    private static URLUploaderServices instance = null;
    /**
     * Maps a protocol string to its uploader instance. Only successful instantiations are stored,
     * so a protocol with no uploader is searched for again on every call.
     */
    private Hashtable uploadersList = new Hashtable();
    /**
     * Package prefixes in search order. The order matters because the first prefix holding a
     * loadable class wins.
     */
    private Vector listOfPackageName = new Vector();

   private static Trace trace = Trace.getInstance("URLUploaderServices");


    /**
      * The first package declared is the default one : "com.lanvebex.catweb.net.url.uploader"
      */
    public URLUploaderServices()
    {

        // the inapp uploaders
        listOfPackageName.addElement("com.lanvebex.catweb.net.url.uploader");

        // try add platform specific uploaders
        try
        {
            String listOfPackages = BrowserServices.get().getSystemProperty("java.protocol.handler.pkgs");

            if (listOfPackages != null)
            {
                // The property value is split on '|' and each part is trimmed, so "a.b | c.d"
                // yields the prefixes "a.b" and "c.d".
                StringTokenizer st = new StringTokenizer(listOfPackages, "|");

                while (st.hasMoreTokens())
                {
                    listOfPackageName.addElement(st.nextToken().trim());
                }
            }
        }
        catch(Exception e)
        {
            trace.println("Cannot get list of packages for url handlers from system properties");
        }
    }

    /** Return the current instance or create a new one. */
    public static URLUploaderServices getInstance()
    {
        if (instance == null)
            instance = new URLUploaderServices();
        return instance;
    }

    /** Upload the given URL with an instance of an URLUploaderInterface */
    public PortalURL uploadURL(PortalURL url)
    {
        if (url == null) return null;

        String protocol = url.getProtocol();
        if (protocol == null) {
            trace.println("The url to upload has no protocol");
            return null;
        }
        trace.println("The url to upload protocol is: "+protocol);

        String classname = null;
        URLUploaderInterface uploader = null;
        Class c = null;

        // Keys are compared as exact strings, so protocol names that differ only in case get
        // separate lookups and cache entries.
        uploader = (URLUploaderInterface) uploadersList.get(protocol);
        if (uploader == null) {
            trace.println("Instanciate dynamically the uploader");
            int i=0;
            while(i < listOfPackageName.size())
            {
                // For the prefix "com.lanvebex.catweb.net.url.uploader" and the protocol "ftp",
                // this gives "com.lanvebex.catweb.net.url.uploader.ftp.ftpUploader".
                classname = (String)listOfPackageName.elementAt(i) + '.' + protocol + '.' + protocol + "Uploader";
                trace.println("===>  try to create uploader : "+classname);
                c = ClassFactory.createClassForName(classname);
                // A null Class means the name could not be loaded under this prefix, so the next
                // prefix is tried.
                if (c == null) {
                    i++;
                    continue;
                }

                try {
                    uploader = (URLUploaderInterface) c.newInstance();
                }
                catch(Exception e) {}
                // If a class is found but cannot be created or cast, the search stops here instead
                // of moving on to later prefixes.
                if (uploader == null) {
                    trace.println("Couldn't instanciate uploader " + classname);
                    return null;
                }
                uploadersList.put(protocol, uploader);
                break;
            }

            if (uploader == null) {
                trace.println("Couldnot find an uploader for protocol " + protocol);
                return null;
            }
        } else
            trace.println("An uploader for this protocol was already instanciated");

        PortalURL newURL = null;
        // Any Throwable from the uploader is caught and logged, so callers only ever see a null
        // result.
        try{
            newURL = uploader.uploadURL(url);
            }
        catch(Throwable e)
        {
            trace.println("Couldn't upload url");
            e.printStackTrace();
        }

        if (newURL != null)
            trace.println("URL was uploaded in a new protocol: "+newURL.getProtocol());
        return newURL;
    }

}
