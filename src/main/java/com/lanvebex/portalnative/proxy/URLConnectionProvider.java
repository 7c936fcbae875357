/*
 * Lets the proxy code open, drop and reopen a URL connection, and keeps a per-connection flag for
 * proxy logon.
 */
package com.lanvebex.portalnative.proxy;

import java.io.IOException;
import java.net.URLConnection;

interface URLConnectionProvider {
	public URLConnection getConnection() throws IOException;
	public void destroyConnection();
	public void setProxyLogonSafe(boolean bisSafe);
	public boolean isProxyLogonSafe();
}
