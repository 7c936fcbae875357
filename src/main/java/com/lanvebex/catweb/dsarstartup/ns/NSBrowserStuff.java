/*
 * Browser-specific access layer: getenv, newClassLoader and loadLibrary each ask for a named
 * privilege through NSCacheRequest.enablePrivilege before doing their work. Cache requests are
 * created as NSCacheRequest objects bound to this instance.
 */
package com.lanvebex.catweb.dsarstartup.ns;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.dsarstartup.CacheRequest;
import com.lanvebex.catweb.dsarstartup.sun.SunClassLoader;
import com.lanvebex.catweb.vmnative.jni.Divers;

/**
 * BrowserStuff of the Netscape browser: each access outside the applet
 * sandbox first asks the privilege manager for the matching privilege.
 */
public final class NSBrowserStuff extends BrowserStuff {

    public String getenv(String name) {
	NSCacheRequest.enablePrivilege("UniversalPropertyRead");
	return Divers.getenv(name);
    }

    public CacheRequest newCacheRequest() {
	return new NSCacheRequest(this);
    }

    public ClassLoader newClassLoader() {
	NSCacheRequest.enablePrivilege("UniversalClassLoaderAccess");
	return new SunClassLoader();
    }

    public boolean verifyCertificate() {
	return true;
    }

    public void uninstall() {
    }

    public void loadLibrary() {
	NSCacheRequest.enablePrivilege("UniversalLinkAccess");
	// The privilege is requested before delegating, so the loading done in the superclass runs
	// after link access has been asked for.
	super.loadLibrary();
    }
}
