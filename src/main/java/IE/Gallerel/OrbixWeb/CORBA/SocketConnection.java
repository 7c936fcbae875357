/*
 * Wraps a TCP socket used by the ORB, built either from an already connected socket or by opening
 * a new one to a host and port. Both constructors set up a pushback input stream and an output
 * stream, and try to turn on keep-alive, only logging if that fails. The accepted-socket
 * constructor records the peer's numeric IP address and remote port. The connecting constructor
 * records the host name as given and the template's IOR. read blocks until the full count arrives.
 * close clears every field, after which testConnection throws.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * This class is used to abstract IIOP connections away from modes in OrbixWeb
 */
public class SocketConnection {

    /**
     * virtual connections don't have a valid host or port
     */ 
    public SocketConnection() {}
    
    /**
     * Constructs a valid socket connection
     * 1st Param:<pre>
     * Socket data_sock
     * </pre>
     * a connected socket
     */
    public SocketConnection(Socket data_sock) throws IOException {

        data_socket = data_sock;

        // An OrbixWebSocket supplies its own pushback stream, which is used instead of wrapping
        // the raw input stream.
        if (data_socket instanceof OrbixWebSocket) {

            in_socket = ((OrbixWebSocket)data_socket).getpushbackInputStream();
        }
        else {
            in_socket = new PushbackInputStream(data_socket.getInputStream()); 
        }
            
        out_socket = data_socket.getOutputStream();

        // get the client's IP address
        
        host = null;
        // Failing to get the peer address makes the constructor fail with an IOException; a
        // keep-alive failure below is only logged.
        try {
            host = data_socket.getInetAddress().getHostAddress();
        }
        catch (Exception e) {

            log("[OrbixWeb: failed to get IP address of connection "+data_socket.toString()
                + " due to security restrictions]", false);
            throw new IOException(e.toString());
        }

        try {
            data_socket.setKeepAlive(true);
        }
        catch (SocketException e) {

            log("[OrbixWeb: Failed to turn on socket keep alive "+data_socket.toString()+" <"+e.toString()+"> ]", false);
        }

        port = data_socket.getPort();

        target_object = null;
    }

    public SocketConnection(String host, int port, ObjectRef templ)
    throws IOException {

        try {
            // Each resolved address is tried in order and the first socket that connects is kept;
            // failures on one address, and a failed lookup, are swallowed.
            InetAddress addr[] = InetAddress.getAllByName(host);
            for (int i=0; i < addr.length; i++) {
                try {
                    if (templ._orb().diagOn())
                        templ._orb().log("trying to connect to "+
                            InetAddrtoString(addr[i], templ._orb())+
                            " on port "+port,
                            false);

                    data_socket = new Socket(addr[i], port);
                    break;
     
                }
                catch (Exception e) {
                    // try the next address
                }
            }
        }
        catch (Exception e) {
        }

        // When no resolved address connected, this last attempt connects by name, and its
        // exception propagates to the caller.
        if (data_socket == null) {

            data_socket = new Socket(
                              avoidAppletSecurityBug( host, ((BaseObject)templ)._orb()),
                              port
                          );
	}

        try {
            data_socket.setKeepAlive(true);
        }
        catch (SocketException e) {

            templ._orb().log("[OrbixWeb: Failed to turn on socket keep alive "+data_socket.toString()+" <"+e.toString()+"> ]", false);
        }
            
        if (data_socket instanceof OrbixWebSocket) {

            in_socket = ((OrbixWebSocket)data_socket).getpushbackInputStream();
        }
        else {
            in_socket = new PushbackInputStream(data_socket.getInputStream()); 
        }
            
        out_socket = data_socket.getOutputStream();

        // host keeps the name as passed in, not the address actually connected to.
        this.host = host;

        this.port = port;
        target_object = templ._getIOR();

        if (templ._orb().diagOn()) 
            templ._orb().log( "opened "+ toString(), true);

    }

    public void close() throws IOException {

        data_socket.close();
        data_socket = null;
        in_socket = null;
        out_socket = null;
        host = null;
        port = 0;
        target_object = null;

    }

    public void write(byte[] buffer, int offset, int count)
    throws IOException {

        out_socket.write(buffer, offset, count);
    }

    /**
     * A single stream read may return fewer bytes than asked, so reads repeat until count bytes
     * are in place; for example, count 10 may arrive as 6 then 4. End of stream throws
     * EOFException. A zero count with offset 0 writes a zero into buffer[0], so the buffer must
     * not be empty.
     */
    public void read(byte[] buffer, int offset, int count) throws IOException {

        if (count != 0) {
            int loaded = 0;
            while(loaded<count) {
                int n = in_socket.read(buffer,loaded + offset,count - loaded);
                loaded += n;
                if (n<0) 
                    throw new EOFException();
            }
        } else {
            if (offset == 0) 
                buffer[0] = 0;
        }

    }

    /**
     * Test whether the connection has been closed
     */
    public void testConnection() throws IOException {

        // close sets data_socket to null, so this reports any connection that has been closed.
        if (data_socket == null)
            throw new SocketException("connection is closed");
    }

    /**
     * when running in an applet, use the codebase host name if it
     * matches the given host.
     */
    public String avoidAppletSecurityBug(String hostname, ORB orb) {

        // The name is replaced only inside an applet with a known codebase, and only when the
        // connect table judges both names to be the same host.
        if (orb.codeBase() != null && JvmSupport.runningInApplet()) {
            String chost;
            if (orb.connect_table().HostCompare(hostname, (chost = orb.codeBase().getHost()))) {
                if (orb.diagOn())
                    orb.log("using applet codebase hostname \""+chost+"\" instead of \""+hostname+"\"", true);
                hostname = chost;
            }
        }
        return hostname;
    }

    public String InetAddrtoString(InetAddress ia, ORB orb) {

        // With reverse lookup off, only the numeric address is shown.
        if (orb.config().get_USE_REVERSE_LOOKUP())
            return ia.toString();
        else
            return ia.getHostAddress();
    }

    public String toString() {

        // This needs an open socket, since data_socket is read in both branches.
        if (_CORBA.Orbix!=null && _CORBA.Orbix.config().get_USE_REVERSE_LOOKUP()){

            return  data_socket.toString();
        }
        else {
            InetAddress ia = data_socket.getInetAddress();
            String ans = "Socket[addr="+ia.getHostAddress();
            ans = ans+"port="+data_socket.getPort();
            ans = ans+"localport="+data_socket.getLocalPort()+"]";
            return ans;
        }
    }


    /**
     * backdoor access to the underlying socket
     */
    public Object getConnectionObject() {

        return data_socket;
    }

    /**
     * A plain socket never reports an authentication failure or a secure connection, and it has no
     * handshake to finish.
     */
    public boolean authenticationFailed() {
	return false;
    }

    public boolean isSecureConnection() {
	return false;
    }

    public void completeHandshake() {
    }

    private void log(String s, boolean f) {

        _CORBA.Orbix.log().entry(s,f);
    }


    /**
     * All three streams are null after close and on connections made with the no-argument
     * constructor.
     */
    protected PushbackInputStream in_socket;
    protected OutputStream        out_socket;
    protected Socket      data_socket;

    /**
     * port is the remote port. target_object stays null on accepted connections.
     */
    public int  port;
    public String host;
    public IOR target_object;

}
