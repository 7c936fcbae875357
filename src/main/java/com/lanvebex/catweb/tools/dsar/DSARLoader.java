/*
 * Lazily creates one shared instance. If this class was loaded by a loader from the dsarstartup or
 * vmnative.dsar packages, it reflectively fetches the object returned by the static
 * BrowserStuff.get(). Later loadDSAR(String) calls are forwarded to that object.
 */
package com.lanvebex.catweb.tools.dsar;

import java.lang.reflect.Method;

/**
 * Helper class that tries to have access to a DSARLoader (through BrowserStuff from this project)
 */
public class DSARLoader {
    private static DSARLoader dsarLoader;
    private Object browserStuff;
    private boolean hasDSAR = false;


    // Retrieve the BrowserStuff from the current class loader
    private DSARLoader(){
        try {
            ClassLoader cl = this.getClass().getClassLoader(); 
            if( cl != null ){
                Class clClass = cl.getClass();
                String clName = clClass.getName();
                if( clName.startsWith("com.lanvebex.catweb.dsarstartup") ||
                    clName.startsWith("com.lanvebex.catweb.vmnative.dsar") ){
                    Class c = Class.forName("com.lanvebex.catweb.dsarstartup.BrowserStuff");
                    Class[] params = {};
                    Method met = c.getMethod("get", params);
                    Object[] args = {};
                    browserStuff = met.invoke( null, args );
                    // Set only after the reflective call succeeds; any failure goes to Trace and
                    // makes loadDSAR a no-op.
                    hasDSAR = true;
                }
            }
        }
        catch (Exception ex) {
            Trace.printStackTrace( ex );
        }
    }


    Object getBrowserStuff() {
	return browserStuff ;
    }


    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized DSARLoader get() {
        if( dsarLoader == null )
            dsarLoader = new DSARLoader();
        return dsarLoader;
    }
    
    
    public void loadDSAR( String path ){
        if( !hasDSAR ) return;
        try {            
            // The parameter type is String. A null path throws from path.getClass(), and that is
            // caught below like any reflective failure.
            Class[] params = {path.getClass()};
            Method met = browserStuff.getClass().getMethod( "loadDSAR", params );            
            Object[] args = {path};
            met.invoke( browserStuff, args );
        }
        catch (Exception ex) {
            Trace.printStackTrace( ex );
        }
    }
 }
