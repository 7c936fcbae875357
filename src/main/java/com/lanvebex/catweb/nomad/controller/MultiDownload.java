/*
 * Downloads each file in the model's list for source folder rgs[1] whose name ends with "." plus
 * the extension rgs[0], saving it without that extension under the documents subfolder rgs[2].
 * Each file is handled in its own lock hold, the shared lock is waited on only after a download
 * starts, and the cancel flag is checked between files.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.nomad.model.idl.StampFile;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class MultiDownload extends CancellableStade {	
    private int iFile = 0; // le numéro du fichier à télécharger
    /**
     * Starting at 1 lets the loop enter once to fetch the list; an empty list sets it to 0 and
     * stops the loop.
     */
    private int nFiles = 1;  // le nombre de fichiers à télécharger
    private StampFile [] files;
    private String toLoad, dirSrc, dirDest;

    // retourne vrai si on peut 'attendre'
    private boolean step() {
	if(files == null) getFiles();
	if(iFile >= nFiles) return false;
	return readOtherFile();
    }

    public String doScript(String rgs[]){
	toLoad = rgs[0]; // Quoi chercher
	dirSrc = rgs[1];
	dirDest = rgs[2]; // Où charger
	while(iFile < nFiles && !cancelled) 
	    synchronized(LOCK) { if(step()) try{LOCK.wait();} catch( InterruptedException ex ){} }
	return null;
    }

    // récupère la liste des fichiers à télécharger
    private void getFiles() {
	files = nomadModel.getStampListFile(dirSrc);
	nFiles = files.length;
	trace.println("Multi-downloading "+nFiles+" files.");
    }
    

    private boolean itsAGoodFile(String s) {
	if(s == null) return false;
	return s.endsWith("."+toLoad);
    }

    private boolean readOtherFile() {
	String name = files[iFile++].name;
	if(!itsAGoodFile(name))
	    return false;
	{
	    // Strips the dot and extension: with toLoad "zip", "lib.jar.zip" becomes "lib.jar".
	    final String newName = name.substring(0, name.length()-toLoad.length() - 1);
	    logln(NomadLanguage.getMessage("DOWNLOAD", newName));
	}
	try {
	    String base = nomadModel.getDocs()+dirDest;
	    String ofname = base + File.separatorChar+ name.substring(0, name.length()-toLoad.length() - 1);
	    // Refuses, without waiting, names whose canonical path escapes the destination, such as
	    // ones containing "..".
	    if(!isInside(base, ofname))
		return false;
	    addLoadedFile(ofname);
	    nomadModel.downloadFile(new URL(BrowserServices.codeBase + "../" + dirSrc+'/'+name), ofname);
	    return true;
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	}
	return false;
    }

    private static boolean isInside(String base, String path) {
	try {
	    BrowserServices bs = BrowserServices.get();
	    String b = bs.getFile(base).getCanonicalPath();
	    String p = bs.getFile(path).getCanonicalPath();
	    if(!b.endsWith(File.separator)) b += File.separator;
	    return p.startsWith(b);
	} catch (IOException e) {
	    return false;
	}
    }

}
