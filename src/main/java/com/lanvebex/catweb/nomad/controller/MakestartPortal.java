/*
 * Generates startNomad.bat in the documents folder from the template nomadStartShell.properties in
 * the Java documents folder, replacing placeholders line by line. doScript fills the replacement
 * values at rgs[1] and rgs[3], then hands all pairs to updateShell; progress is printed to
 * standard output. createShell holds a download-and-wait sequence for the template, like the one
 * in the Download step.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.text.StringUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

class MakestartPortal extends Stade {
    private static BrowserServices bs = BrowserServices.get();



    private void runinstaller(String bper, Properties prop,
	    String exedir,
	    String javahome,
	    boolean trace,
	    String customfile,
	    boolean customdependent)
    {
    }



    public String doScript(String rgs[]){
    	System.out.println("generating startPortal.bat");
    	// rgs contient des paires à remplacer : rgs[1] reçoit docs, rgs[3] java.home
    	rgs[1] = nomadModel.getDocs();
    	rgs[3] = System.getProperty("java.home");
    	for (int i=0 ; i<rgs.length ; i++ ) {
    		System.out.println(" doScript "+i+" -> "+rgs[i]);
    	}

    	System.out.println(" docs "+nomadModel.getDocs());
    	System.out.println(" docsJava "+nomadModel.getDocsJava());
    	
    	System.out.println(" updateShell ");

    	updateShell(rgs);
    	return null;
    }

    private void updateShell(String rgs[])
    {
    	String relDocsJavaDir = ".";
    	String shellProperties = "nomadStartShell.properties";
    	String startShell = "startNomad.bat";

    	try {
    		BrowserServices bs = BrowserServices.get();
    		File startShellFile = bs.getFile(nomadModel.getDocsJava()+shellProperties);
    		File destinationFile = bs.getFile(nomadModel.getDocs()+startShell);
    		FileInputStream fis = bs.newFileInputStream(startShellFile);
    		InputStreamReader isr = new InputStreamReader(fis);
    		BufferedReader br = new BufferedReader(isr);
    		FileOutputStream fos = bs.newFileOutputStream(destinationFile);
    		OutputStreamWriter osw = new OutputStreamWriter(fos);
    		BufferedWriter bw = new BufferedWriter(osw);
    		// Reads the template to its end; each line passes through doReplace and is written
    		// with "\n", whatever the platform line separator.
    		String line = br.readLine();
    		while (line != null) {
    	    	System.out.println(" lineread = "+line);
    			line = doReplace(line, rgs);
    			bw.write(line+"\n");
    			line = br.readLine();
    		}
    		bw.close(); br.close();
    	} catch (Throwable t) {
    		t.printStackTrace();
    	}
    	return;
    }

    
    /**
     * Same pairwise replacement as for run.properties: replaceFirstString(rgs[i], rgs[i+1]) for
     * each pair in order, and an odd length puts rgs[i+1] out of bounds.
     */
    private static String doReplace(String in, String [] rgs) {
    	final StringUtility su = new StringUtility(in);
    	for(int i = 0; i < rgs.length; i += 2) {
    		final String old = rgs[i], nn = rgs[i+1];
    		su.replaceFirstString(old, nn);
    	}
    	return su.toString();
    }





    // N'est plus utilisée
    private void createShell() {

	String relDocsJavaDir = ".";
	String shellProperties = "nomadStartShell.properties";
	String relDocsDir = ".";

	
	logln(NomadLanguage.getMessage("DOWNLOAD", shellProperties));
	try {
	    String dbase = BrowserServices.codeBase;
	    // Keeps the code base up to its last slash, so the template URL becomes that base + "/../"
	    // + "." + "/nomadStartShell.properties".
	    int i = BrowserServices.codeBase.lastIndexOf("/");
	    if(i == -1)
		dbase = BrowserServices.codeBase;
	    else
		dbase = dbase.substring(0,i );
	    
	    char fileSeparatorChar = File.separatorChar;
	    relDocsDir = relDocsDir.replace('/', fileSeparatorChar);
	    // relDocsDir is ".", so the target folder is the documents path + "." + separator.
	    String path = nomadModel.getDocs()+relDocsDir+fileSeparatorChar;
	    BrowserServices.get().getFile(path).mkdirs();
	    String urlString = dbase +"/../"+relDocsJavaDir+'/'+shellProperties;
	    String theFile = path +shellProperties;
	    if(theFile.endsWith(".bin")) 
		theFile = theFile.substring(0, theFile.length()-4);

	    trace.println("urlString=["+urlString+']');
	    trace.println("theFile=["+theFile+']');
	    synchronized (LOCK) {
		addLoadedFile(theFile);
		nomadModel.downloadFile(new URL(urlString), theFile);
		// Pour attendre qu'un download éventuellement asynchrone de Nomad se termine
		try {
		    // Waits for the download to notify the shared lock; an interrupt ends the wait
		    // silently.
		    LOCK.wait();
		} catch (InterruptedException ex) {
		}
	    }
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	}
    }

}
