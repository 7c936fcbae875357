/*
 * Creates and caches one DispatcherServices per "host:port". The implementation class name is read
 * once from the properties, and the pooled or unpooled mode is derived once from that class.
 * Creating an instance and loading the properties both go through callFactory, which calls the
 * portal factory's static method by reflection when that class is on the classpath, and this
 * class's method otherwise. Every entry point that touches the shared statics is synchronized on
 * the class.
 */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Gives the DispatcherServices of a dispatcher host:port.
 * The class of the services is read from DispatcherClient.properties (key
 * DispatcherServicesClassName), found in the directory named by the environment variable
 * PPRDispatcherClient_PropertiesFilePath, else in the classpath; it must have a public
 * (String host, int port) constructor. Without it the unpooled services are used.
 * The portal client redefines getInstanceByClassName and loadDispatcherProperties in
 * PortalClientDispatcherFactory; when that class is present its versions are used.
 */
public class DispatcherFactory {

    /**
     * Key of the DispatcherServices class name in DispatcherClient.properties.
     */
    private static final String CLASS_NAME_KEY = "DispatcherServicesClassName";

    /**
     * Mode of the pooled services, reached through the DispatcherServer.
     */
    private static final int MODE_POOLED = 1;

    /**
     * Mode of the unpooled services, reached through the server launcher.
     */
    private static final int MODE_UNPOOLED = 2;

    /**
     * The pooled base class name; getMode tests the configured class against it with
     * isAssignableFrom.
     */
    private static final String POOLED_CLASS_NAME = "com.lanvebex.pprdispatcherjclient.pprdjcpooledservices.DispatcherServicesPooledImpl";
    /**
     * This class is used when the properties give no class name or cannot be loaded.
     */
    private static final String UNPOOLED_CLASS_NAME = "com.lanvebex.pprdispatcherjclient.pprdjcunpooledservices.DispatcherServicesUnPooledImpl";
    /**
     * Looked up by name only, so this class compiles and runs without it present.
     */
    private static final String PORTAL_FACTORY_CLASS_NAME = "com.lanvebex.catweb.base.catlet.util.PortalClientDispatcherFactory";

    /**
     * Directory of DispatcherClient.properties; null means the classpath.
     */
    protected static String _dispatcherClientPropertiesPath = null;

    /**
     * The DispatcherServices already given, by "host:port".
     */
    private static Hashtable _instances = new Hashtable();

    /**
     * Cached after the first getClassName call and never reloaded, so a change to the properties
     * file needs a restart.
     */
    private static String _className = null;
    /**
     * Zero means the mode is not computed yet; getMode replaces it with MODE_POOLED or
     * MODE_UNPOOLED once.
     */
    private static int _mode = 0;

    /**
     * Get the DispatcherServices of host:port, created at the first call.
     *
     * @param host the dispatcher host.
     * @param port the dispatcher port.
     * @return the DispatcherServices, or null if it cannot be created.
     */
    public static DispatcherServices getInstance(String host, int port) {
        // This call uses the cached instance; it creates one only if none is cached yet.
        return getInstance(host, port, false);
    }

    /**
     * Get the DispatcherServices of host:port.
     *
     * @param host the dispatcher host.
     * @param port the dispatcher port.
     * @param newInstance true to create a new DispatcherServices (for a new logon), which is then
     *                    the one given for host:port.
     * @return the DispatcherServices, or null if it cannot be created.
     */
    public static synchronized DispatcherServices getInstance(String host, int port, boolean newInstance) {
        // For example, host "srv" and port 6666 give the key "srv:6666"; a different host spelling
        // for the same machine gets its own instance.
        String key = host + ":" + port;
        // When newInstance is true, the cache is skipped, but the new instance still replaces the
        // cached one below.
        DispatcherServices services = newInstance ? null : (DispatcherServices) _instances.get(key);
        if (services == null) {
            services = (DispatcherServices) callFactory("getInstanceByClassName",
                new Class[] { String.class, String.class, int.class },
                new Object[] { getClassName(), host, Integer.valueOf(port) });
            // A failed creation is not cached, so the next call tries again.
            if (services != null) _instances.put(key, services);
        }
        return services;
    }

