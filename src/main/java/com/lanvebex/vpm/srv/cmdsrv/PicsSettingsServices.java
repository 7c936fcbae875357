/*
 * Minimal settings service: keeps the virtual home string set by callers and returns one shared
 * Properties object whatever name is asked for.
 */
package com.lanvebex.vpm.srv.cmdsrv;

import com.lanvebex.system.protocol.SettingsServicesIF;

import java.util.Properties;

public class PicsSettingsServices implements SettingsServicesIF
{
	private String _home=null;
	private Properties _properties=new Properties();

	public void setVirtualHome(String home)
	{
		_home=home;
	}
	public String getVirtualHome()
	{
		return _home;
	}
	public Properties getProperties(String name)
	{
		return _properties;
	}

}
