/*
 * Makes a random client identifier from a java.util.UUID and stores it as 32 lowercase hexadecimal
 * characters, with each 64-bit half padded to 16 digits. The value is fixed at construction and is
 * given back either as text or as bytes.
 */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

import java.util.UUID;

/**
 * Universally unique identifier of a dispatcher client, drawn at random when created; it is
 * written as 32 hexadecimal digits so it can travel inside token strings.
 */
public class CATUUID {

    /**
     * Number of characters of the identifier.
     */
    static final int LENGTH = 32;

    /**
     * The value is always 32 characters: two 16-digit hex halves, most significant first.
     */
    private final String _value;

    public CATUUID() {
        UUID uuid = UUID.randomUUID();
        // The most significant 64 bits come first, so the text reads in the same order as the
        // UUID's bits.
        _value = hex(uuid.getMostSignificantBits()) + hex(uuid.getLeastSignificantBits());
    }

    /**
     * @return the identifier as the bytes of its 32 hexadecimal digits.
     */
    public byte[] getAsBytes() {
        // Hex digits are ASCII, so the default charset gives exactly 32 bytes here.
        return _value.getBytes();
    }

    public String toString() {
        return _value;
    }

    private static String hex(long value) {
        // Long.toHexString drops leading zeros and treats negatives as unsigned, so its result is
        // 1 to 16 characters long.
        String digits = Long.toHexString(value);
        // The zeros are padded on the left up to 16 digits. For example, 255 gives "ff",
        // substring(2) keeps 14 zeros, and the result is "00000000000000ff"; a negative value
        // already has 16 digits, so no zero is added.
        return "0000000000000000".substring(digits.length()) + digits;
    }
}
