/*
 * Declares the ORB-dependent operations the SSL classes need, each taking the ORB or Listener it
 * acts on. This lets SSL code reach ORB internals without binding to one ORB release.
 * OrbAdapterFactory picks the implementing class when it is loaded.
 */
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.ConnectTable;
import IE.Gallerel.OrbixWeb.CORBA.Listener;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ServerConnection;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;

import java.net.Socket;

public interface OrbAdapter
{

    public abstract String avoidAppletSecurityBug(SocketConnection socketconnection, String s, ORB orb);

    public abstract ServerConnection newSSLServerConnection(Socket socket, ORB orb);

    public abstract void setSSL(ORB orb, IT_SSL it_ssl);

    public abstract IT_SSL getSSL(ORB orb);

    public abstract void setConfigItem(String s, String s1, ORB orb);

    public abstract String getConfigItem(String s, ORB orb);

    public abstract void log(String s, ORB orb);

    public abstract boolean orbDiagOn(ORB orb);

    public abstract ConnectTable getConnectTable(ORB orb);

    public abstract ORB getListenerOrb(Listener listener);
}
