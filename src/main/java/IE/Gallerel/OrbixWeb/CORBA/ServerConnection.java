/*
 * Serves one accepted socket. It wraps the socket in a SocketConnection, marks the connection
 * open, calls the ORB's open callback and starts a receiver thread that runs this object. Sends go
 * straight to the socket, and a failed write becomes COMM_FAILURE. close untracks the connection
 * from the event handler, then closes it under the connection table lock. A static counter grows
 * by one for each connection whose receiver setup reaches addClient.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;

import java.io.IOException;
import java.net.Socket;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.ByteHolder;
import org.omg.CORBA.CompletionStatus;

public class ServerConnection extends ClientConnection {

    /**
     * Shared by all instances. It is raised by addClient in startReceiver, and nothing in this
     * class calls removeClient.
     */
    private static int _numClients = 0;

    /*
     *  Protected constructors
     */
    protected ServerConnection(ORB orb) {
        // Unlike the public constructors, this one wraps no socket and starts no receiver thread.
        super(orb);
    }

    /*
     *  Public constructors
     */
    public ServerConnection(Socket s, BOA boa) {
        super(boa.orb());
        init(s);
    }

    public ServerConnection(Socket s, ORB orb) {
        super(orb);
        init(s);
    }

    /*
     * Private methods
     */
    private void init(Socket s) {
        // Any failure wrapping the socket becomes COMM_FAILURE with minor code 10088 and
        // COMPLETED_NO, so the constructor throws before a receiver starts.
        try {
            socket = new SocketConnection(s);
        } catch (IOException e) {
            throw ExceptionHelper.new_COMM_FAILURE(e.toString(), 10088,
                    CompletionStatus.COMPLETED_NO);
        } catch (Exception e) {
            throw ExceptionHelper.new_COMM_FAILURE(e.toString(), 10088,
                    CompletionStatus.COMPLETED_NO);
        }

        if (diagOn()) {
            log("created server connection", false);
        }

        try {

            // Exceptions from startReceiver are discarded, so the constructor completes once the
            // socket has been wrapped.
            startReceiver();
        } catch (Exception e) {
        }
    }

    protected void startReceiver()
            throws Exception {
        is_open = true;
        port = socket.port;
        host = socket.host;
        // The server id is the port number as text; for example port 1570 gives "1570".
        server = String.valueOf(socket.port);
        if (_orb.connection_callback() != null) {
            _orb.connection_callback().OpenCallBack(server, getConnectionObject());
        }
        //
        // under Netscape, creating the thread in the ORB thread group
        // needs the UniversalThreadGroupAccess privilege
        //
        if (_orb.config().get_USE_EXTENDED_CAPABILITIES()
                && JvmSupport.hasNetscapeCapabilities()
                && _orb.needPrivsToMakeThread()) {
            try {
                PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
                recv_thread = new Thread(_orb.getOrbThreadGroup(), this,
                        toString());
            } catch (Throwable t) {
                // privilege not granted; a plain thread is made below
            }
        }
        // This is reached when privileged creation was skipped or failed. The thread is given this
        // connection as its Runnable.
        if (recv_thread == null) {
            recv_thread = new Thread(this, toString());
        }
        // Inside an applet the daemon flag, priority and name are left as they are; elsewhere a
        // failure setting them is logged and ignored.
        if (!JvmSupport.runningInApplet()) {
            try {
                recv_thread.setDaemon(true);
                recv_thread.setPriority(_orb.config().get_READER_PRIORITY());
                recv_thread.setName(toString());
            } catch (Exception e) {
                _orb.log("Ignore Previous exception", false);
            }
        }
        if (diagOn()) {
            log("about to start receiver thread", false);
        }

        this._fromClient = true;
        addClient();
        if (_orb.diag() >= 1) {
            log("[ " + _orb.myServer() + ": New Connection (" + host + ":" + port + ") ]", false);
        }
        try {
            if (recv_thread != null) {
                // start is only called on a thread that is not alive. An
                // IllegalThreadStateException from start is caught and ignored below.
                if (!recv_thread.isAlive()) {
                    recv_thread.start();
                }
            }
        } catch (OutOfMemoryError ome) {
            //
            // no thread could be made to service the new connection:
            // read one request here, answer it with NO_RESOURCES and
            // close the connection
            //
            ServerRequest sReq = runOnce();
            // runOnce may yield no request, in which case nothing is sent before the socket is
            // closed.
            if (sReq != null) {
                sReq.convertToException(ExceptionHelper
                                .new_NO_RESOURCES("Increase Max System Threads allowed",
                                10040,
                                CompletionStatus.COMPLETED_NO), false);
                sReq.send(false);
            }
            // The connection is left closed: no thread, no socket and is_open false.
            // getConnectionObject then returns null, while the client count keeps the increment
            // made above.
            recv_thread = null;
            socket.close();
            socket = null;
            is_open = false;
        } catch (IllegalThreadStateException itse) {
        }
    }


    /**
     * Being synchronized, concurrent sendBuffer calls on the same connection are serialised, so
     * their bytes do not interleave on the socket.
     */
    public synchronized void sendBuffer(byte[] buf, int offset, int length) {
        if (socket == null && diagOn()) {
            log("Cannot send : socket not open!", false);
        }

        if (diagOn()) {
            log("About to send " + length + " bytes from server", false);
            log("Buffer dump follows... ", true);
            dumpBuffer(buf, length + offset);
        }
        try {
            socket.write(buf, offset, length);
        } catch (IOException e) {
            if (diagOn()) {
                log("write() failed : i/o exception", false);
                log("i/o exception " + e, true);
            }
            // The IOException itself only reaches the diagnostic log; the caller gets COMM_FAILURE
            // 10083 with that code's message text.
            throw ExceptionHelper.new_COMM_FAILURE(
                    ErrorMsgs.getMessage(10083, null),
                    10083, CompletionStatus.COMPLETED_NO);
        }
        if (diagOn()) {
            log("bytes successfully sent", false);
        }
    }

    /**
     * Untracking happens before the table lock is taken. The force argument is not passed on,
     * because the superclass close is always called with true.
     */
    public boolean close(boolean force, String msg) {
        if (_orb.eventHandler() != null) {
            _orb.eventHandler().unTrackServerConnection(this);
        }
        synchronized (_orb.connect_table())
        {
            return super.close(true, msg);
        }
    }

    public Object getConnectionObject() {
        // Returns null once the socket has been cleared, for example after the out-of-memory path
        // in startReceiver.
        if (socket == null) {
            return null;
        }
        return (socket.getConnectionObject());
    }

    public boolean isMinorVerInCompatible(byte _major, int _minor, ByteHolder rev) {
        // Always reports compatible and leaves rev untouched.
        return false;
    }

    public String toString() {
        return ("Server" + super.toString());
    }

    protected boolean isSecureConnection() {
        // Always false for this class.
        return (false);
    }

    /**
     * Reads the shared counter without locking; addClient and removeClient change it the same way.
     */
    protected static int numClients() {
        return _numClients;
    }

    protected static void addClient() {
        _numClients++;
    }

    protected static void removeClient() {
        _numClients--;
    }
}
