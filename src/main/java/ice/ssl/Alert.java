/*
 * Holds one alert as a level and a description code, either read from the first two bytes of a
 * received plaintext record or built from the constants, and turns it back into two bytes or into
 * readable text. The string methods map known codes to fixed phrases and fall back to the decimal
 * number for anything else, so toString never fails on an unknown code. For example, L_FATAL with
 * D_HANDSHAKE_FAILURE gives "fatal error: handshake failure".
 */
package ice.ssl;

/**
 * the Alert message is used to report error conditions during an SSL session.
 */
final class Alert
{
    /* Alert levels */

    public static final int L_WARNING = 1;
    public static final int L_FATAL   = 2;

    /* Alert descriptions */

    public static final int D_CLOSE_NOTIFY              = 0;
    public static final int D_UNEXPECTED_MESSAGE        = 10;
    public static final int D_BAD_RECORD_MAC            = 20;
    public static final int D_DECOMPRESSION_FAILURE     = 30;
    public static final int D_HANDSHAKE_FAILURE         = 40;
    public static final int D_NO_CERTIFICATE            = 41;
    public static final int D_BAD_CERTIFICATE           = 42;
    public static final int D_UNSUPPORTED_CERTIFICATE   = 43;
    public static final int D_CERTIFICATE_REVOKED       = 44;
    public static final int D_CERTIFICATE_EXPIRED       = 45;
    public static final int D_CERTIFICATE_UNKNOWN       = 46;
    public static final int D_ILLEGAL_PARAMETER         = 47;

    /* Alerts used by TLS */

    public static final int D_DECRYPTION_FAILED         = 21;
    public static final int D_RECORD_OVERFLOW           = 22;
    public static final int D_UNKNOWN_CA                = 48;
    public static final int D_ACCESS_DENIED             = 49;
    public static final int D_DECODE_ERROR              = 50;
    public static final int D_DECRYPT_ERROR             = 51;
    public static final int D_EXPORT_RESTRICTION        = 60;
    public static final int D_PROTOCOL_VERSION          = 70;
    public static final int D_INSUFFICIENT_SECURITY     = 71;
    public static final int D_INTERNAL_ERROR            = 80;
    public static final int D_USER_CANCELED             = 90;
    public static final int D_NO_RENEGOTIATION          = 100;

    /** Error level (warning, error) */
    private int level;

    /** Error description */
    private int description;

 


    /**
     * Creates a new <code>Alert</code> instance.
     *
     * @param plain an <code>SSLPlaintext</code> object containing the data.
     */
    public Alert(SSLPlaintext plain) {
        // Only the first two bytes of plain.data are read, and a shorter array throws
        // ArrayIndexOutOfBoundsException. Bytes are sign-extended into the int fields, so a
        // received value above 127 is stored as a negative number and ends up in the default
        // branches below.
        level = plain.data[0];
        description = plain.data[1];
    }

    /**
     * Creates a new <code>Alert</code> instance.
     *
     * @param alertLevel a level (L_WARNING, L_FATAL)
     * @param alertDescription a description (D_CERTIFICATE_EXPIRED etc)
     */
    public Alert(int alertLevel, int alertDescription) {
        // The values are stored as given, without checking them against the constants; anything
        // outside 0..255 loses its high bits in toByteArray.
        level = alertLevel;
        description = alertDescription;
    }

    /**
     * Get the error level.
     *
     * @return The error level (e.g. <code>L_WARNING</code>).
     */
    public int getLevel() {
        return level;
    }

    /**
     * Get the error description.
     *
     * @return The error description (e.g. <code>D_CERTIFICATE_EXPIRED</code>).
     */
    public int getDescription() {
        return description;
    }
    /**
     * Encodes the alert data.
     *
     * @return <code>byte[]</code> encoded alert data.
     */
    public byte[] toByteArray() {
        byte[] out = new byte[2];
        // Each cast keeps only the low eight bits, giving the two-byte wire form of level then
        // description, e.g. {2, 40} for a fatal handshake failure.
        out[0] = (byte) level;
        out[1] = (byte) description;
        return out;
    }


    /**
     * Returns a <code>String</code> that describes an alert description.
     *
     * @return A <code>String</code> instance.
     */
    public String getDescriptionString() {
        switch(description) {
        case D_CLOSE_NOTIFY:
            return "close notify";
        case D_UNEXPECTED_MESSAGE:
            return "unexpected message";
        case D_BAD_RECORD_MAC:
            return "bad record mac";
        case D_DECRYPTION_FAILED:
            return "decryption failed";
        case D_RECORD_OVERFLOW:
            return "record overflow";
        case D_DECOMPRESSION_FAILURE:
            return "decompression failure";
        case D_HANDSHAKE_FAILURE:
            return "handshake failure";
        case D_NO_CERTIFICATE:
            return "no certificate";
        case D_BAD_CERTIFICATE:
            return "bad certificate";
        case D_UNSUPPORTED_CERTIFICATE:
            return "unsupported certificate";
        case D_CERTIFICATE_REVOKED:
            return "certificate revoked";
        case D_CERTIFICATE_EXPIRED:
            return "certificate expired";
        case D_CERTIFICATE_UNKNOWN:
            return "certificate unknown";
        case D_ILLEGAL_PARAMETER:
            return "illegal parameter";
        case D_UNKNOWN_CA:
            return "unknown ca";
        case D_ACCESS_DENIED:
            return "access denied";
        case D_DECODE_ERROR:
            return "decode error";
        case D_DECRYPT_ERROR:
            return "decrypt error";
        case D_EXPORT_RESTRICTION:
            return "export restriction";
        case D_PROTOCOL_VERSION:
            return "protocol version";
        case D_INSUFFICIENT_SECURITY:
            return "insufficient security";
        case D_INTERNAL_ERROR:
            return "internal error";
        case D_USER_CANCELED:
            return "user canceled";
        case D_NO_RENEGOTIATION:
            return "no renegotiation";
        default:
            // Unknown codes are rendered as their decimal value, so a description of 5 yields "5",
            // and a byte of 200 read from a record yields "-56".
            return "" + description;
        }
    }

    /**
     * Returns a <code>String</code> that describes an alert level.
     *
     * @return A <code>String</code> instance.
     */
    public String getLevelString() {
        switch(level) {
        case L_WARNING:
            return "warning";
        case L_FATAL:
            return "fatal error";
        default:
            // Same fallback as for descriptions: a level of 3 yields "3".
            return "" + level;
        }
    }


    /**
     * Returns a <code>String</code> that describes the alert.
     *
     * @return A <code>String</code> instance.
     */
    public String toString() {
        // Joins both strings with a colon, e.g. "warning: close notify".
        return getLevelString() + ": " + getDescriptionString();
    }
}
