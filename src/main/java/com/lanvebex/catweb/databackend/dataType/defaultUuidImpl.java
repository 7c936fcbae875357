package com.lanvebex.catweb.databackend.dataType;

/**
 * An Uuid standard implementation that is based on two Strings: the environment one and the ident one.
 * 
 */
public class defaultUuidImpl extends Uuid {
	private String env = null;
	private String ident = null;
	public defaultUuidImpl(String e, String i) {
		env = e;
		// A null environment falls back to "default"; a null ident is kept as given.
		if (env == null) {
			env = "default";
		}
		ident = i;
	}
	public defaultUuidImpl(String i) {
		env = "default";
		ident = i;
	}
	public String getEnv() {
		return env;
	}
	public String getIdent() {
		return ident;
	}

}
