/*
 * Stand-in for ice.net.HttpURLStreamHandler of the ICE browser library: the http: protocol
 * handler, opening the library's own ice.net.HttpURLConnection.
 */
package ice.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class HttpURLStreamHandler extends URLStreamHandler {

    protected URLConnection openConnection(URL u) throws IOException {
        return new HttpURLConnection(u);
    }

    protected int getDefaultPort() {
        return 80;
    }
}
