/*
 * Extends Document with a fixed type string and lazily created string properties. Lookups return
 * an empty string when there is no table, no key or no entry.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;


public class PEDocument extends Document{
	String type = null;
	Hashtable properties = null;

	public PEDocument(String inType) {
		type = inType;
	}
	public String getType() { return type; }

	public void setKeyValue (String property, String inValue) {
		// The table is created on first use even if the pair is then dropped for having a null
		// property or value.
		if (properties==null) properties=new Hashtable();
		if (null != property && null != inValue) properties.put(property, inValue);
	}

	public String getValue(String property) {
		// Each guard returns an empty string, so the cast below runs only for a stored key.
		if (properties==null) return "";
		if (property==null) return "";
		if (!properties.containsKey(property)) return "";
		return (String)properties.get(property);
	}
}
