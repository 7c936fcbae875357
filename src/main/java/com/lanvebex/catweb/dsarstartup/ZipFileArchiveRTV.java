/*
 * Lists the .jar files in the codebase directory and reads a named jar's zip entries through
 * ArchiveHelper. getAllEntries returns null instead of entries for a fixed set of forbidden jar
 * names.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

class ZipFileArchiveRTV extends ArchiveRTV{

    // JARs interdits
    private static final String[] FORBIDDEN_JARS = 
    	{ "PLNsdk.jar",
	"PLNnetscape.jar",
	"PLNxsun.jar",
	"CATWebStartup.jar",
	"HPFinalInstall.jar",
	"CATWebStartup2.jar",
	"CATwebExt2.jar"
	};
    // Table d'Elements de la tableau precedent
    private static Hashtable jarForbidden = null;

    /**
       * Methode initialisant la table des jars interdits
       */
    private static void initJar(){
        	if(jarForbidden == null){
            		jarForbidden = new Hashtable();
            		for (int i = 0; i < FORBIDDEN_JARS.length ; i++){
                		jarForbidden.put(FORBIDDEN_JARS[i],FORBIDDEN_JARS[i]);
            		}
        	}
    }
	
	
    String[] getAllNames() throws IOException {
    	return ArchiveHelper.getAllNames(getCodebasePath(), ".jar");
    }

    Vector getAllEntries(String name) throws IOException {
	initJar();
	// Hashtable.contains checks values, but every value equals its own key, so this is an exact,
	// case-sensitive name match.
	if (jarForbidden.contains(name)) return null; // forbidden archive
	String codebase = getCodebasePath();
    	return ArchiveHelper.getZipFileEntries(codebase+File.separatorChar+name);
    }
}
