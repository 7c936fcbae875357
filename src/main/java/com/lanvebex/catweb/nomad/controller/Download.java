/*
 * Downloads one file, named by the script arguments (source folder, file name, target subfolder),
 * from next to the applet's code base into a subfolder of the documents folder. It then blocks
 * until the download signals completion.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class Download extends Stade {

    String getFromDocBase() {
	return "java";
    }

    public String doScript(String rgs[]){
	String fromDir = rgs[0];
	String toFile = rgs[1];
	String dir = rgs[2];
	logln(NomadLanguage.getMessage("DOWNLOAD", toFile));
	try {
	    String dbase = BrowserServices.codeBase;
	    int i = BrowserServices.codeBase.lastIndexOf("/");
	    if(i == -1)
		dbase = BrowserServices.codeBase;
	    else
		dbase = dbase.substring(0,i );
	    
	    char fileSeparatorChar = File.separatorChar;
	    // rgs[2] is written with forward slashes, which become the platform separator before the
	    // folders are created.
	    dir = dir.replace('/', fileSeparatorChar);
	    String path = nomadModel.getDocs()+dir+fileSeparatorChar;
	    BrowserServices.get().getFile(path).mkdirs();
	    String urlString = dbase +"/../"+fromDir+'/'+toFile;
	    String theFile = path +toFile;
	    // A ".bin" suffix is dropped from the local name, so "lib.jar.bin" is saved as "lib.jar".
	    if(theFile.endsWith(".bin")) 
		theFile = theFile.substring(0, theFile.length()-4);

	    trace.println("urlString=["+urlString+']');
	    trace.println("theFile=["+theFile+']');
	    synchronized (LOCK) {
		addLoadedFile(theFile);
		nomadModel.downloadFile(new URL(urlString), theFile);
		// Pour attendre qu'un download éventuellement asynchrone de Nomad se termine
		try {
		    LOCK.wait();
		} catch (InterruptedException ex) {
		}
	    }
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	}
	return null;
    }
}
