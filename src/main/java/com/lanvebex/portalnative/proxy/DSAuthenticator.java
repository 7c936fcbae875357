package com.lanvebex.portalnative.proxy;

import java.net.URL;

/**
 * Authentication scheme handler, used through an HttpAuthenticatorWrapper.
 */
public interface DSAuthenticator {

    /**
     * Tells whether the given authentication scheme can be handled.
     *
     * @param scheme a scheme returned in WWW-Authenticate attribute by a server reply to 401
     * @return false if this authorization scheme isn't supported
     */
    public boolean schemeSupported( String scheme );

    /**
     * Called when the server replies "401".
     *
     * @param url the url which got 401, to appear in a message if prompting.
     * @param scheme value of WWW-Authenticate field, to identify the expected identification method
     * @param realm the authentication realm
     * @param canPrompt whether it is safe to prompt the user
     * @return a string to be used in a future Authorization field, or null
     */
    public String authString(URL url, String scheme, String realm, boolean canPrompt);
    
    /**
     * These values are used to prefill the prompt.
     */
    public void setDefaultUserNameAndPassword( String name, String password );

}
