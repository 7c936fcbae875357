package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.util.Enumeration;

/**
 * List of property accessors
 */
public interface ENOVIVaultProperties {
	/**
	 * Get the property value associated to a key
	 * @param key the property key identifier
	 * @return the string value associated to the key
	 * @see Properties
	 */
	public String getProperty(String key);
	/**
	 * Store the property of the properties object by passing in the key and value
	 * @param key the property key identifier
	 * @param value the new value associated with the key
	 * @return old value of the property
	 * @see Properties
	 */	
	public Object setProperty(String key, String value);
	/**
	 * Returns an enumeration of all the keys in this property list,
	 * including the keys taken recursively from the default list
	 * @see Properties
	 */
	public Enumeration propertyNames();
	/**
	 * Persist this object through its properties
	 */
	public void store();
	/**
	 * Method to reload properties.
	 * @param svHost
	 * @param svAliasName
	 * @param svCachePath
	 * @throws ENOVIVaultError
	 */
	public void reload(String svHost, String svAliasName, String svCachePath)
	throws ENOVIVaultError;
}
