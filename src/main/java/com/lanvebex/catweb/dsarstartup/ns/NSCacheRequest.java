/*
 * Stores cache files under a root directory taken from the location of an ancre.txt file: beside
 * the browser's java classes on Windows, and under the user's .netscape directory elsewhere.
 * getRoot works out the root once and keeps the ancre.txt path in ancreName, which lock, unlock
 * and getNbKBytesAvailable pass to Divers. Each file operation checks the name, resolves it
 * against the root and enables UniversalFileAccess before using the disk. unlock reads ancreName
 * without computing it, so lock must run first.
 */
package com.lanvebex.catweb.dsarstartup.ns;

import com.lanvebex.catweb.dsarstartup.CacheRequest;
import com.lanvebex.catweb.dsarstartup.DSARTrace;
import com.lanvebex.catweb.dsarstartup.UnNormalFileException;
import com.lanvebex.catweb.vmnative.jni.Divers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import netscape.security.PrivilegeManager;

/**
 * CacheRequest storing its files in the Netscape local java download directory.
 */

public final class NSCacheRequest implements CacheRequest {

    private NSBrowserStuff nbs;
    private File rootFile;
    private String ancreName;

    // Only letters, digits and single dots are accepted
    private static void verifyFileName(String fileName) {
	// The scan runs right to left and oldC holds the character to the right of c; starting it as a
	// letter lets a final dot pass. Example: "a..b" fails at index 2, where both are dots, while
	// "ab." passes and an empty name passes too. Separators are rejected, so a name cannot reach a
	// subdirectory.
	char oldC = 'z';
	for (int i=fileName.length()-1; i>=0; i--) {
	    char c = fileName.charAt(i);
	    if (
		(c<'0' || c>'9') &&
		(c<'A' || c>'Z') &&
		(c<'a' || c>'z') &&
		(!(c=='.' && oldC!='.'))
	    ) {
		throw new UnNormalFileException(fileName);
	    }
	    oldC=c;
	}
    }

    /**
     * Makes one attempt, and the loop never repeats: success sets ok, and any exception returns at
     * once. Callers follow it with an unwrapped PrivilegeManager call, so an exception thrown
     * there reaches them.
     */
    static void enablePrivilege(String what) {
	boolean ok;
	do {
	    try {
		// Asks once; a refusal is left to the caller's own request
		PrivilegeManager.enablePrivilege(what);
		ok=true;
	    } catch (Exception e) {
		ok=false;
		return;
	    }
	} while (!ok);
    }

    /**
     * Example: user.home "/home/u" gives "/home/u/.netscape", and a home already ending in
     * "/.netscape" is returned as is.
     */
    static String getNetscapeHome() {
	String homeDir = System.getProperty("user.home");

	// Normalise le root directory
	String homeExtension="/.netscape";
	if (!homeDir.endsWith(homeExtension)) {
	    homeDir+=homeExtension;
	}
	return homeDir;
    }

    private String getInstallPath(String root, String name) {
	DSARTrace.println("Trying to get a local file cache");

	enablePrivilege("UniversalFileAccess");

	PrivilegeManager.enablePrivilege("UniversalFileAccess");
	String fileName;
	if (nbs.isItWindows()) {
	    String classPath = System.getProperty("java.class.path");
	    int javaDirPos=classPath.indexOf("\\java\\classes");
	    // Example: class path "C:\Nav\Program\java\classes\x.jar" gives plugins "C:\Nav\Program\",
	    // which keeps the backslash before java.
	    String plugins=classPath.substring(0, javaDirPos+1);

	    fileName = plugins + name.replace('/', '\\');

	    // Cutting 10 characters removes the separator and the nine-character "ancre.txt", which
	    // leaves the directory to create. A null return tells getRoot that there is no usable
	    // cache.
	    String dirName = fileName.substring(0, fileName.length()-10);
	    File dir = new File(dirName);
	    dir.mkdirs();
	    if (!dir.canWrite()) {
		DSARTrace.print("Directory ");
		DSARTrace.print(dir.getName());
		DSARTrace.println(" is not writable");
		return null;
	    }
	} else {
	    String homeDir=getNetscapeHome();
	    fileName = homeDir+'/'+name;
	}

	DSARTrace.print("This is ");
	DSARTrace.println(fileName);
	return fileName;
    }


