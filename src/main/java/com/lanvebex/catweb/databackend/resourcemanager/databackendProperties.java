/*
 * Loads query-related settings from a properties file once at construction and exposes them
 * through getters; a load failure is rethrown as an IOException naming the file.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Vector;

public class databackendProperties {
	private static Trace trace = Trace.getInstance("Casta.Browser");
	Vector listofConfigurations = new Vector(0);
	private ExtendedProperties properties = null;
	private int numberOfGroups = 0;
	private String PrepareQuery = null;
	private String PostQuery = null;
	private int nb_white_space = 1;

	public databackendProperties(String propertiesFile) throws IOException {
		if (properties == null) {
			try {
				properties = new ExtendedProperties(propertiesFile);
			} catch (IOException exception) {
				if (trace.getActive()) {
					exception.printStackTrace();
				}
				throw new IOException("databackendProperties properties : " + propertiesFile + " not found");
			}
			populateList();
		}
	}

	private void populateList() {
		String key = new String("nb_white_space");
		nb_white_space = properties.getIntProperty(key);
		// Values below 1 become 1, so for example 0 or -2 yields one white space.
		if (nb_white_space < 1)
			nb_white_space = 1;

		String key2 = new String("PrepareQuery");
		PrepareQuery = properties.getProperty(key2);
		// An empty string is stored as null, so callers only need to test for null; PostQuery
		// below gets the same treatment.
		if (PrepareQuery == null || PrepareQuery.length() == 0)
			PrepareQuery = null;

		String key3 = new String("PostQuery");
		PostQuery = properties.getProperty(key3);
		if (PostQuery == null || PostQuery.length() == 0)
			PostQuery = null;
	}

	public int getNb_White_Space() {
		return nb_white_space;
	}

	public String getPrepareQuery() {
		return PrepareQuery;
	}

	public String getPostQuery() {
		return PostQuery;
	}

}
