/*
 * Supplies the com.ms.security parts of startup: environment lookup, the class loader and a cache
 * backend created on demand.
 */
package com.lanvebex.catweb.dsarstartup.ms;

import com.lanvebex.catweb.dsarstartup.BrowserStuff;
import com.lanvebex.catweb.vmnative.ms.MSParameters;

public final class MSBrowserStuff extends BrowserStuff {

	private MSCacheRequest cr;

	public MSBrowserStuff(){
		super();
	}


	public String getenv(String key) {
	      return MSParameters.getEnvironmentVariable(key);
	   }


	/**
	 * Returns the request built by canHaveCache, so it is null until canHaveCache has succeeded
	 * once.
	 */
	public com.lanvebex.catweb.dsarstartup.CacheRequest newCacheRequest() {
		return this.cr;
	   }

	public void loadLibrary() {
	}

	public ClassLoader newClassLoader() {
		// SYSTEM is asserted so the loader's constructor runs with that permission in force.
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.SYSTEM);
	      return new DSMSClassLoader(this);
	   }

	public boolean verifyCertificate() {
	      return true;
	   }

	public void uninstall() {}

	public boolean canHaveCache() {
		// Any exception while opening the cache means no cache; cr then keeps whatever value it
		// had before.
		try {
			cr = new MSCacheRequest(this);
		}
		catch (Exception ioe) {
			return false;
		}
		return true;
   }

   protected boolean isReadableDir(java.io.File d) {
   	// FILEIO is asserted before the inherited check touches the directory.
   	com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
   	   return super.isReadableDir(d);
	}
}
