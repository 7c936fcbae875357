/*
 * Stands in for java.io.File. The File it extends is built on ".", and each overridden query or
 * change forwards to a second File holding the real path after asserting FILEIO permission.
 * Parents given as MSFile and rename targets are unwrapped to their real File. Equality, hashing
 * and text all come from the real File.
 */
package com.lanvebex.catweb.vmnative.ms;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * 
 * Internal class used to replace java.io.File
 */
class MSFile extends File {

	// Placeholder path handed to java.io.File; the real path is kept
	// in truefile and only accessed under FILEIO permission
	private static final String DUMMY_FILE = ".";
	
	/**
	 * The real File. Every overridden method acts on it, while any File method not overridden here
	 * still acts on ".".
	 */
	private File truefile;
	
	MSFile(String pathname) {
		super(DUMMY_FILE);
		truefile = new File(pathname);
	}

	MSFile(String parent, String child) {
		super(DUMMY_FILE);
		truefile = new File(parent, child);
	}
	
	MSFile(File parent, String child) {
		super(DUMMY_FILE);
		// The parent must be an MSFile; any other File makes this cast throw ClassCastException.
		MSFile msfproxy = (MSFile) parent;
		truefile = new File(msfproxy.truefile, child);
	}
	
	// Delegates to the real file after asserting FILEIO permission
	
	public String getName() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.getName();
	}
	
	public String getPath() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.getPath();
	}
	
	public String getAbsolutePath() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.getAbsolutePath();
	}
	
	public String getCanonicalPath() throws IOException {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.getCanonicalPath();
	}
	
	public String getParent() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.getParent();
	}
	
	public boolean exists() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.exists();
	}
	
	public boolean canWrite() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.canWrite();
	}
	
	public boolean canRead() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.canRead();
	}
	
	public boolean isFile() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.isFile();
	}
	
	public boolean isDirectory() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.isDirectory();
	}
	
	public boolean isAbsolute() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.isAbsolute();
	}
	
	public long lastModified() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.lastModified();
	}
	
	public long length() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.length();
	}
	
	public boolean mkdir() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.mkdir();
	}
	
	public boolean renameTo(File dest) {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		if (dest instanceof MSFile) {
			// Unwraps the target so the rename uses its real path rather than ".".
			dest = ((MSFile) dest).truefile;
		}
		return truefile.renameTo(dest);
	}
	
	public boolean mkdirs() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.mkdirs();
	}
	
	public String[] list() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.list();
	}
	
	public String[] list(FilenameFilter filter) {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.list(filter);
	}
	
	public boolean delete() {
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return truefile.delete();
	}
	
	/**
	 * hashCode, equals and toString assert no permission and use the real File. Two MSFiles with
	 * the same real path are equal, but this equals returns false for a plain File even when the
	 * path matches.
	 */
	public int hashCode() {
		return truefile.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof MSFile) {
			MSFile msfile = (MSFile) obj;
			return truefile.equals(msfile.truefile);
		}
		
		return false;
	}
	
	public String toString() {
		return truefile.toString();
	}
	
	// Internal method for trusted classes only
	File getTrueFile() {
		// Returns the real File itself, without a permission assert, so the caller works on it
		// directly.
		return truefile;
	}
}
