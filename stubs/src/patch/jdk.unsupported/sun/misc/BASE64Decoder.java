/*
 * Stand-in for sun.misc.BASE64Decoder of the old JDKs (gone since JDK 9).
 * Decodes base64 text (RFC 1521 alphabet, '=' padding); line breaks and blanks between atoms are
 * skipped, any other character is an error (IOException, as the original's CEFormatException).
 * Compiled and run with --patch-module jdk.unsupported=... (sun.misc belongs to that module).
 */
package sun.misc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Only decodeBuffer(String) is here, and the class extends Object. The JDK class extends
 * sun.misc.CharacterDecoder, which adds decodeBuffer(InputStream), decodeBufferToByteBuffer and
 * decodeBuffer(InputStream, OutputStream), so code calling those will not compile against this
 * stub.
 */
public class BASE64Decoder {

    public BASE64Decoder() {
    }

    public byte[] decodeBuffer(String s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() * 3 / 4);
        int[] atom = new int[4];
        int n = 0;
        int pad = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
                continue;
            }
            int v;
            if (c == '=') {
                if (n < 2) {
                    throw new IOException("BASE64Decoder: bad padding at " + i);
                }
                pad++;
                v = 0;
            } else {
                v = value(c);
                if (v < 0 || pad > 0) {
                    throw new IOException("BASE64Decoder: bad character '" + c + "' at " + i);
                }
            }
            atom[n++] = v;
            if (n == 4) {
                int bits = (atom[0] << 18) | (atom[1] << 12) | (atom[2] << 6) | atom[3];
                out.write(bits >>> 16);
                if (pad < 2) {
                    out.write((bits >>> 8) & 0xff);
                }
                if (pad < 1) {
                    out.write(bits & 0xff);
                }
                n = 0;
                pad = 0;
            }
        }
        if (n == 1) {
            throw new IOException("BASE64Decoder: not enough bytes for an atom");
        }
        if (n > 1) {
            // last atom without its padding
            int bits = 0;
            for (int i = 0; i < 4; i++) {
                bits = (bits << 6) | (i < n ? atom[i] : 0);
            }
            out.write(bits >>> 16);
            if (n == 3) {
                out.write((bits >>> 8) & 0xff);
            }
        }
        return out.toByteArray();
    }

    private static int value(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        return -1;
    }
}
