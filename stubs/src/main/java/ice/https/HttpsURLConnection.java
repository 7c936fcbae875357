/*
 * Stand-in for ice.https.HttpsURLConnection of the ICE browser library (ConnectionManager looks
 * for this class name): the library's HTTP connection run over its own ice.ssl.SSLSocket. Through
 * a proxy the socket is first tunnelled with an HTTP CONNECT request.
 */
package ice.https;

import ice.ssl.SSLSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class HttpsURLConnection extends ice.net.HttpURLConnection {

    public HttpsURLConnection(URL url) {
        super(url);
    }

    protected Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = super.createSocket(address, port);
        String targetHost = url.getHost();
        if (usingProxy()) {
            int targetPort = url.getPort() < 0 ? 443 : url.getPort();
            tunnel(socket, targetHost, targetPort);
        }
        return new SSLSocket(socket, targetHost);
    }

    /** CONNECT host:port through the proxy; any answer but 2xx closes the socket and fails. */
    private static void tunnel(Socket socket, String host, int port) throws IOException {
        OutputStream out = socket.getOutputStream();
        String request = "CONNECT " + host + ":" + port + " HTTP/1.0\r\n"
            + "Host: " + host + ":" + port + "\r\n\r\n";
        out.write(request.getBytes("ISO-8859-1"));
        out.flush();
        InputStream in = socket.getInputStream();
        String status = readLine(in);
        // skip the header lines up to the blank line
        for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
        }
        String[] parts = status.split(" ");
        if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !parts[1].startsWith("2")) {
            socket.close();
            throw new IOException("proxy tunnel to " + host + ":" + port + " refused: " + status);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuffer sb = new StringBuffer();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("proxy closed the connection");
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
