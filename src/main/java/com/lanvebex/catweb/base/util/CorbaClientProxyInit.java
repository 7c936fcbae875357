package com.lanvebex.catweb.base.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.CATProxySocketImplFactory;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Installs a proxying socket factory once per JVM when a proxy server list is configured.
 */
public final class CorbaClientProxyInit {
    /**
     * Show or not the debug information.
     */
    private boolean debug = false;

    /**
     * Initialization done or not. It prevents from initializing the socket
     * factory more than once.
     */
    private static boolean initDone = false;

    /**
     * Name of the proxify option, holding the proxy server list.
     */
    private static String proxify = "CATProxify";
    /**
     * Name of the gateway option, holding the client gateway.
     */
    private static String gateway = "CATProxyGateway";
    /**
     * Name of the no proxify option. It contains a list of ports that must
     * not be proxified
     */
    private static String noproxify = "CATNoProxify";
    /**
     * Name of the debug mode
     */
    private static String debugOn = "debug";

    /**
     * Initialize the CORBA proxy to build the new socket factory.
     */
    public void initCorbaClientProxy() {
        // Test: if already done, skip
        if (CorbaClientProxyInit.initDone) {
            // Socket.setSocketImplFactory can be set only once per JVM, so a second run must not
            // reach it.
            return;
        }

        try {
            String proxify_props;
            String gateway_props;
            String noproxify_props;

            Properties sysProps = System.getProperties();
            // Any value of the debug property, even empty, turns on tracing.
            this.debug = null != sysProps.getProperty(debugOn);

            proxify_props = sysProps.getProperty(proxify);
            gateway_props = sysProps.getProperty(gateway);
            noproxify_props = sysProps.getProperty(noproxify);

            // Missing and empty settings both count as unset and trigger the file lookups.
            boolean empty = ((proxify_props == null) || (proxify_props != null && proxify_props.length() == 0));

            if (empty) {
                // Looking for "corbaProxy.properties" in java.class.path
                String classPath = sysProps.getProperty("java.class.path");
                print("Searching corbaProxy.properties in " + classPath);
                String separator = sysProps.getProperty("path.separator");
                boolean urlFound = false;

                java.util.StringTokenizer tok = new java.util.StringTokenizer(classPath, separator);
                // Stops at the first classpath directory holding the file; later copies are
                // ignored.
                while (tok.hasMoreTokens() && !urlFound) {
                    String url = tok.nextToken();
                    // Archives are skipped, so the file is only found in plain directories.
                    if (url.endsWith(".zip") || url.endsWith(".jar")) {
                        continue;
                    }
                    File fichierConfigProperties = new File(url + File.separator + "corbaProxy.properties");
                    try {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fichierConfigProperties));
                        // corbaProxy.properties found
                        sysProps.load(bis);
                        // Not reached if load throws, so the stream stays open in that case.
                        bis.close();
                        print("corbaProxy.properties found in " + url);
                        // We take the corbaProxy.properties file in the first
                        // directory in classPath
                        urlFound = true;
                    } catch (IOException ioexc) {
                        // File not found
                        print("corbaProxy.properties not found in " + url + ". Skip...");
                    }
                }
                // Rereads the three settings from the updated system properties after the search.
                System.setProperties(sysProps);

                proxify_props = System.getProperty(proxify);
                gateway_props = System.getProperty(gateway);
                noproxify_props = System.getProperty(noproxify);
            }

            // Codebase lookup runs only when neither system properties nor a classpath file gave a
            // proxy list.
            empty = ((proxify_props == null) || (proxify_props != null && proxify_props.length() == 0));

            if (empty) {
                // Looking for "corbaProxy.properties" at the codebase
                String codeBase = sysProps.getProperty("codebase");
                if (codeBase != null && codeBase.length() != 0) {
                    print("Searching corbaProxy.properties in " + codeBase);
                    if (!codeBase.endsWith("/")) {
                        // Ensures codebase ends with a slash so the file name appends as a child
                        // path.
                        codeBase += "/";
                    }
                    try {
                        // Opened through the portal proxy configuration, looked up by reflection
                        Class plugin411 = Class.forName("com.lanvebex.portalnative.proxy.ProxyConfiguration");
                        Method getInstance = plugin411.getMethod("getInstance", null);
                        Object pc = getInstance.invoke(null, null);
                        Method openStream = plugin411.getMethod("openStream",
                                new Class[] { urlClass == null ? (urlClass = classForName("java.net.URL")) : urlClass });
                        java.net.URL fichierConfigProperties = new java.net.URL(codeBase + "corbaProxy.properties");
                        Object is = openStream.invoke(pc, new Object[] { fichierConfigProperties });
                        sysProps.load((InputStream)is);
                        print("corbaProxy.properties found in " + codeBase);
                    } catch (Throwable exc) {
                        print("corbaProxy.properties not found in " + codeBase);
                    }
                    System.setProperties(sysProps);

                    proxify_props = System.getProperty(proxify);
                    gateway_props = System.getProperty(gateway);
                    noproxify_props = System.getProperty(noproxify);
                }
            }

            print("Proxy server list: " + proxify_props);
            print("Client gateway: " + gateway_props);
            print("Direct ports: " + noproxify_props);

            // Without a proxy list no factory is installed, but initDone is still set so the
            // lookups don't repeat.
            if (proxify_props != null && proxify_props.length() != 0) {
                print("building new socket factory");
                java.net.CATProxySocketImplFactory fact = new java.net.CATProxySocketImplFactory();
                print("new socket factory built");
                print("setting new socket factory");
                Socket.setSocketImplFactory(fact);
                print("new socket factory set");
            }
            // Set only when no exception occurred; after a failure the next call tries again.
            initDone = true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Unable to set new factory for socket implementation");
        }
    }

    /**
     * Print a message when debug mode is on.
     *
     * @param msg
     *            the message to print
     */
    public void print(String msg) {
        // debug is set by initCorbaClientProxy, so earlier calls print nothing.
        if (debug) {
            System.out.println(msg);
        }
    }

    static Class urlClass;

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError.
     */
    static Class classForName(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
