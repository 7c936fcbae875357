package com.lanvebex.portalnative.proxy;

import java.net.URL;

import sun.net.www.protocol.http.HttpAuthenticator;

/**
 * This adapts a DSAuthenticator to the JDK's internal HTTP authenticator interface.
 */
public class HttpAuthenticatorWrapper implements HttpAuthenticator {

    DSAuthenticator _authenticator;

    public HttpAuthenticatorWrapper( DSAuthenticator authenticator )
    {
        _authenticator = authenticator;
    }

    /**
     * Tells whether the wrapped authenticator supports the given scheme.
     *
     * @param scheme a scheme returned in WWW-Authenticate attribute by a server reply to 401
     * @return false if this authorization scheme isn't supported
     */
    public boolean schemeSupported( String scheme )
    {
        return _authenticator.schemeSupported( scheme );
    }

    /**
     * Called when the server replies "401"; delegates to the wrapped
     * authenticator, allowing it to prompt.
     *
     * @param url the url which got 401, to appear in a message if prompting.
     * @param scheme value of WWW-Authenticate field, to identify the expected identification method
     * @param realm the authentication realm
     * @return a string to be used in a future Authorization field
     */
    public String authString( URL url, String scheme, String realm )
    {
        // Prompting is always allowed on this path, so the wrapped authenticator may show a
        // dialog.
        return _authenticator.authString( url, scheme, realm, true );
    }

}
