/*
 * Stand-in for ice.cryptix.Base64 of the ICE browser library: base64 text (PEM) handling for
 * certificates, decoding through java.util.Base64.
 */
package ice.cryptix;

import java.io.ByteArrayOutputStream;

public class Base64 {

    /**
     * Whether b is base64 text (with or without "-----BEGIN/END ...-----" lines) rather than binary.
     */
    public static boolean isBase64(byte[] b) {
        byte[] body = removeMarkers(b);
        boolean any = false;
        for (byte c : body) {
            boolean alpha = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '+' || c == '/' || c == '=';
            if (alpha) {
                any = true;
            } else if (c != '\r' && c != '\n' && c != ' ' && c != '\t') {
                return false;
            }
        }
        return any;
    }

    /**
     * b without its marker lines (lines starting with "-----"); other lines are kept.
     */
    public static byte[] removeMarkers(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(b.length);
        int start = 0;
        while (start < b.length) {
            int end = start;
            while (end < b.length && b[end] != '\n') {
                end++;
            }
            boolean marker = end - start >= 5 && b[start] == '-' && b[start + 1] == '-' && b[start + 2] == '-'
                    && b[start + 3] == '-' && b[start + 4] == '-';
            if (!marker) {
                out.write(b, start, Math.min(end + 1, b.length) - start);
            }
            start = end + 1;
        }
        return out.toByteArray();
    }

    /**
     * Decodes base64 text, line breaks and blanks allowed; IllegalArgumentException if it is not base64.
     */
    public static byte[] decode(byte[] b) {
        return java.util.Base64.getMimeDecoder().decode(b);
    }
}
