package com.lanvebex.catweb.base.net.url;

import java.util.Hashtable;

/**
 * Proxy settings of the desktop, seen as a table of Java proxy properties ("http.proxySet",
 * "http.proxyHost", "http.proxyPort", "http.nonProxyHosts", "http.nonProxyLocalHosts",
 * "https.proxyHost", ..., "http.proxyUser", "http.proxyPasswd").
 * The settings themselves are held by com.lanvebex.portalnative.proxy.ProxyConfiguration, which
 * opens the connections; this class gives the desktop its view of them.
 */
public class ProxyConfiguration {

  private static ProxyConfiguration instance = null;

  private ProxyConfiguration() {
  }

  /**
   * Returns the desktop proxy configuration; the first call sets up the proxy configuration of
   * the connections.
   */
  public static synchronized ProxyConfiguration getInstance() {
    if (instance == null) {
      instance = new ProxyConfiguration();
      com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance();
    }
    return instance;
  }

  /**
   * True when the user may edit the proxy settings: the settings are the JVM's own, neither read
   * from a browser nor handed over in the system properties.
   */
  public boolean showProxySettings() {
    com.lanvebex.portalnative.proxy.ProxyConfiguration cfg =
        com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance();
    return cfg.getClass() == com.lanvebex.portalnative.proxy.ProxyConfiguration.class
           && !cfg.isRestoredFromSystemProperties();
  }

  /**
   * Returns the current settings as a table of proxy properties.
   */
  public Hashtable getProxyValues() {
    return com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance().storeToHashtable();
  }

  /**
   * Applies the settings of the given table of proxy properties.
   */
  public void setProxyValues(Hashtable values) {
    if (values == null)
      return;
    com.lanvebex.portalnative.proxy.ProxyConfiguration.getInstance().restoreFromHashtable(values);
  }
}
