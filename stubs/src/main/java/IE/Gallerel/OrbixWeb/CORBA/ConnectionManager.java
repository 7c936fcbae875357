/*
 * Stands in for the connection manager type of the OrbixWeb runtime (what ORB.connectionMgr()
 * returns), which the tree calls but does not hold: a hook that opens the socket for a connection
 * to host and port. This runtime installs none, so connections go straight to their target.
 */
package IE.Gallerel.OrbixWeb.CORBA;

public interface ConnectionManager
{
    SocketConnection connectTo(String host, int port, BaseObject target) throws java.io.IOException;
}
