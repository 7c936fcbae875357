/*
 * Reads and writes cache files either in a plain directory or in the com.ms client store. The
 * constructor picks the backend once: a non-null cache location selects the directory; otherwise
 * the store is opened with a 3,000,000 limit. Every operation then branches on cacheLocation, and
 * each store call is preceded by a CLIENTSTORE assertion.
 */
package com.lanvebex.catweb.dsarstartup.ms;

import com.lanvebex.catweb.dsarstartup.CacheRequest;
import com.lanvebex.catweb.dsarstartup.UnNormalFileException;
import com.lanvebex.catweb.vmnative.ms.MSParameters;
import com.ms.io.clientstorage.ClientStorageManager;
import com.ms.io.clientstorage.ClientStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class MSCacheRequest implements CacheRequest {

	private MSBrowserStuff mbs;
	private ClientStore clientStore;
	private File cacheLocation=null;

	final private static int STORE_LIMIT=3000000;

	// Accepts only letters, digits and single (non-consecutive) dots.
	private static void verifyFileName(String fileName) {


		// Scanning runs right to left, so last holds the character after c; starting it at a
		// letter lets a trailing dot pass. Example: in "a..b" the dot at index 1 fails because its
		// successor is a dot, while "a.b" and the empty string pass.
		char last='z';
		int i = fileName.length()-1;
		while (i>=0) {
			char c=fileName.charAt(i);
			if (   (c<'0' || c>'9')
				&& (c<'A' || c>'Z')
				&& (c<'a' || c>'z')
				&& (c != '.' || last=='.')
				) {
					throw new UnNormalFileException(fileName);
				}
				last=c;
			i-=1;
		}
	};

	MSCacheRequest(MSBrowserStuff abs) throws IOException {
	    this.mbs=abs;
	    String location=abs.getCacheLocation();
	    // Directory mode needs no assertion here; the store path asserts SYSTEM before fetching
	    // the store.
	    if (location != null ) {
	    	this.cacheLocation=new File(location);
	    } else {
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.SYSTEM);
	    	this.clientStore=ClientStorageManager.getStore();
	    	this.clientStore.setStorageLimit(STORE_LIMIT);
	    }
	}

	public InputStream getInputStream(String fileName) throws IOException {
		// A missing file yields null, not an exception, in both modes.
		if ( this.cacheLocation != null ) {
	    	File file = new java.io.File(this.cacheLocation, fileName);
			try {
				return new java.io.FileInputStream( file );
			} catch ( FileNotFoundException e ) {
				return null; 
		}
		} else {
	    	MSCacheRequest.verifyFileName(fileName);
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.CLIENTSTORE);
		try {
	    	return this.clientStore.openReadable(fileName,8);
			} catch ( FileNotFoundException e ) {
				return null; 
		}
		}

	}

	public OutputStream newOutputStream(String fileName)
		throws IOException
	{
		// Unlike getInputStream, a failure to open propagates as IOException.
		if ( this.cacheLocation != null ) {
	    	File file = new java.io.File(this.cacheLocation, fileName);
	    	return new java.io.FileOutputStream( file );
		} else {
	    	MSCacheRequest.verifyFileName(fileName);
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.CLIENTSTORE);
	    	return this.clientStore.openWritable(fileName,8);
		}
	}

	public void remove(String fileName) throws IOException {
		if ( this.cacheLocation != null ) {
	    	File file = new java.io.File(this.cacheLocation, fileName);
	    	// The result of delete is ignored, so removing a missing file is silent.
	    	file.delete();
		} else {
	    	MSCacheRequest.verifyFileName(fileName);
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.CLIENTSTORE);
	    	this.clientStore.deleteFile(fileName,8);
		}
	}

	public String[] list(String fileName) throws IOException {
		// Store mode ignores the argument and lists the store root "." without name checks,
		// turning null into an empty array; in directory mode File.list returns null for a
		// non-directory.
		if ( this.cacheLocation != null ) {
	    	File file = new java.io.File(this.cacheLocation, fileName);
	    	return file.list();
		} else {
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.CLIENTSTORE);
	    String[] dirList = this.clientStore.listFiles( "." );
	    	if ( dirList == null )
	      	return new String[0];
	    	else
	      	return dirList;
		}
	}

	public boolean isDir(String fileName) throws IOException {
		if ( this.cacheLocation != null ) {
	    	File file = new java.io.File(this.cacheLocation, fileName);
	     	return file.isDirectory();
		} else {
	    	MSCacheRequest.verifyFileName(fileName);
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.CLIENTSTORE);
	   	return this.clientStore.isDirectory(fileName);
		}
	}

	public boolean lock() { 
		// Both backends share this lock, which is delegated to MSParameters.
		return MSParameters.lock(); 
	}
	public void unlock() {
		MSParameters.unlock(); 
	}

	public int getNbKBytesAvailable() {
		// A fixed 1,000,000 kilobytes, independent of STORE_LIMIT and the directory's real free
		// space.
		return 1000*1000;
	}
}
