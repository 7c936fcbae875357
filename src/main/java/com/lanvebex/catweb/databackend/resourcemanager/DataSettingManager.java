/*
 * Keeps string settings in a hashtable, seeded at construction from CastaConfiguration.properties
 * (the ExtendedMode flag and castaProtocol) plus three authentication entries set to UNKNOWN. get
 * answers an empty string for unknown keys. set cannot change "protocol"; only setProtocol can.
 * cleanup empties the table and clears the flag, after which every get returns an empty string.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

public class DataSettingManager {
	private static Trace trace = Trace
			.getInstance("Casta.Browser");
	boolean extended = false;
	Hashtable hash = null;
    
	public DataSettingManager() {
		super();
		System.out.println("DataSettingManager 020701------");
		hash = new Hashtable();
		/* retrieve the extended mode from the configuration file */

		try {
			// If reading the file fails, extended stays false and no protocol entry is stored, so
			// get("protocol") returns an empty string.
			FileProperties fp = new FileProperties(
					"CastaConfiguration.properties");
			ExtendedProperties castaProperties = fp.getProperties();
			extended = (Boolean.valueOf(castaProperties
					.getProperty("ExtendedMode"))).booleanValue();
			
			String protocol = castaProperties.getProperty("castaProtocol");
			
			// A missing castaProtocol property falls back to the local httpdriver address.
			if (protocol == null)
				protocol="httpdriver://localhost/";
					
			hash.put("protocol", protocol);
			
			System.out.println("Having Register as castaProtocol:" + protocol +":");
			
		} catch (Exception e) {
			if (trace.getActive()) {
				e.printStackTrace();
			}

		}

		/* initialize hash table with some default information */
		hash.put("EnoviaVPM.Authentication", "UNKNOWN");
		hash.put("EnoviaVPM.User", "UNKNOWN");
		hash.put("EnoviaVPM.Password", "UNKNOWN");

	}

	public void cleanup() {
		hash.clear();
		extended = false;
	}

	public boolean isExtendedMode() {
		return extended;
	}

	public String get(String key) {
		if (hash.containsKey(key)) {

			return (String) hash.get(key);
		} else {
			return new String("");
		}
	}

	public void set(String key, String value) {
		// A "protocol" key is ignored without notice, so setProtocol is the only way to change it.
		if (!key.equals("protocol")){
		hash.put(key, value);
		}
	}
	
	public void setProtocol(String protocol) {
		hash.put("protocol", protocol);
	}

}
