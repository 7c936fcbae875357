package com.lanvebex.catweb.ice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Lookup order is: classes already loaded, the system loader, the secondary loader, and then the
 * cached jar or codebase bytes.
 */
public class URLClassLoader extends ClassLoader implements IURLClassLoader {


    protected static ClassLoader secondaryCL = null;

    public static void setSecondaryClassLoader(ClassLoader clBrowser) {
        secondaryCL = clBrowser;
    }

    protected URL codebase = null;

    protected URL[] urls = null;

    /**
     *
     * @param newURLs URL[]
     */
    public synchronized void setURLs(final URL[] newURLs) {
        // Set the codeBase
        codebase = newURLs[0];
        urls = newURLs;
        // Starts at 1 because urls[0] is the codebase and not a jar.
        for (int i = 1; i < urls.length; i++) {
            JarCache.getInstance().addJarFile(urls[i]);
        }

    }

    /**
     *
     * @param newURLs URL[]
     */
    public synchronized void addURLs(final URL[] newURLs) {
        // Set the codeBase
        if (codebase == null) {
            codebase = newURLs[0];
        }

        if (urls == null) {
            urls = newURLs;
            for (int i = 1; i < urls.length; i++) {
                JarCache.getInstance().addJarFile(urls[i]);
            }
        }
        else {
            Vector v = new Vector();
            // Unlike the first call, this loop starts at 0, so a new element 0 is also loaded as a
            // jar. Each URL is compared with equals against the existing list, and only missing
            // ones are appended, in the order given.
            for (int i = 0; i < newURLs.length; i++) {
                boolean found = false;
                loop:
                    for (int j = 0; j < urls.length; j++) {
                        if (newURLs[i].equals(urls[j])) {
                            found = true;
                            break loop;
                        }
                    }
                if (!found) {
                    JarCache.getInstance().addJarFile(newURLs[i]);
                    v.addElement(newURLs[i]);
                }
            }
            int l = v.size();
            if (l > 0) {
                URL[] u = new URL[urls.length + l];
                System.arraycopy(urls, 0, u, 0, urls.length);
                for (int i = 0; i < l; i++) {
                u[urls.length+i] = (URL)v.elementAt(i);
                }
                urls = u;
            }
        }
    }
    /**
     * Load a class from this classloader, if found. Otherwise the system
     * class loader, the secondary class loader and the URLs are searched.
     *
     * @param name
     *        The name of the class to find.
     * @param resolve
     *        If true then resolve the class.
     * @return The resulting Class object.
     * @exception ClassNotFoundException
     *            If the class could not be found.
     */

    public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        //returned class
        Class c = null;
        // Has this classloader already loaded the class ?
        c = findLoadedClass(name);

