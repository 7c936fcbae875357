/*
 * Stand-in for ice.net.HttpParser of the ICE browser library: reads HTTP status lines and header
 * lines (RFC 2616: folded lines are joined, blank text is no header).
 */
package ice.net;

import java.net.ProtocolException;

final class HttpParser {

    private HttpParser() {
    }

    /** "HTTP/1.1 200 OK" into a response; anything that is no status line is a ProtocolException. */
    static HttpResponse parseStatusLine(String line) throws ProtocolException {
        String s = line.trim();
        if (!s.startsWith("HTTP/")) {
            throw new ProtocolException("not an HTTP status line: " + s);
        }
        int sp1 = s.indexOf(' ');
        if (sp1 < 0) {
            throw new ProtocolException("no status code: " + s);
        }
        String version = s.substring(0, sp1);
        String rest = s.substring(sp1 + 1).trim();
        int sp2 = rest.indexOf(' ');
        String code = sp2 < 0 ? rest : rest.substring(0, sp2);
        String reason = sp2 < 0 ? "" : rest.substring(sp2 + 1).trim();
        try {
            return new HttpResponse(version, Integer.parseInt(code), reason);
        } catch (NumberFormatException e) {
            throw new ProtocolException("bad status code: " + s);
        }
    }

    /** "Name: value" (possibly folded over several lines) added to the message. */
    static void parseHeader(String line, HttpMessage message) throws ProtocolException {
        String s = line.trim();
        if (s.length() == 0) {
            return;
        }
        int colon = s.indexOf(':');
        if (colon <= 0) {
            throw new ProtocolException("not an HTTP header line: " + s);
        }
        String name = s.substring(0, colon).trim();
        String value = s.substring(colon + 1).replaceAll("\\r?\\n[ \\t]+", " ").trim();
        message.putHeader(name, value);
    }
}
