/*
 * Stand-in for ice.net.HttpRequest of the ICE browser library: an HTTP request (request line,
 * header fields, body) and its bytes on the wire.
 */
package ice.net;

import java.io.UnsupportedEncodingException;

public class HttpRequest extends HttpMessage {

    private final String method;
    private final String uri;
    private final String version;

    public HttpRequest(String method, String uri, String version) {
        this.method = method;
        this.uri = uri;
        this.version = version;
    }

    String getStartLine() {
        return method + " " + uri + " " + version;
    }

    /** The request as sent: head in ISO-8859-1, then the body bytes if any. */
    public byte[] getBytes() {
        byte[] head;
        try {
            head = getMessage().getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new InternalError(e.toString());
        }
        byte[] body = getEntityBody() == null ? null : getEntityBody().getBytes();
        if (body == null || body.length == 0) {
            return head;
        }
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    /** The number of bytes of getBytes(). */
    public int getLength() {
        return getBytes().length;
    }
}
