/*
 * Provides the browser-support services for the standalone application: environment variables and
 * process locking come from the native MSParameters layer, caching uses files on disk, and class
 * loading goes through MSAppliClassLoader. Certificates are always accepted and there is no
 * library to load or uninstall step.
 */
package com.lanvebex.catweb.dsarstartup.msappli;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.dsarstartup.CacheRequest;
import com.lanvebex.catweb.vmnative.ms.MSParameters;

import java.applet.AppletContext;

public final class MSAppliBrowserStuff extends BrowserStuff
{
    private MSAppliCacheRequest cr;

    /**
     * One context per instance, so streams stored through setStream stay visible to every caller
     * of getAppletContext.
     */
    private MSAppliAppletContext msaac = new MSAppliAppletContext();

    //
    // Returns an environment variable.
    //
    public String getenv(String varName) {
        return MSParameters.getEnvironmentVariable(varName);
    }

    //
    // Returns a new file based CacheRequest.
    //
    public CacheRequest newCacheRequest() {
        // Each call makes a new request object, but all of them use the same "cache" directory.
        return new MSAppliCacheRequest(this);
    }
    
    //
    // Nothing to load.
    //
    public void loadLibrary() {
    }

    public java.lang.ClassLoader newClassLoader() {
        // Each call gives a new loader with its own table of loaded classes.
        return new MSAppliClassLoader(this);
    }

    //
    // Certificates are always accepted.
    //
    public boolean verifyCertificate() {
        return true;
    }

    //
    // Uninstalling does nothing here.
    //
    public void uninstall() {
    }

    //
    // A local cache is always available.
    //
    public boolean canHaveCache() {
        return true;
    }

    //
    // Returns the AppletContext.
    //
    protected AppletContext getAppletContext() {
        return msaac;
    }
}
