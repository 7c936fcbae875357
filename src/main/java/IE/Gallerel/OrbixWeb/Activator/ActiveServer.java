/*
 * Common operations on a launched server: connect, disconnect, unload, and read its status, marker
 * and principal.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Principal;

public interface ActiveServer
{
    public void connect();
    public void disconnect();
    public void unload();
    public int status();
    public String marker();
    public Principal user();
}