        if (c == null) {
            // check the java system class loader
            try {
                c = findSystemClass(name);
                return c;
            } catch (ClassNotFoundException e) {}

            // check the secondary class loader
            try {
                // If no secondary loader has been set, the resulting exception is caught and the
                // search falls through to the URLs.
                c = secondaryCL.loadClass(name);
                if (c != null) {
                    System.out.println("Class find with secodaryCL : "+name);
                    return c;
                }
            }
            catch (Exception e) {}

            // Get the .class from any of the urls
            byte []newBuff = null;

            // Retreive the byte array corresponding to name
            try {
                  newBuff = getResourceAsByteArray(name.replace('.','/')+".class");
                  // Any failure of defineClass is printed and then reported as
                  // ClassNotFoundException below.
                  if (newBuff != null) c = defineClass(name, newBuff, 0, newBuff.length);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (c == null) {
            // If not found in the whole hierarchy of classloader, throw a
            // ClassNotFoundException.

            throw new ClassNotFoundException("Class <"+name+"> not found anywhere");

        }

        // Check if resolve it is necessary.
        if (resolve) {
            resolveClass(c);
        }

        // Return the found class
        return c;
    }




    /**
     * Returns the resource as a byte array.
     * The resource is first searched in the cached content of the jar URLs
     * (from the second URL on), then read from the codebase.
     *
     * @param resource
     *        The resource to find.
     * @return The byte array corresponding to the given resource, if
     *         found. Otherwise, return null.
     */
    public synchronized byte[] getResourceAsByteArray(String resource) {
        byte[] buffer = null;
            // Every jar from urls[1] on is consulted in the jar cache until one holds the
            // resource. urls must have been set first, or this throws.
            for (int i = 1; (buffer == null) && (i < urls.length); i++) {
                String intResName = "jar:"+urls[i]+"!/" + resource;
                buffer = JarCache.getInstance().getResource(intResName);
            }
            // read through URL stream
            if ((buffer == null) && (codebase != null)) {
                try {
                    InputStream in = null;
                    // If introNewInstance returns null, introCallMethod throws a
                    // NullPointerException, which the handler below catches.
                    Object portal = introNewInstance(portalUrlClassName, new Object[]{ codebase, resource });
                    in = (InputStream)introCallMethod(portal, "openStream", new Object[]{ });
                    byte[] stockArr = new byte[4096];
                    int offset = 0;
                    // The buffer doubles whenever it fills up, for example 4096 then 8192 bytes,
                    // and the result is trimmed to the exact length read.
                    int readSoFar = in.read(stockArr, offset, (stockArr.length-offset));
                    while (readSoFar > 0) {
                      offset += readSoFar;
                      if (offset == stockArr.length) {
                        byte[] tmp = new byte[2*stockArr.length];
                        System.arraycopy(stockArr, 0, tmp, 0, stockArr.length);
                        stockArr = tmp;
                      }
                      readSoFar = in.read(stockArr, offset, (stockArr.length-offset));
                    }
                    in.close();
                    buffer = new byte[offset];
                    System.arraycopy(stockArr, 0, buffer, 0, offset);
                  }
                  catch (Exception e) {

                  }
            }
        return buffer;
    }

    /**
     * Simply Finds the resource with the given name, as a URL. Specific version
     * for applications (no getContextClassLoader).
     * <p>
     * Returns a URL corresponding to the given resource or null if the
     * resource is not found.
     *
     * @param name
     *        A /-separated path name that identifies the resource.
     * @return A <code>URL</code> object for reading the resource; null if
     *         the resource could not be found.
     */
    public synchronized URL getResource(String name) {
        URL url = getSystemResource(name);
        if (url != null) {
            return url;
        }
        if (urls.length > 1) {
            try {
                // This only builds a URL; it does not check that the entry exists, so whenever a
                // jar is present the codebase fallback is never reached.
                url = new URL("jar:"+urls[1].toString()+"!/" +name);
                return url;
            }
            catch (MalformedURLException mue) {}
        }
        if (codebase != null) {
            try {
                url = new URL(codebase, name);
            }
            catch (Exception e) {
                // exception ignored
            }
        }
        return url;
    }

    /**
     * Finds the resource with the given name by looking first in the jar file
     * then in the codebase.
     * Specific version for applications (no getContextClassLoader).
     */
    public synchronized InputStream getResourceAsStream(String name) {

        InputStream is = getSystemResourceAsStream(name);
        if (is != null) {
            return is;    // return stream if found
        }

        if (urls.length > 1) {

            // try to read the buffer from the byte[]
            byte[] buffer = getResourceAsByteArray(name);
            // create an input stream from the byte[]
            if (buffer != null) {
                is = new ByteArrayInputStream(buffer);
            }
        }

        if ((is == null) && (codebase != null)) {
            try {
                // getResource never returns null here, because codebase is set, so the call cannot
                // fail on null.
                String urlString = getResource(name).toString();

                Object portal = introNewInstance(portalUrlClassName, new Object[]{ urlString });
                is = (InputStream)introCallMethod(portal, "openStream", new Object[]{ });
            }
            catch (Exception pe) {
                // exception ignored
            }
        }

        return is;
    }

    /**
     *
     * @return Object
     */
    public synchronized Object getSecurityContext() {
        return codebase;
    }

    /**
     *
     * @return URL
     */
    public synchronized URL getCodeBase() {
        return codebase;
    }

    public  static final String portalUrlClassName = "com.lanvebex.catweb.base.net.url.PortalURL";

    static synchronized Object introNewInstance(String className, Object[] consParam) {
        // The text records the array reference itself, not its elements; it serves only as a log
        // label.
        String text = "introNewInstance("+className+", [";
        for (int i = 0; i < consParam.length; i++) text += consParam + ", ";
        text += consParam + "])";
        if (secondaryCL == null) {
            System.out.println(text+": no secondary ClassLoader!");
            return null;
        }
        String step = null;
        try {
            step = "get the class";
            // Always loads portalUrlClassName; the className argument is used only in the log
            // text.
            Class aClass = secondaryCL.loadClass(portalUrlClassName);
            step = "make the consParam";
            Class[] consParamClass = new Class[consParam.length];
            for (int i = 0; i < consParam.length; i++) {
                // A null argument gives up silently, because its class would be needed to find the
                // constructor.
                if (consParam[i] == null) { return null; }
                consParamClass[i] = consParam[i].getClass();
            }
            step = "get the constructor";
            // Parameter classes are the exact runtime classes, so a constructor declared with a
            // supertype or interface parameter is not found.
            Constructor constructor = aClass.getConstructor(consParamClass);
            step = "create the object";
            return constructor.newInstance(consParam);
        } catch (Exception ie) {
            System.out.println(text+": ERROR while trying to "+step);
            ie.printStackTrace();
            return null;
        }
    }

    static synchronized Object introCallMethod(Object object, String nameMethod, Object[] consParam) {
        String text = "introCallMethod("+object.getClass().getName()+", "+nameMethod+", [";
        for (int i = 0; i < consParam.length; i++) text += consParam + ", ";
        text += consParam + "])";
        String step = null;
        try {
            step = "make the consParam";
            Class[] consParamClass = new Class[consParam.length];
            for (int i = 0; i < consParam.length; i++) {
                if (consParam[i] == null) { System.out.println(text+": "+i+"th argument is NULL!"); return null; }
                consParamClass[i] = consParam[i].getClass();
            }
            step = "get the method";
            // getMethod needs exact parameter classes and a public method; any failure is printed
            // and null is returned.
            Method meth = object.getClass().getMethod(nameMethod, consParamClass);
            step = "call the method";
            Object res = meth.invoke(object,consParam);
            System.out.println(text+" OK: "+res);
            return res;
        } catch (Exception ie) {
            System.out.println(text+": Error while trying to "+step);
            ie.printStackTrace();
            return null;
        }
    }
}
