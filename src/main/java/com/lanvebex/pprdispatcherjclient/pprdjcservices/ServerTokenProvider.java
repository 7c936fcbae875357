package com.lanvebex.pprdispatcherjclient.pprdjcservices;

/**
 * Gives the ServerToken to be used for server calls, and releases it when the calls are done.
 */
public interface ServerTokenProvider {

    /**
     * @return the ServerToken, or null when none can be obtained.
     */
    public ServerToken getServerToken();

    /**
     * Release the ServerToken given by getServerToken.
     */
    public void releaseServerToken();
}
