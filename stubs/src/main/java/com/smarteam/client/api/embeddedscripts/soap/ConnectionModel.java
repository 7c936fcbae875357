/*
 * Stand-in for com.smarteam.client.api.embeddedscripts.soap.ConnectionModel of the SmarTeam
 * embedded-scripts client: a SOAP connection to a SmarTeam server, in which a session context is
 * created and scripts are run. The SmarTeam server and its SOAP client are not part of this
 * installation, so no context can be created: createContext fails with an IOException, which the
 * callers report as "not connected", and execute refuses to run without a context.
 */
package com.smarteam.client.api.embeddedscripts.soap;

import java.io.IOException;

public class ConnectionModel {

    private final String url;

    public ConnectionModel(String url) {
        this.url = url;
    }

    public void createContext(String connectionString) throws IOException {
        throw new IOException("cannot open a SmarTeam session at " + url
                              + ": no SmarTeam embedded-scripts service in this installation");
    }

    /** Runs a script in the given language in the session context; the result is Context.Result. */
    public Object execute(String language, String code, Object arguments) throws IOException {
        throw new IOException("no SmarTeam session context at " + url + " to run " + language + " in");
    }

    /** Ends the session context; there never is one here. */
    public void releaseContext() {
    }
}
