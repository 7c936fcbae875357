/*
 * Script stage that asks the model to download one archive, allproperties.txt under the docs-java
 * directory, and waits on LOCK until notified. It then splits the archive into separate files
 * under the docs directory plus an optional subdirectory. Every file it creates, and the archive
 * itself, is recorded with addLoadedFile, and the archive is deleted once unpacked.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

class PropertiesDownload extends CancellableStade {
    private File afile;

    /**
    * param args[0] is the product name; args[1] is the directory name
    */
    public String doScript(String[] args) {
	String fileName = nomadModel.getDocsJava() + "allproperties.txt";
	addLoadedFile(fileName);
	afile = BrowserServices.get().getFile(fileName);
	String prodName = args[0];
	logln(NomadLanguage.getMessage("DOWNLOADALL", prodName));
	synchronized(LOCK) {
	    nomadModel.downloadAllFiles(prodName);
	    // Starting the download while holding LOCK means a notifier that synchronizes on LOCK
	    // cannot run before wait() releases it, so its wake-up is not lost.
	    try {LOCK.wait();} catch (InterruptedException ie) {}
	}
	if (!cancelled) {
	    // An args[1] of a/b becomes \a\b on Windows; with only one argument the files go straight
	    // into the docs directory.
	    String dirName = (args.length > 1) ?
		(File.separator + args[1].replace('/', File.separatorChar)) : "";
	    createAllFiles(dirName);
	}
	return null;
    }

    private void createAllFiles(String dirName) {
	BrowserServices bs = BrowserServices.get();
	try {
	    FileInputStream is = bs.newFileInputStream(afile);
	    BufferedInputStream bis = new BufferedInputStream(is);
	    DataInputStream s = new DataInputStream(bis);
	    String pathName = nomadModel.getDocs() + dirName + File.separatorChar;
	    File dirFile = bs.getFile(pathName);
	    dirFile.mkdirs();
	    FileOutputStream os;
	    StringTokenizer st;
	    byte[] bytes = new byte[32768];
	    int count;
	    int toRead;
	    int read;
	    String line;
	    String fileName;
	    // each entry is a "name:length" line followed by the file content
	    while (((line = s.readLine()) != null) && (!cancelled)) {
		st = new StringTokenizer(line, ":");
		fileName = st.nextToken();
		count = Integer.parseInt(st.nextToken());
		logln(NomadLanguage.getMessage("CREATING", fileName));
		fileName = pathName + fileName;
		File outFile = bs.getFile(fileName);
		// Entries that resolve outside dirFile are not written, but their bytes are still read
		// below so the next header line stays aligned.
		if (isInside(dirFile, outFile)) {
		    addLoadedFile(fileName);
		    os = bs.newFileOutputStream(outFile);
		} else {
		    os = null;
		}
		while (count > 0) {
		    // At most 32768 bytes are read per pass, so a 70000-byte entry takes 32768, 32768 and
		    // 4464. A read of 0 or -1 ends the entry early at the end of the stream.
		    toRead = count > 32768 ? 32768 : count;
		    read = s.read(bytes, 0, toRead);
		    if (read <= 0) break;
		    if (os != null) os.write(bytes, 0, read);
		    count -= read;
		}
		if (os != null) os.close();
	    }
	    s.close();
	    afile.delete();
	} catch (IOException ioe) { trace.printStackTrace(ioe); }
    }

    /**
     * Canonical paths resolve .. and links; the added separator stops a sibling such as docs2 from
     * matching docs.
     */
    private static boolean isInside(File dir, File file) throws IOException {
	String base = dir.getCanonicalPath();
	if (!base.endsWith(File.separator)) base += File.separator;
	return file.getCanonicalPath().startsWith(base);
    }
}
