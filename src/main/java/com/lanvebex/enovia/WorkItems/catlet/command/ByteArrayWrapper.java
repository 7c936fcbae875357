/*
 * Lets a byte array serve as a hash key by comparing contents rather than identity. equals and
 * hashCode both work on the wrapped bytes through Arrays, so equal contents always give equal
 * hashes.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import java.util.Arrays;

/**
 * Wraps a byte array (a UUID) so that it can be used as a hash key: two wrappers are equal when
 * their bytes are equal.
 */
public class ByteArrayWrapper
{
    private final byte[] bytes;

    public ByteArrayWrapper(byte[] bytes)
    {
        // The array is stored as given, so its contents must not change while the wrapper is used
        // as a key.
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public boolean equals(Object o)
    {
        return o instanceof ByteArrayWrapper && Arrays.equals(bytes, ((ByteArrayWrapper) o).bytes);
    }

    public int hashCode()
    {
        return Arrays.hashCode(bytes);
    }
}
