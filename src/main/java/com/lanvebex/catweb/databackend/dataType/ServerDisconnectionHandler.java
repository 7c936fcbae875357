/*
 * Declares callbacks for a server disconnection, which returns a boolean, and for a server failure
 * with its error.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface ServerDisconnectionHandler 
{
	abstract public boolean serverDisconnected();
	abstract public void serverFailed(Throwable error);

}
