/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.ServerManager of the OrbixWeb daemon, which the
 * tree implements (DefServerManager) but does not hold: the manager of one server registered in
 * the implementation repository, that names it and launches it.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.NVList;

public interface ServerManager
{
    String name();

    String context();

    ActiveServer[] active();

    ActiveServer load(NVList details) throws org.omg.CORBA.SystemException;
}
