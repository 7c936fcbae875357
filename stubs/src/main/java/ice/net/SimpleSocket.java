/*
 * Stand-in for ice.net.SimpleSocket of the ICE browser library: the byte channel an HTTP
 * connection runs over.
 */
package ice.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

public abstract class SimpleSocket {

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract InetAddress getInetAddress();

    public abstract int getPort();

    public abstract void close() throws IOException;

    /** Whether the host name is to be resolved to an address before connecting. */
    public abstract boolean useIp();
}
