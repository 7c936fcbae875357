/*
 * Maps property names to icon values read from the jdgRenderTree.properties resource. The first
 * getIcon call creates the single shared instance, whose constructor loads each entry with a
 * non-null value into the table under its trimmed key. Each lookup first converts the name through
 * CATAttributeMapping and then reads that table, returning null for a null name or a missing key.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.util.Enumeration;
import java.util.Hashtable;

public class CATOSMJdgTreeProperties {

	/**
	 * Hashtable : key=property, value=icon value
	 */
	private Hashtable propertiesTable = new Hashtable();

	private static CATOSMJdgTreeProperties instance = null;

	private CATOSMJdgTreeProperties() {
		getCATOSMJdgTreeProperties();
	}

	public static String getIcon(String prop) {

		if (instance == null) {
			instance = new CATOSMJdgTreeProperties();
		}

		if (prop != null) {
		
			prop = CATAttributeMapping.changePropertyName( prop);
			
			String value = (String)instance.propertiesTable.get(prop);
			
			if (value != null) {
				System.out.println("CATOSMJdgTreeProperties - the value for "+prop+" "+value);
				return value;
			}  
		}
		System.out.println(
			"CATOSMJdgTreeProperties - the keyword is not a property: " + prop);
		return null;

	}

	/**
	* Caches Jdg Tree properties.
	*/
	private void getCATOSMJdgTreeProperties() {
		Enumeration myNames;

		try {
			ExtendedProperties props = new ExtendedProperties("jdgRenderTree.properties");
			myNames = props.propertyNames();

			while (myNames.hasMoreElements()) {
				String myProp = (String) myNames.nextElement();

				if (myProp != null) {
					myProp = myProp.trim();

					String value = props.getProperty(myProp);
					if (value != null)
						propertiesTable.put(myProp, value);
				}

			}
		} catch (Throwable t) {
			// A failure while loading is only reported, so later lookups see just the entries
			// stored before it, possibly none.
			System.out.println(
				"File jdgRenderTree.properties not found. Set default jdgRenderTree properties");

		}
	}

}
