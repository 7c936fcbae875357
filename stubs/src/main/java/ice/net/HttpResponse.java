/*
 * Stand-in for ice.net.HttpResponse of the ICE browser library: an HTTP response (status line,
 * header fields, body).
 */
package ice.net;

public class HttpResponse extends HttpMessage {

    private final String version;
    private final int statusCode;
    private final String reasonPhrase;

    public HttpResponse(String version, int statusCode, String reasonPhrase) {
        this.version = version;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    String getStartLine() {
        return getStatusLine();
    }

    public String getStatusLine() {
        return version + " " + statusCode + (reasonPhrase.length() > 0 ? " " + reasonPhrase : "");
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
