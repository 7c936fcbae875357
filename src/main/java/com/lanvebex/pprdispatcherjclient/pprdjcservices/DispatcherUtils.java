/*
 * Turns a session token id into text made of uppercase hexadecimal characters, two per UTF-8 byte.
 */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

import java.nio.charset.StandardCharsets;

/**
 * Utilities of the dispatcher client.
 */
public class DispatcherUtils {

    /**
     * The table index is a 4-bit value from 0 to 15, which picks its uppercase hex digit.
     */
    private static final char[] HEXA = "0123456789ABCDEF".toCharArray();

    /**
     * Append the id of a session token to sb, as hexadecimal digits of its UTF-8 bytes.
     *
     * @param sessionToken the session token.
     * @param sb the buffer to append to.
     */
    public static void encodeSessionTokenAsHexa(SessionToken sessionToken, StringBuffer sb) {
        // UTF-8 is named explicitly, so the output does not depend on the platform charset.
        byte[] bytes = sessionToken.getSessionTokenId().getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // The & 0x0F masks are needed because bytes are signed. For example, 0xC3 is -61, and
            // -61 >> 4 is -4, but masking gives 12, so the output is "C3"; 'A' (0x41) gives "41".
            sb.append(HEXA[(bytes[i] >> 4) & 0x0F]).append(HEXA[bytes[i] & 0x0F]);
        }
    }
}
