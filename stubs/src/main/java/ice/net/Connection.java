/*
 * Stand-in for ice.net.Connection of the ICE browser library: one HTTP connection to a server
 * (BasicConnection, PersistentConnection).
 */
package ice.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

interface Connection {

    /** Sends the connection's request and returns the response body. */
    InputStream getInputStream(HttpURLConnection connection) throws IOException;

    OutputStream getOutputStream();

    int read(byte[] b, int off, int len) throws IOException;

    void close() throws IOException;

    void disconnect() throws IOException;
}
