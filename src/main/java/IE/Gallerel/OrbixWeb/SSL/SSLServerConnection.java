/*
 * An SSL server connection whose constructor hands the socket and ORB to ServerConnection and then
 * throws NO_IMPLEMENT, as its other methods do.
 */
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ServerConnection;

import java.net.Socket;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

public class SSLServerConnection extends ServerConnection
{

    public SSLServerConnection(Socket socket, ORB orb)
    {
        super(socket, orb);

        // The throw must follow super(socket, orb), because Java requires the superclass
        // constructor call first, so ServerConnection's setup runs before the failure.
        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public String toString()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    protected boolean isSecureConnection()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }
}
