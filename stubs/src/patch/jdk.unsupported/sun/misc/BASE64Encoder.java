/*
 * Stand-in for sun.misc.BASE64Encoder of the old JDKs (gone since JDK 9).
 * Same output: base64 (RFC 1521 alphabet, '=' padding), bytesPerLine() input bytes per line
 * (57 = 76 characters), each full line followed by the line separator.
 * Compiled and run with --patch-module jdk.unsupported=... (sun.misc belongs to that module).
 */
package sun.misc;

/**
 * Only encode(byte[]) is here, and the class extends Object. The JDK class extends
 * sun.misc.CharacterEncoder, which adds encodeBuffer(byte[]) (its last line also ends with a line
 * separator), encode(InputStream, OutputStream) and the ByteBuffer forms, so calls to those will
 * not compile against this stub.
 */
public class BASE64Encoder {

    private static final char[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public BASE64Encoder() {
    }

    /** Number of input bytes encoded on one line. */
    protected int bytesPerLine() {
        return 57;
    }

    /** Encodes the bytes; every line that holds bytesPerLine() bytes ends with a line separator. */
    public String encode(byte[] buf) {
        StringBuilder out = new StringBuilder(buf.length * 4 / 3 + 4);
        String eol = System.lineSeparator();
        int perLine = bytesPerLine();
        int pos = 0;
        while (pos < buf.length) {
            int n = Math.min(perLine, buf.length - pos);
            for (int i = 0; i < n; i += 3) {
                encodeAtom(out, buf, pos + i, Math.min(3, n - i));
            }
            pos += n;
            if (n < perLine) {
                break;
            }
            out.append(eol);
        }
        return out.toString();
    }

    private static void encodeAtom(StringBuilder out, byte[] b, int off, int len) {
        int b0 = b[off] & 0xff;
        int b1 = len > 1 ? b[off + 1] & 0xff : 0;
        int b2 = len > 2 ? b[off + 2] & 0xff : 0;
        out.append(ALPHABET[b0 >>> 2]);
        out.append(ALPHABET[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
        out.append(len > 1 ? ALPHABET[((b1 << 2) | (b2 >>> 6)) & 0x3f] : '=');
        out.append(len > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }
}
