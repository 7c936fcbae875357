/*
 * Fills a caller's buffer with a random version-4 UUID laid out as 16 big-endian bytes, most
 * significant half first; nothing is shared between calls.
 */
package com.lanvebex.enovaultclientjava.jnivault;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Object identifier generator of the vault.
 * <p>
 * Fills a caller-supplied buffer (16 bytes for the vault OIds) with a new
 * unique identifier.
 */
public class OID {

    /**
     * Fills <code>oid</code> with a new unique identifier. Buffers longer
     * than 16 bytes get the identifier in their first 16 bytes.
     *
     * @param oid buffer to fill; nothing is done when it is null
     */
    public static void getOID(byte[] oid) {
        if (null == oid)
            return;
        UUID uuid = UUID.randomUUID();
        byte[] id = ByteBuffer.allocate(16)
            .putLong(uuid.getMostSignificantBits())
            .putLong(uuid.getLeastSignificantBits())
            .array();
        // A shorter buffer gets only the leading bytes, so an 8-byte buffer receives just the most
        // significant half; a longer buffer keeps its bytes after index 15.
        System.arraycopy(id, 0, oid, 0, Math.min(oid.length, id.length));
    }
}
