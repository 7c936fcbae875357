/*
 * Holds a search object together with its driver name, PEType and environment string; only the
 * constructor sets these four values, and the getters return them as stored.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.databackend.dataType.PEType;

public class Query {
	private Object search = null;
	private String driver = null;
	private PEType selType = null;
	private String env = null;

	public Query(Object _search, String _driver, PEType _type, String _env) {
		search = _search;
		driver = _driver;
		selType = _type;
		env = _env;
	}

	public Object getQuery() {
		return search;
	}

	public String getDriver() {
		return driver;
	}

	public PEType getType() {
		return selType;
	}

	public String getEnv() {
		return env;
	}
}
