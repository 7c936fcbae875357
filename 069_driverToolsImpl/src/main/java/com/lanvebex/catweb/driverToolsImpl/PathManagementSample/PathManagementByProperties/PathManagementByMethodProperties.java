/*
 * Loads a properties file, first as a URL built from BrowserServices.codeBase and then, if that
 * fails, as a class path resource, and turns its numbered Type entries into two tables keyed by
 * "uuid:rootType". One table maps each key to a Vector of directory prefixes, the other to a
 * suffix string, and callers read them through getDirectories and getAfter once construction
 * returns. If neither source loads, the constructor throws IOException and no tables are built.
 */
package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementByProperties;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class PathManagementByMethodProperties {
	Vector listofConfigurations = new Vector(0);
	private ExtendedProperties properties = null;
	private int numberOfGroups = 0;
	private Hashtable type_to_directories = new Hashtable();
	private Hashtable type_to_after = new Hashtable();
	private Hashtable parameters = new Hashtable();

	/**
	 * Constructor
	 * @param filename the name of the property file to be read
         */
	public PathManagementByMethodProperties(String filename) throws IOException {
		if (properties == null) {
			properties = new ExtendedProperties();

			try {
				URL property_url;
				// With codeBase "base" and filename "f.properties" both branches give
				// "base/f.properties"; a null codeBase yields a string starting with "null", which
				// has no protocol, so URL rejects it and the class path fallback runs.
				if (BrowserServices.codeBase !=null && BrowserServices.codeBase.endsWith("/"))
					property_url = new URL(BrowserServices.codeBase + new String(	filename));
				else
					property_url = new URL(BrowserServices.codeBase + new String("/"+filename));
				if (property_url == null)
					throw new IOException("Driver properties : "+ filename + " not found");				
				// Any failure here, from a malformed URL to an unreadable stream, is caught as a
				// Throwable and leads to the class path attempt.
				properties.load(property_url.openStream());
			} catch (Throwable exception) {
				// Fall back to the file as a class path resource
				try {
					// The leading slash makes getResourceAsStream look from the class path root
					// instead of this class's package.
					String filename1 = new String("/" + filename);
					BufferedInputStream buffer = new BufferedInputStream(
												getClass().getResourceAsStream(filename1));
					if (buffer == null) {
						System.out.println("Buffer null");
					}
					properties.load(buffer);
				} catch (Throwable exception1) {
					exception1.printStackTrace();
					// Every failure of the fallback ends here, so callers see one IOException
					// naming the file.
					throw new IOException("Driver properties : "
							+ filename + " not found");
				}
			}
			populateList();
		}
	}

	private void populateList() {
		String tmpString = "";
		// nbType gives the count of Type groups, read with indices 0 to nbType-1.
		int nbType = properties.getIntProperty("nbType");
		for (int i = 0; i < nbType; i++) {
			System.out.println("1");
			String uuid = properties.getProperty("Type." + i + ".uuid");
			System.out.println("2");
			String rootType = properties.getProperty("Type." + i + ".rootType");
			System.out.println("3");
			// The prefixes Type.i.append_before.0 to n-1 are added in index order, which is the
			// order the Vector keeps.
			int nbdirectory = properties.getIntProperty("Type." + i
					+ ".append_before.nbdirectory");
			System.out.println("4");
			Vector list_of_directories = new Vector(0);
			System.out.println("5");
			for (int j = 0; j < nbdirectory; j++) {
				tmpString = properties.getProperty("Type." + i
						+ ".append_before." + j);
				System.out.println("adding to vector =" + list_of_directories
						+ "->" + tmpString);
				list_of_directories.addElement(tmpString);

			}
			System.out.println("6");
			tmpString = properties.getProperty("Type." + i + ".append_after");
			System.out.println("7");

			// For uuid "A" and rootType "B" the key is "A:B"; a later Type index with the same
			// pair replaces the earlier entry in both tables.
			String id = uuid + ":" + rootType;
			System.out.println("id=" + id);
			type_to_directories.put(id, list_of_directories);
			// A missing append_after is kept as no suffix (a null value would make put throw).
			type_to_after.put(id, tmpString != null ? tmpString : "");
		}
	}

	public Hashtable getDirectories() {
		return type_to_directories;
	}

	public Hashtable getAfter() {
		return type_to_after;
	}
}
