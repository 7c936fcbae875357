/*
 * Installs a default authenticator on the JDK's internal HTTP connection class and, when that
 * worked, connects such connections itself after setting the proxy for their protocol; any other
 * connection takes the inherited route.
 */
package com.lanvebex.portalnative.proxy;

import com.lanvebex.portalnative.security.SecurityCalls;

import java.io.IOException;
import java.net.URLConnection;

import sun.net.www.protocol.http.HttpURLConnection;

public class SUNProxyConfiguration extends ProxyConfiguration
{
    protected boolean defaultAuthenticatorIsSet = false;
    
    protected SUNProxyConfiguration()
    {
        // A failure while installing is swallowed and printed only in debug mode, leaving
        // defaultAuthenticatorIsSet false so connectWithProxy keeps using the inherited path.
        if (getAuthenticator() != null) {
            try {
                HttpURLConnection.setDefaultAuthenticator(new HttpAuthenticatorWrapper(getAuthenticator()));
                
                defaultAuthenticatorIsSet = true;
            } catch (Throwable t) {
                if (debugMode) {
                    System.out.println("SUNProxyConfiguration ERROR: couldn't set DefaultAuthenticator");
                    t.printStackTrace();
                }
            }
        }
    }
    
	protected void connectWithProxy(URLConnectionProvider conWrapper, Proxy proxy) throws IOException
	{
		URLConnection con = conWrapper.getConnection();
		
		if (defaultAuthenticatorIsSet && con instanceof HttpURLConnection)
		{			
			// The protocol is lower-cased, so "HTTP" and "http" map to the same proxy entry.
			setProxyForProtocol(con.getURL().getProtocol().toLowerCase(), proxy);
			SecurityCalls.getInstance().connect(con);
        }
        else
        {
        	super.connectWithProxy(conWrapper, proxy);	
        }
	}
}
