/*
 * Static settings pick and feed one shared service object: setServerMode should come before the
 * first getInstance, which loads the servlet or browser subclass by name and keeps it, so later
 * mode changes do not swap the kept instance.
 */
package com.lanvebex.catweb.html.css;

import java.util.Locale;

public abstract class RuntimeServices {
    private static boolean      serverMode  = false;
    public static void setServerMode(boolean serverMode) {
        RuntimeServices.serverMode = serverMode;
    }
    static boolean isServerMode() {
        return serverMode;
    }

    private static boolean      jnlpMode  = false;
    public static void setJNLPMode(boolean jnlpMode) {
        RuntimeServices.jnlpMode = jnlpMode;
    }
    static boolean isJNLPMode() {
        return jnlpMode;
    }

    /**
     * Both subclasses return this from getCodeBase whenever it is non-null, ahead of their own
     * default.
     */
    protected static String codeBase = null;
    public static void setCodeBase(String someCodeBase) {
        codeBase = someCodeBase;
    }


    private static RuntimeServices runtimeServices = null;

    static RuntimeServices getInstance() {
        if(runtimeServices!=null) return runtimeServices;
        String className = serverMode ?
                "com.lanvebex.catweb.html.css.RuntimeServicesServlet"
                :"com.lanvebex.catweb.html.css.RuntimeServicesBrowser";
        try {
            // On failure the trace is printed, null is returned and the next call tries again.
            runtimeServices = (RuntimeServices)Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runtimeServices;
    }

    abstract String getCodeBase();
    abstract Locale getLocale();
    abstract int getOSType();

    public static final int OSTYPE_UNIX = 1;
    public static final int OSTYPE_WINDOWS = 2;
}