    File getRoot() {
	// A null install path leaves rootFile null, so the next call tries again.
	if (rootFile==null) {
	    ancreName=getInstallPath(
		"ancre",
		"java/download/LanveBex/CATWeb/ancre.txt"
	    );
	    if (ancreName==null) {
		return null;
	    }

	    // Normalise le root directory
	    String rootName = ancreName.substring(
		0, ancreName.lastIndexOf(File.separatorChar)
	    );
	    // The root is ancreName without its last separator and file name, for example
	    // ".../LanveBex/CATWeb". On Windows the name was converted to backslashes, which matches
	    // File.separatorChar there.
	    rootFile = new File(rootName);
	}
	return rootFile;
    }




    public NSCacheRequest(NSBrowserStuff nbs) {
	this.nbs=nbs;
    }

    // from CacheRequest
    public InputStream getInputStream(String fileName) 
	throws IOException 
    {
	verifyFileName(fileName);

	File root=getRoot();
	File normalF=new File(root, fileName);

	enablePrivilege("UniversalFileAccess");

	PrivilegeManager.enablePrivilege("UniversalFileAccess");
	// A missing file gives null instead of an exception, so callers must test for null.
	try {
	    return new FileInputStream(normalF);
	} catch (FileNotFoundException fnfe) {
	    return null;
	}
    }

    // from CacheRequest
    public OutputStream newOutputStream(String fileName) 
	throws IOException 
    {
	verifyFileName(fileName);

	File root=getRoot();
	File normalF=new File(root, fileName);

	enablePrivilege("UniversalFileAccess");

	PrivilegeManager.enablePrivilege("UniversalFileAccess");
	return new FileOutputStream(normalF);
    }

    // from CacheRequest
    public void remove(String fileName) 
	throws IOException 
    {
	// ancre.txt is never deleted here, because its path sets the root and is the file passed to
	// Divers.lock.
	if ("ancre.txt".equals(fileName)) {
	    return;
	}

	verifyFileName(fileName);

	File root=getRoot();
	File normalF=new File(root, fileName);
	enablePrivilege("UniversalFileAccess");

	PrivilegeManager.enablePrivilege("UniversalFileAccess");
	normalF.delete();
    }
    
    // from CacheRequest
    public String[] list(String dirName) 
	throws IOException 
    {
	File root=getRoot();
	File normalF=new File(root, ".");
	enablePrivilege("UniversalFileAccess");

	PrivilegeManager.enablePrivilege("UniversalFileAccess");
	return normalF.list();
    }
    
    // from CacheRequest
    public boolean isDir(String fileName) 
	throws IOException 
    {
	verifyFileName(fileName);

	enablePrivilege("UniversalFileAccess");

	PrivilegeManager.enablePrivilege("UniversalFileAccess");
	File root=getRoot();
	File normalF=new File(root, fileName);
	return normalF.isDirectory();
    }

    // from CacheRequest
    public boolean lock() {
	// Called only for its side effect of setting ancreName.
	getRoot();
	return Divers.lock(ancreName);
    }

    // from CacheRequest
    public void unlock() {
	Divers.unlock(ancreName);
    }

    public int getNbKBytesAvailable() {
	getRoot();
	String driveName;
	if (nbs.isItWindows()) {
	    // The first three characters of a Windows path such as "C:\Nav\..." form the drive root
	    // "C:\". Elsewhere the whole ancre.txt path is passed.
	    driveName = ancreName.substring(0, 3);
	} else {
	    driveName = ancreName;
	}
	DSARTrace.print("Drive=");
	DSARTrace.println(driveName);

	return Divers.getNbKBytesAvailable(driveName);
    }

}
