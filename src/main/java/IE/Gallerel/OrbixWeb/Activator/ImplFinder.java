/*
 * Interface for creating, deleting and finding ServerManager instances: one by server name and
 * marker, or all of them by name alone.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.NVList;

public interface ImplFinder
    {
    public void          initialise();
    public ServerManager create(String serverName, String code, NVList memberList);
    public void          delete(ServerManager server);
    public ServerManager find(String serverName, String marker);

    // Find all the servers of a given serverName.
    public ServerManager[] findAll(String serverName);
    }
