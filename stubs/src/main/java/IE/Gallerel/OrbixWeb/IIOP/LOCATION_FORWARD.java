/*
 * Stands in for IE.Gallerel.OrbixWeb.IIOP.LOCATION_FORWARD of the OrbixWeb runtime, which the tree
 * uses but does not hold: what a LOCATION_FORWARD reply (or locate reply) turns into on the client:
 * the IOR to send the request to instead, with the host and port of its first IIOP profile.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

public class LOCATION_FORWARD extends SystemException
{
    public IOR ior;
    public String host;
    public int port;

    public LOCATION_FORWARD(IOR forward)
    {
        super("forwarded to " + forward, 0, CompletionStatus.COMPLETED_NO);
        ior = forward;
        host = forward.host();
        port = forward._port();
    }
}
