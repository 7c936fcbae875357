/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.ioCallback of the OrbixWeb runtime, which the tree
 * implements but does not hold: what an application registers with ORB.registerIOCallback to hear
 * of connections being opened and closed. The connection classes call it with the server name (or
 * the client's port) and the connection's socket object.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.SystemException;

public interface ioCallback
{
    void OpenCallBack(String server, Object connection) throws SystemException;

    void CloseCallBack(String server, Object connection) throws SystemException;
}
