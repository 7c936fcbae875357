/*
 * Draws a random java.util.UUID once and keeps its 128 bits as a fixed string, which toString
 * returns.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.UUID;

/**
 * Universal identifier of a document, container or spec object, drawn at random when created
 * and written as 32 hexadecimal digits.
 */
public class CATUUID
{
    private final String _Value;

    public CATUUID()
    {
        UUID uuid = UUID.randomUUID();
        _Value = hex(uuid.getMostSignificantBits()) + hex(uuid.getLeastSignificantBits());
    }

    public String toString()
    {
        return _Value;
    }

    private static String hex(long value)
    {
        String digits = Long.toHexString(value);
        // Left-pads to 16 digits, so 255 becomes fourteen zeros followed by ff.
        return "0000000000000000".substring(digits.length()) + digits;
    }
}
