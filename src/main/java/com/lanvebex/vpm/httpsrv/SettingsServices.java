package com.lanvebex.vpm.httpsrv;

import com.lanvebex.system.protocol.SettingsServicesIF;

import java.util.Properties;

/**
 * Settings services: virtual home and standard properties.
 */
public class SettingsServices implements SettingsServicesIF {

	/**
	 * Null until setVirtualHome is called.
	 */
	private String _home = null;
	private Properties _properties;


/**
 * Constructor
 */
	public SettingsServices() {
		_properties = new Properties();
	}


	/**
	 * Defines the virtual home
	 *
	 * @param home the virtual home to use
	 */
	public void setVirtualHome(String home) {
		_home = home;
	}


	/**
	 * Retrieves the virtual home currently in use
	 *
	 * @return virtual home to use
	 */
	public String getVirtualHome() {
		return _home;
	}


	/**
	 * Retrieves standard properties
	 *
	 * @param s ignored; the same properties are always returned
	 * @return the standard properties
	 */
	public Properties getProperties(String s){
		// The same shared, initially empty instance is returned for every key, so changes made by
		// one caller are seen by all.
		return _properties;
	}

}
