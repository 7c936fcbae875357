/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.Listener of the OrbixWeb runtime, which the tree uses
 * but does not hold: the server socket a BOA's event handler listens on. Its thread accepts the
 * clients and hands each one to a ServerConnection, whose reader thread then queues the requests.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.CompletionStatus;

public class Listener implements Runnable
{
    protected BOA _boa;
    protected ServerSocket _socket;
    private Thread _thread;
    private volatile boolean _listening = false;

    public Listener() throws IOException
    {
    }

    public void boa(BOA boa)
    {
        _boa = boa;
    }

    /** Opens the listening socket; port 0 takes any free port. */
    public void Bind(int port)
    {
        try {
            newListenSocket(port);
        } catch (IOException e) {
            throw ExceptionHelper.new_COMM_FAILURE("cannot listen on port " + port + ": " + e,
                                                   10088, CompletionStatus.COMPLETED_NO);
        }
    }

    public void newListenSocket(int port) throws IOException
    {
        _socket = new ServerSocket(port, 50);
    }

    public ServerConnection acceptNewConnection() throws IOException
    {
        Socket s = _socket.accept();
        return new ServerConnection(s, _boa);
    }

    public int port()
    {
        return (_socket != null) ? _socket.getLocalPort() : -1;
    }

    public Thread getListenerThread()
    {
        return _thread;
    }

    public synchronized void startListenerThread()
    {
        _listening = true;
        _thread = new Thread(this, toString());
        _thread.setDaemon(true);
        _thread.start();
    }

    public boolean isListening()
    {
        return _listening;
    }

    public synchronized void stopListening()
    {
        _listening = false;
        try {
            if (_socket != null)
                _socket.close();
        } catch (IOException e) {
        }
    }

    public void run()
    {
        if (_boa.diagOn())
            _boa.log("listening on port " + port(), false);
        while (_listening) {
            try {
                ServerConnection conn = acceptNewConnection();
                EventHandler handler = _boa.orb().eventHandler();
                if (handler != null)
                    handler.trackServerConnection(conn);
            } catch (IOException e) {
                if (_listening && _boa.diagOn())
                    _boa.log("accept failed: " + e, false);
                if (_socket == null || _socket.isClosed())
                    _listening = false;
            } catch (org.omg.CORBA.SystemException e) {
                if (_boa.diagOn())
                    _boa.log("could not set up a client connection: " + e, false);
            }
        }
    }

    public String toString()
    {
        return "Listener[port=" + port() + "]";
    }
}
