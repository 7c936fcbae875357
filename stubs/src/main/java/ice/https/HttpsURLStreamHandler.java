/*
 * Stand-in for ice.https.HttpsURLStreamHandler of the ICE browser library: the https: protocol
 * handler, opening an HttpsURLConnection (HTTP over the library's ice.ssl.SSLSocket).
 */
package ice.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpsURLStreamHandler extends ice.net.HttpURLStreamHandler {

    protected URLConnection openConnection(URL u) throws IOException {
        return new HttpsURLConnection(u);
    }

    protected int getDefaultPort() {
        return 443;
    }
}
