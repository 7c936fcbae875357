/*
 * Extends Listener with an SSL variant whose overridden operations (opening a listen socket,
 * accepting a connection, toString) each throw NO_IMPLEMENT with ErrorMsgs message 12207. Only the
 * constructor, which defers to Listener, returns normally.
 */
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.Listener;
import IE.Gallerel.OrbixWeb.CORBA.ServerConnection;

import java.io.IOException;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

public class SSLListener extends Listener
{

    public SSLListener()
        throws IOException
    {
        super();
    }

    public void newListenSocket(int i)
        throws IOException
    {

        // COMPLETED_NO tells the CORBA caller that no part of the operation took effect.
        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public ServerConnection acceptNewConnection()
        throws IOException
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }

    public String toString()
    {

        throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12207, null), 12207, CompletionStatus.COMPLETED_NO);
    }
}
