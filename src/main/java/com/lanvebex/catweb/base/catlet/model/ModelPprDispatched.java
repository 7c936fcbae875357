/*
 * Abstract model that stores a dispatcher server host, port and session token, set through the
 * constructor or later through final setters that subclasses cannot override.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

public abstract class ModelPprDispatched extends ModelAbstract {

	//-----------------------------------------------------------------
	// Private Members
	//-----------------------------------------------------------------
    private String serverHost;
    private int serverPort;
    private SessionToken sessionToken;
    
    /**
     * Leaves host and token null and port 0 until the setters are called.
     */
    public ModelPprDispatched(){
	}

	//-----------------------------------------------------------------
	// Constructors
	//-----------------------------------------------------------------
    public ModelPprDispatched(String serverHost, int serverPort, SessionToken sessionToken) {
        this.serverHost = serverHost;
    	this.serverPort = serverPort;
        this.sessionToken = sessionToken;
    }

    
	//-----------------------------------------------------------------
	// Public Methods
	//-----------------------------------------------------------------
    public final void setSessionToken(SessionToken sessionToken){
    	this.sessionToken = sessionToken;
    }
    
    public final SessionToken getSessionToken(){
        return this.sessionToken;
    }
    
    public final void setServerHost(String serverHost){
    	this.serverHost = serverHost;
    }
    
    public final String getServerHost(){
        return this.serverHost;
    }
    
    public final void setServerPort(int serverPort){
    	this.serverPort = serverPort;
    }
    
    public final int getServerPort(){
        return this.serverPort;
    }

}
