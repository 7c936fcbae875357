package IE.Gallerel.OrbixWeb.CORBA;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.Socket;

/**
 * Socket that can look ahead at the first bytes of a stream, so SSL traffic can be told apart from
 * plain traffic.
 */
public class OrbixWebSocket extends Socket {
    private PushbackInputStream in = null;
    boolean flag = false;

    public PushbackInputStream getpushbackInputStream() {
        return in;
    }

    public void setPushbackInputStream(PushbackInputStream in) {
        this.in = in;
    }

    public OrbixWebSocket() throws IOException {
        super();
    }

    public boolean checkIsreallySSL() throws IOException {

        // init() must run first; before that in is null and this throws.
        byte[] initialBytes = new byte[2];
        // A single read may return fewer than two bytes, and the byte that was not read stays
        // zero, so the test fails.
        int n = in.read(initialBytes, 0, initialBytes.length);
        
        // peek at the first two bytes: an SSL/TLS handshake record starts with 22, 3
        if (initialBytes[0] == 22 && initialBytes[1] == 3) {
            // The bytes that were read are pushed back either way, so the next reader still sees
            // the whole stream.
            in.unread(initialBytes, 0, n);
            return true;
        } else {
            in.unread(initialBytes, 0, Math.max(n, 0));
            return false;
        }
    }

    public void init() throws IOException {

        InputStream original_in = super.getInputStream();
        if (original_in != null) {
            in = new PushbackInputStream(original_in, 2);
        }

    }
}