    /**
     * @return MODE_POOLED if the configured services go through the DispatcherServer,
     *         MODE_UNPOOLED otherwise.
     */
    public static synchronized int getMode() {
        if (_mode == 0) {
            // The mode is set before the lookup, so a missing class leaves it at MODE_UNPOOLED and
            // the lookup is never tried again.
            _mode = MODE_UNPOOLED;
            try {
                // Subclasses of the pooled class also count as pooled.
                if (Class.forName(POOLED_CLASS_NAME).isAssignableFrom(Class.forName(getClassName()))) _mode = MODE_POOLED;
            } catch (ClassNotFoundException e) {
                System.out.println("DispatcherFactory: " + e);
            }
        }
        return _mode;
    }

    /**
     * Create a DispatcherServices of the class strClassName.
     *
     * @param strClassName the class name of the DispatcherServices.
     * @param strHost the dispatcher host.
     * @param port the dispatcher port.
     * @return the DispatcherServices, or null on error.
     */
    protected static DispatcherServices getInstanceByClassName(String strClassName, String strHost, int port) {
        try {
            // The class must have a public constructor taking (String, int); any reflection or
            // constructor failure falls through to the catch and returns null.
            Class cls = Class.forName(strClassName);
            return (DispatcherServices) cls.getConstructor(new Class[] { String.class, int.class })
                .newInstance(new Object[] { strHost, Integer.valueOf(port) });
        } catch (Exception e) {
            System.out.println("WARNING: Can't Instantiate a Dispatcher with classname=" + strClassName);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Load DispatcherClient.properties.
     *
     * @return the properties, empty if the file is found nowhere.
     */
    protected static Properties loadDispatcherProperties() {
        Properties props = new Properties();
        // The environment variable is read again on every call and left in the protected field,
        // which is also used in the error message below.
        _dispatcherClientPropertiesPath = System.getenv("PPRDispatcherClient_PropertiesFilePath");
        InputStream in = null;
        try {
            // When the variable is set, the classpath is not searched, even if the file is missing
            // from that directory.
            if (_dispatcherClientPropertiesPath != null) {
                in = new FileInputStream(new File(_dispatcherClientPropertiesPath, "DispatcherClient.properties"));
            } else {
                in = DispatcherFactory.class.getClassLoader().getResourceAsStream("DispatcherClient.properties");
            }
            // A missing classpath resource gives a null stream, not an exception, so the result is
            // an empty Properties.
            if (in != null) props.load(in);
            else System.out.println("DispatcherClient.properties was not found in the classpath");
        } catch (IOException e) {
            // This catches a missing file in the configured directory as well as a read failure;
            // in both cases the properties are returned empty.
            System.out.println("DispatcherClient.properties was not found in " + _dispatcherClientPropertiesPath);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }
        return props;
    }

    /**
     * @return the DispatcherServices class name, read from the properties at the first call.
     */
    private static synchronized String getClassName() {
        if (_className == null) {
            // Goes through callFactory so that the portal factory can give its own properties. A
            // reflection failure returns null, which is handled below.
            Properties props = (Properties) callFactory("loadDispatcherProperties", new Class[0], new Object[0]);
            // A missing key or a null result falls back to the unpooled class. Surrounding spaces
            // are trimmed, so a value written as " X " still resolves to X.
            _className = (props == null) ? UNPOOLED_CLASS_NAME : props.getProperty(CLASS_NAME_KEY, UNPOOLED_CLASS_NAME).trim();
        }
        return _className;
    }

    /**
     * Call a static method of the factory: the PortalClientDispatcherFactory version when that
     * class is present, else this class's.
     */
    private static Object callFactory(String name, Class[] types, Object[] args) {
        Class factory = DispatcherFactory.class;
        try {
            // Catching Throwable also covers linkage errors, so any failure to load the portal
            // factory silently keeps this class.
            factory = Class.forName(PORTAL_FACTORY_CLASS_NAME);
        } catch (Throwable t) {
        }
        try {
            // getDeclaredMethod does not search superclasses, so the portal factory must declare
            // the method itself; otherwise the lookup fails and null is returned.
            Method method = factory.getDeclaredMethod(name, types);
            // Both target methods are protected and may be in another package, so access must be
            // forced before invoke.
            method.setAccessible(true);
            // The target is null because both target methods are static.
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
