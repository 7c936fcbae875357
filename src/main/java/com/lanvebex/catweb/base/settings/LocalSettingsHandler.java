package com.lanvebex.catweb.base.settings;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Implement the SettingRepositoryHandler in order to acces the setting repository
 * form a local drive
 */
class LocalSettingsHandler implements SettingRepositoryHandler {
    /**
     * Paths are static and initialised by the first constructor only; later instances reuse them.
     */
    private static Trace trace = Trace.getInstance("LocalSettingsHandler");

    // Configuration parameters shared among all sessions
    private static String[] refPathList;
    private static String userPath;

    private final static String URL_BEGIN = "file:/";
    private static String pathSeparator;
    private static String fileSeparator;

    public LocalSettingsHandler() {
        // pathSeparator doubles as the "already initialised" flag; on an exception it and userPath
        // are reset, so the lists stay unset, the handler falls back to the empty-document path,
        // and a later instance tries again.
        if (pathSeparator == null) {
            String envPath = null;

            try {
                pathSeparator = BrowserServices.get().getSystemProperty("path.separator");
                fileSeparator = BrowserServices.get().getSystemProperty("file.separator");
                // Analyse the environment and get the Reference Path List
                userPath = BrowserServices.get().getenv("CATUserSettingPath");
                envPath = BrowserServices.get().getenv("CATReferenceSettingPath");
                // Check if the User Path exist or create it
                checkUserPathExistance();
            } catch (Exception e) {
                // Abort reference path initialization
                trace.println("Cannot get essential info for setting repository exploitation");
                if (trace.getActive())
                    e.printStackTrace();
                userPath = null;
                pathSeparator = null;
                return;
            }
            if (envPath != null) {
                // Get the Reference Path List
                StringTokenizer stConfigFileList = new StringTokenizer(envPath, pathSeparator);

	            int listsize = stConfigFileList.countTokens();
                refPathList = new String[listsize];

                for (int i = 0; i < listsize; i++) {
	                refPathList[i] = new String(stConfigFileList.nextToken());
                    trace.println("Reference setting path " + i + " : " + refPathList[i]);
                }
            } else {
                refPathList = new String[0];
            }
            if (userPath == null)
                userPath = BrowserServices.get().getTempPath();

            trace.println("User setting path: " + userPath);
        }
    }

    /**
     * Load the repository file (settings or properties)
     * @param repositoryName
     * @return the loaded document
     */
    public Document[] loadRepository(String repositoryName) {
    	Vector vector = new Vector();
    	
    	// Only reached when initialisation was aborted; then a single empty document stands in for
    	// all settings.
    	if ((refPathList == null) && (userPath == null)) {
        	Document[] settings = new Document[1];
        	settings[0] = new XMLReader().newDocument();
        	
        	return settings;
        }

        // First we load the default settings
        for (int index = 0; index < refPathList.length; index++) {
            StringBuffer fileBuffer = new StringBuffer(refPathList[index]);

            // Adds a separator only when the directory lacks a trailing one; an empty path entry
            // would throw here.
            if (refPathList[index].charAt(refPathList[index].length() - 1) != fileSeparator.charAt(0))
                fileBuffer.append(fileSeparator.charAt(0));
            fileBuffer.append(repositoryName);
            fileBuffer.append(".xml");
            Document docDefaultSettings = loadFileRepository(fileBuffer.toString(),false);

            if (docDefaultSettings != null)
            	vector.addElement( docDefaultSettings );
        }

        // We load the user settings
        StringBuffer fileBuffer = new StringBuffer(userPath);

        if (userPath.charAt(userPath.length() - 1) != fileSeparator.charAt(0))
            fileBuffer.append(fileSeparator.charAt(0));
        fileBuffer.append(repositoryName);
        fileBuffer.append(".xml");

        Document docUserSettings = loadFileRepository(fileBuffer.toString(),true);
        
        // Always non-null, because the user repository falls back to an empty document.
        vector.addElement( docUserSettings );

        Document[] settings = new Document[vector.size()];
        vector.copyInto( settings );
    	return settings;
    }

    private Document loadFileRepository( String fileName, boolean isUserRepository )
    {
        InputStream stream = null;
        try {
			File input = BrowserServices.get().getFile(fileName);
			stream = BrowserServices.get()
					.newFileInputStream(input);
        }
        catch (Exception e) {
			trace.println("Cannot create a input stream on repository file " + fileName );

   			// A missing reference file yields null and is skipped by the caller; a missing user
   			// file yields an empty document.
   			if ( isUserRepository == false )
				return( null );
			else {
				// Try to create a new document
				return new XMLReader().newDocument();
   			}
		}

        Document settingDoc = new XMLReader().parseDocument(stream);

		try {
			stream.close();
		} catch (IOException e) {
			//If close failed nothing can be done to repair
		}

        // If the document is null, we initialize a document (if this is the user repository)
        if ((settingDoc == null) && isUserRepository)
    		return new XMLReader().newDocument();
    		
		return settingDoc;
    }
    
