/*
 * Builds 16-byte OIds from random UUIDs by packing the two 64-bit halves one after the other, high
 * half first.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * OId generator used when the vault client runs inside a browser, where the
 * native generator of jnivault.OID is not reachable.
 */
public class VAULTUUID {

    /**
     * Returns a new 16-byte unique OId.
     */
    public static byte[] getOId() {
        UUID uuid = UUID.randomUUID();
        // ByteBuffer is big-endian by default, so bytes 0 to 7 hold the most significant bits and
        // bytes 8 to 15 the least significant.
        return ByteBuffer.allocate(16)
            .putLong(uuid.getMostSignificantBits())
            .putLong(uuid.getLeastSignificantBits())
            .array();
    }
}
