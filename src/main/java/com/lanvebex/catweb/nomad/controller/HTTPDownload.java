/*
 * Downloads, one at a time, each ".dsar" file in the model's list for "/java/" from the code base
 * into the model's Java documents folder, checking the cancel flag between files. doScript holds
 * the shared lock around each step and waits on it only when a download was started, so the loop
 * moves on only after the lock is notified.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.nomad.model.idl.StampFile;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class HTTPDownload extends CancellableStade {	
    private int iFile = 0; // le numéro du fichier à télécharger
    /**
     * Starts at 1 so the loop runs once and loads the real list; an empty list then sets it to 0
     * and ends the loop.
     */
    private int nFiles = 1;  // le nombre de fichiers à télécharger
    private StampFile [] files;

    // retourne vrai si on peut 'attendre'
    private boolean step() {
	if(files == null) getFiles();
	if(iFile >= nFiles) return false;
	return readOtherFile();
    }

    public String doScript(String rgs[]){
	while(iFile < nFiles && !cancelled) 
	    synchronized(LOCK) { if(step()) try{LOCK.wait();} catch( InterruptedException ex ){} }
	return null;
    }

    // récupère la liste des fichiers à télécharger
    private void getFiles() {
	files = nomadModel.getStampListFile("/java/");
	nFiles = files.length;
	trace.println("Downloading "+nFiles+" files.");
    }
    

    private boolean itsAGoodFile(String s) {
	if(s == null) return false;
	if(s.endsWith(".dsar")) return true;
	else return false;
    }

    private boolean readOtherFile() {
	// The index advances even when the name is skipped, so a rejected name costs no wait.
	String name = files[iFile++].name;
	if(!itsAGoodFile(name))
	    return false;
	logln(NomadLanguage.getMessage("DOWNLOAD", name));
	try {
	    String base = nomadModel.getDocsJava();
	    String ofname = base+name;
	    // Skips any name whose canonical path leaves the base folder, such as one containing
	    // "../".
	    if(!isInside(base, ofname))
		return false;
	    addLoadedFile(ofname);
	    nomadModel.downloadFile(new URL(BrowserServices.codeBase+name), ofname);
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
	    // The trailing separator stops a sibling such as "/d/javax" from matching the base
	    // "/d/java".
	    if(!b.endsWith(File.separator)) b += File.separator;
	    return p.startsWith(b);
	} catch (IOException e) {
	    return false;
	}
    }

}
