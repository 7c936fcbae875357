/*
 * Extends SocketConnection with an SSL variant whose socket and host-based constructors throw
 * NO_IMPLEMENT with ErrorMsgs message 12207 and COMPLETED_NO. Every overridden I/O, lifecycle and
 * status method does the same. The no-argument constructor is the only member that completes
 * normally, so an instance can exist but every method declared here fails on it.
 */
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

import java.io.IOException;
import java.net.Socket;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

public class SSLSocketConnection extends SocketConnection
{

    /**
     * Returns normally, leaving only whatever state SocketConnection's no-argument constructor
     * sets up.
     */
    public SSLSocketConnection()
    {
    }

    /**
     * The implicit superclass constructor runs before this throw, so SocketConnection's
     * no-argument setup happens even though no object is returned.
     */
    public SSLSocketConnection(Socket socket, ORB orb)
        throws IOException
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public SSLSocketConnection(String s, int i, IOR ior, ORB orb)
        throws IOException
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public synchronized void close()
        throws IOException
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    /**
     * The JVM ignores an exception thrown from finalize, so when the garbage collector finalizes
     * an instance this NO_IMPLEMENT just ends that object's finalization; a direct call still sees
     * it.
     */
    public void finalize()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    /**
     * write and read never examine their buffer or int arguments; no bytes are transferred.
     */
    public void write(byte buffer[], int i, int j)
        throws IOException
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public void read(byte buffer[], int i, int j)
        throws IOException
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public void testConnection()
        throws IOException
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public String toString()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public Object getConnectionObject()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public boolean authenticationFailed()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public void completeHandshake()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public boolean isSecureConnection()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }
}