    public void saveRepository(String repositoryName, Document settingDoc) {
        // Check if the user path is defined
        if (userPath == null)
            return;
        StringBuffer fileBuffer = new StringBuffer(userPath);

        if (userPath.charAt(userPath.length() - 1) != fileSeparator.charAt(0))
            fileBuffer.append(fileSeparator.charAt(0));
        fileBuffer.append(repositoryName);
        fileBuffer.append(".xml");

        FileOutputStream stream = null;
        try {
			File output = BrowserServices.get().getFile(fileBuffer.toString());
			stream = BrowserServices.get()
					.newFileOutputStream(output);
        }
        catch (Exception e) {
			trace.println("Cannot save " +  repositoryName + " repository: file access denied");
            return;
        }
        
        // The stream is closed once the document is written.
        try {
            new XMLWriter(stream).print(settingDoc);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                //If close failed nothing can be done to repair
            }
        }
    }

    /**
     * Get an Output stream on a file of the user repository
     * @param filename the file name of the resource
     * @return an OutputStream on the file
     * @throws IOException if no user setting path is defined or the file cannot be opened
     */
    public OutputStream getOutputStreamOnFile(String filename) throws IOException {
        // Check if the user path is defined
        if (userPath == null)
            throw new IOException("No user setting path defined");
        // A "file:/" URL is turned back into a path. A leading '/' is dropped when it is not
        // the file separator, so "file:/C:\x" becomes "C:\x".
        if (filename.startsWith(URL_BEGIN)) {
            filename = filename.substring(URL_BEGIN.length());
            if (filename.charAt(0) == '/' && fileSeparator.charAt(0) != filename.charAt(0))
                filename = filename.substring(1);
        } else {
            // A relative name is resolved against the user setting path.
            if (userPath.endsWith(fileSeparator))
                filename = userPath + filename;
            else
                filename = userPath + fileSeparator + filename;
        }

        // Get the output stream on the file
    	File output = BrowserServices.get().getFile(filename);
		return BrowserServices.get().newFileOutputStream(output);
    }

    /**
     * Get an Input stream on a file of the user repository
     * @param filename the file name of the resource
     * @return an InputStream on the file
     * @throws IOException if no user setting path is defined or the file cannot be opened
     */
    public InputStream getInputStreamOnFile(String filename) throws IOException {
        // Check if the user path is defined
        if (userPath == null)
            throw new IOException("No user setting path defined");
        if (filename.startsWith(URL_BEGIN)) {
            filename = filename.substring(URL_BEGIN.length());
            if (filename.charAt(0) == '/' && fileSeparator.charAt(0) != filename.charAt(0))
                filename = filename.substring(1);
        } else {
            if (userPath.endsWith(fileSeparator))
                filename = userPath + filename;
            else
                filename = userPath + fileSeparator + filename;
        }

        // Get the input stream on the file
    	File input = BrowserServices.get().getFile(filename);
		return BrowserServices.get().newFileInputStream(input);
    }
    
    public String getURLOnFile(String filename) {
        // Check if the user path is defined
        if (userPath == null)
        	return null;
        if (userPath.endsWith(fileSeparator))
            filename = userPath + filename;
        else
            filename = userPath + fileSeparator + filename;
    	
    	// Produces "file:/" plus the absolute path, which the stream methods reverse by stripping
    	// the prefix.
    	return URL_BEGIN + filename;
    }

    // todo select the user Directory based on an IDNum
    private void checkUserPathExistance() {
        // Check if the userPath exists otherwise leave it null
        if (userPath != null) {
        	File file = BrowserServices.get().getFile(userPath);
            // An unusable configured path is cleared so that a default is used instead.
            if (file.exists() == false) {
                 if (file.mkdirs() == false)
                     userPath = null;
            }
        }
        // Check if we found one User Setting Path
        if (userPath == null) {
            // Set the User Setting Path under HOME (USERPROFILE on Windows, OS type 2)
            if (BrowserServices.get()
					.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)
                userPath = BrowserServices.get()
							.getenv("USERPROFILE");
            else
                userPath = BrowserServices.get()
							.getenv("HOME");
            if (userPath == null)
                userPath = BrowserServices.get()
							.getTempPath();
            // The default user path is always a "CATSettings" subdirectory; if it cannot be
            // created, userPath stays null and saving is disabled.
            userPath = userPath + fileSeparator + "CATSettings";
            File file = BrowserServices.get().getFile(userPath);
            if (!file.exists()) {
                if (!file.mkdirs())
                    userPath = null;
            }
        }
    }
}
