/*
 * Finds menu description files that end with a given suffix, using one of three strategies
 * depending on how the client runs. In application mode the remote file tree service lists the
 * files. When the server host is "NONE", the first codebase directory is listed on the local disk.
 * Otherwise a server cgi is queried over HTTP and its plain-text reply is read line by line.
 * getDirectories supplies the candidate directories, and the inner filter class selects names by
 * suffix. One shared instance is created lazily by getInstance.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConfigServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.coreServices.tree.RemoteFileTreeServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class MenuItemFilesServices {

	private Trace trace = Trace.getInstance("UserExitVPM1");
	/**
	 * pathSeparator splits java.class.path in getDirectories; all separators are read once, when
	 * the single instance is built.
	 */
	private String pathSeparator = BrowserServices.get().getSystemProperty("path.separator");
	private String fileSeparator = BrowserServices.get().getSystemProperty("file.separator");
	private String lineSeparator = BrowserServices.get().getSystemProperties().getProperty("line.separator");

	private static MenuItemFilesServices instance = null;

	private MenuItemFilesServices() {
	}

	public static MenuItemFilesServices getInstance() {
		// Lazy creation: the first call builds the instance and later calls return that same
		// object.
		if (instance == null) {
			instance = new MenuItemFilesServices();
		}
		return instance;
	}

	//
	// Get a list of directory to analyze to get xml menu files
	//
	public String[] getDirectories() {
		trace.println("getDirectories");
		// In application mode the classpath is split and jar and zip entries are dropped, so only
		// directory entries remain; e.g. "a.jar:classes:lib.zip" with ':' gives ["classes"].
		// Otherwise the result is the applet codebase as a one-element array of URL text.
		if (CommonSupport.APPLICATION_MODE) {
			String classpath = BrowserServices.get().getSystemProperty("java.class.path");
			StringTokenizer st = new StringTokenizer(classpath, pathSeparator);
			Vector v = new Vector();
			String current;
			while (st.hasMoreTokens()) {
				current = st.nextToken();
				if (!current.endsWith(".jar") && !current.endsWith(".zip")) {
					trace.println("... Add " +  current + " to path");
					v.addElement(current);
				}
			}
			String[] directories = new String[v.size()];
			v.copyInto(directories);
			return directories;
		} else {
			return new String[] {CommonSupport.getApplet().getCodeBase().toString()};
		}
	}

	/**
	 * Lists entries under the path that match "*" plus the suffix, then strips the path prefix
	 * from each one; e.g. path "/menus/" and entry "/menus/a.xml" give "a.xml". Each returned
	 * entry is assumed to begin with that path. A null listing is passed back unchanged and traced
	 * as -1.
	 */
	private String[] getFilesListForApplicationMode(String fileSuffix, String fullPathWithoutFilename) {
		trace.println("getFilesListForApplicationMode / Server = " + CommonSupport.getServerHost() + ", Path = " + fullPathWithoutFilename + ", Suffix = " + fileSuffix);
		String[] xmlList = RemoteFileTreeServices.getInstance().getFilesList(fullPathWithoutFilename, "*" + fileSuffix);
		trace.println("...... Add Nb Files ("+ fileSuffix +") = " + (xmlList != null ? xmlList.length : -1) );
		if (xmlList != null) {
			int length = fullPathWithoutFilename.length();
			for (int i = 0; i < xmlList.length; i++) {
				xmlList[i] = xmlList[i].substring(length);
				trace.println("\t File[" + i +  "] = " + xmlList[i]);
			}
		}
		return xmlList;
	}

	//
	// Get a list of menu files with a given suffix for a specific directory
	//
	public String[] getFilenameListOfFileSuffix(String fileSuffix, String fullPathWithoutFilename) {

		trace.println("getFilenameListOfFileSuffix " + fileSuffix );
		
		String[] directories = getDirectories();
		FilenameFilter filter = new FilenameSuffixFilter(fileSuffix);
		Vector filenameList_Vector = new Vector();
		String[] filenameList_Array;

		if (CommonSupport.APPLICATION_MODE ) {
			trace.println("===== APPLICATION_MODE ====== ");
			// Application mode returns the remote listing directly, so it skips the duplicate
			// check and the vector copy, and it can return null.
			return getFilesListForApplicationMode("*" + fileSuffix, fullPathWithoutFilename);
		}
		// Nomad mode (with the directories)
		else if (CommonSupport.getServerHost().equals("NONE")) {
			// Local mode looks only at the first directory, after turning its URL text into a
			// local file name.
			if (directories.length > 0) {
				String directory = BrowserServices.get().urlFileIntoFileName(directories[0]);
				File theDir = BrowserServices.get().getFile(directory);
				if (theDir != null && theDir.isDirectory()) {
					trace.println("... get list of fileSuffix in " + directory );
					// File.list returns null when the directory cannot be read, hence the null
					// check.
					String[] filenameList = theDir.list(filter);
					if (filenameList != null) {
						for (int iIndexFile = 0; iIndexFile < filenameList.length; iIndexFile++) {
							if (!filenameList_Vector.contains(filenameList[iIndexFile])) {
								trace.println("...... add file " +  filenameList[iIndexFile]);
								filenameList_Vector.addElement(filenameList[iIndexFile]);
							}
						}
					}
				} else {
					trace.println("... " +  directory + " is not a directory");
				}
			} else {
				// An empty codebase leaves the vector empty, so the caller gets an empty array.
				System.out.println("ERROR: codebase of NOMAD mode is empty");
			}
		}
		// Webtop Mode (using a cgi)
		else {
			try {
					
				//
				// Prepare URL to call the cgi
				//
				String httpHost = ServerConfigServices.get().getHTTPServerHost();
				String cgiVirtualDir = ServerConfigServices.get().getCGIVirtualDirectory();
				trace.println("getFilenameListOfFileSuffix httpHost+cgiVirtualDir :" + httpHost + cgiVirtualDir);
				// The query is built by plain concatenation; the path and the suffix are not
				// URL-encoded.
				PortalURL cgiURL = new PortalURL("http://" + httpHost + cgiVirtualDir + "/" + "MenuListDir.cgi?" + "AbsolutePath=" +  fullPathWithoutFilename + "&" + "FileSuffix=" + fileSuffix);
				
				trace.println("... cgi url = " + cgiURL, 5);
	
				//
				// Call the Portal cgi and get results (xml file list)
				//
				URLConnection cgiConnection = cgiURL.openConnection();
				BrowserServices.get().connect(cgiConnection);
				
				//
				// Check result type
				//
				String contentType = cgiConnection.getContentType();
				trace.println("... Content Type of the cgi result = " + contentType);
				// The body is read when the type is text/plain, or when no type is given but a
				// stream exists. Each trimmed line is kept only if it ends with the suffix and is
				// not already listed.
				if ((contentType == null && cgiConnection.getInputStream() != null)|| contentType.equals("text/plain")) {
					BufferedReader br = new BufferedReader(new InputStreamReader(cgiConnection.getInputStream()));
					String line = br.readLine();
					String tmpStr;
					while (line != null) {
						tmpStr = line.trim();
						if (tmpStr.endsWith(fileSuffix) && !filenameList_Vector.contains(tmpStr)) {
							trace.println("...... add file = " + tmpStr);
							filenameList_Vector.addElement(tmpStr);
						}
						line = br.readLine();
					}
					br.close();
				}

			} catch (Exception e) {
				// Any failure is only traced; names gathered before it are still returned.
				trace.printStackTrace(e);
			}
		}
		//
		// Copy results into an array
		//
		filenameList_Array = new String[filenameList_Vector.size()];
		filenameList_Vector.copyInto(filenameList_Array);
		return filenameList_Array;
	}

	/**
	 * Accepts a name when it is non-null and ends with the configured suffix.
	 */
	public class FilenameSuffixFilter implements FilenameFilter {
		private String filenameSuffix = null;

		public FilenameSuffixFilter(String i_filenameSuffix) {

			filenameSuffix = i_filenameSuffix;
		}

		public boolean accept(File dir, String name) {

			if (name != null && name.endsWith(filenameSuffix)) {
				return true;
			}
			return false;
		}
	}
}
