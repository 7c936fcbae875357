/*
 * Stand-in for ice.net.Htuu of the ICE browser library: the base64 ("HTTP uuencode") coder used for
 * the "Basic" credentials of HTTP authentication (see Authentication.getAuthString).
 */
package ice.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Htuu {

    /**
     * Encodes the characters of the string (one byte each, ISO-8859-1) in base64.
     */
    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
