/*
 * Holds string properties in a Hashtable so that callers can pass named state alongside driver
 * calls.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;


public class Context {


	Hashtable state=null;

	public Context () {
		state=new Hashtable();


	}

	public String getProperty(String inProperty) {
		try {
			// A missing key yields null; a null key makes Hashtable throw, and the catch turns
			// that into an empty string.
			return (String)state.get(inProperty);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void putProperty(String inProperty, String inValue) {
		// Hashtable rejects null keys and values, so a pair with either one null is dropped
		// silently.
		if (inProperty==null || inValue == null) return;
		state.put(inProperty,inValue);
	}
}
