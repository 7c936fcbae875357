/*
 * Stands in for the BOA interface of the OrbixWeb runtime, which the tree uses but does not hold:
 * the object adapter calls that the event handler, the request cache, the server object table and
 * the servers make. BOAImpl implements it, and so does the ORB, which passes them on to its BOAImpl.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.OrbConfig;

public interface BOA
{
    ORB orb();

    OrbConfig config();

    boolean diagOn();

    void log(String message, boolean follow);

    Object getLock();

    ServerRequestCache requestCache();

    ServerObjectTable objectTable();

    CurrentRequest current_request();

    int processEvents(int timeout);

    void impl_is_ready(String serverName, int timeout);

    void continueThreadDispatch(org.omg.CORBA.Request request);

    boolean doUseLoaders();

    int getIIOPListenPort();

    int getSSLPort();

    String myServer();

    void setServerName(String name);

    boolean noHangup();

    boolean setNoHangup(boolean noHangup);

    boolean anyClientsConnected();
}
