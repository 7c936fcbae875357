/*
 * Holds a virtual home path, null until set, and a single Properties object. getProperties hands
 * back that same shared, initially empty object whatever protocol is asked for.
 */
package com.lanvebex.vpm.exaleadsrv.cmdsrv;

import com.lanvebex.system.protocol.SettingsServicesIF;

import java.util.Properties;

/**
 * Basic implementation of the settings services interface.
 * <p>
 * Instances are created silently and passed to the services manager.
 */
public class SettingsServices implements SettingsServicesIF {

    private String _home = null;
    private Properties _properties;

    public SettingsServices() {
        _properties = new Properties();
    }

    public void setVirtualHome(String pPath) {
        _home = pPath;
    }

    public String getVirtualHome() {
        return (_home);
    }

    public Properties getProperties(String pProtocol) {
        return _properties;
    }
}
