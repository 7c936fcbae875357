/*
 * Declares lookup of a Properties set by argument, and a virtual home path.
 */
package com.lanvebex.system.protocol;

import java.util.Properties;

public interface SettingsServicesIF {

    public Properties getProperties(String arg);

    /**
     * @return the virtualHome
     */
    public String getVirtualHome();

}
