/*
 * Loads a properties file the same way, from codeBase as a URL or else from the class path, and
 * fills two tables keyed by a type uuid ident: one holds a shell string, the other a method
 * string. getShellforUuid and getMethodResultConstruction are the lookups into these tables. start
 * and setParameters do nothing and treat returns null, so the class serves only as a lookup table,
 * as PathManagementShell uses it.
 */
package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementProperties;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class PathManagementProperties implements PathManagementIF{
	Vector listofConfigurations = new Vector(0);
	private ExtendedProperties properties = null;
	private int numberOfGroups = 0;
	private Hashtable type_to_shell = new Hashtable();
	private Hashtable type_to_method = new Hashtable();
	private Hashtable parameters = new Hashtable();
	

        /**
         * Constructor
         * @param filename the name of the property file to be read
         */
	public PathManagementProperties(String filename) {
		// This outer try catches the IOException thrown when both sources fail, so the constructor
		// never throws and the tables stay empty, making every lookup return null.
		try {
			if (properties == null) {
				properties = new ExtendedProperties();

				try {
					URL property_url;
					// A codeBase ending in "/" is joined to the filename directly; otherwise a "/"
					// is inserted between them.
					if (BrowserServices.codeBase !=null && BrowserServices.codeBase.endsWith("/"))
						property_url = new URL(	BrowserServices.codeBase + new String(filename));
					else
						property_url = new URL(
								BrowserServices.codeBase + new String("/"+filename));
					if (property_url == null)
						throw new IOException("Driver properties : "
								+ filename + " not found");
					// Any failure to open or read the URL is caught as a Throwable and leads to
					// the class path attempt.
					properties.load(property_url.openStream());
				} catch (Throwable exception) {
					// Fall back to the file as a class path resource
					try {
						String filename1 = new String("/" + filename);
						BufferedInputStream buffer = new BufferedInputStream(
								getClass().getResourceAsStream(filename1));
						if (buffer == null) {
							System.out.println("Buffer null");
						}
						properties.load(buffer);
					} catch (Throwable exception1) {
						exception1.printStackTrace();
						throw new IOException("Driver properties : "
								+ filename + " not found");
					}
				}

				// populateList runs only after a successful load.
				populateList();
			}
		} catch (Exception ex) {
			System.out.println("PathManagement " + ex);
		}
	}

        /**
         * no start method used
         */
	public void start(InformationObject info1) {
	}

        /**
         * no parameters used
         */
	public void setParameters(KeywordValue[] params) {

	}

	private void populateList() {
		// nbType sets how many Type.i groups are read, from 0 to nbType-1.
		int nbType = properties.getIntProperty("nbType");
		for (int i = 0; i < nbType; i++) {
			String uuid = properties.getProperty("Type." + i + ".uuid");
			String shell = properties.getProperty("Type." + i + ".shell");
			String method = properties.getProperty("Type." + i + ".method");
			System.out.println("uuid=" + uuid + ":Shell=" + shell);
			// Hashtable.put throws on a null value, so a Type group missing its uuid, shell or
			// method stops loading there; the constructor catches this, and later groups are not
			// read.
			type_to_shell.put(uuid, shell);
			System.out.println("uuid=" + uuid + ":method=" + method);
			type_to_method.put(uuid, method);

		}
	}

        /**
         * retourne le shell pour un uuid
         */
	public String getShellforUuid(Uuid ident) {
		// An ident with no configured entry gives null.
		return (String) type_to_shell.get(ident.getIdent());
	}

        /**
         * retourne la méthode pour un uuid
         */
	public String getMethodResultConstruction(Uuid ident) {
		return (String) type_to_method.get(ident.getIdent());
	}

        /**
         * retourne null (non fonctionnel)
         */
	public String treat(PELeaf leaf)
	{
		return null;
	}
	
}
