package ice.crypto;

import java.security.Key;

/**
 * A basic key implementation.
 */
public final class SimpleKey implements Key {
    private String algo;
    private byte[] array;

    /**
     * Constructor.
     * 
     * @param algo the algorithm of this key
     * @param bytes the key data.
     */
    public SimpleKey(String algo, byte[] bytes) {
        this.algo = algo;
        // Copies the bytes, so later changes to the caller's array do not alter this key. A null
        // array throws NullPointerException here.
        this.array = new byte[bytes.length];
        System.arraycopy(bytes, 0, array, 0, bytes.length);
    }

    /**
     * Gets the name of the algorithm for this key.
     *
     * @return the name of the algorithm.
     */
    public String getAlgorithm() {
        return algo;
    }

    /**
     * Gets the key in its primary encoding a format. 
     * 
     * @return the primary encoding of this key.
     */
    public byte[] getEncoded() {
        return array;
    }

    /**
     * Gets the name of the primary encoding format 
     * of this key.
     * 
     * @return the primary encoding format of this key.
     */
    public String getFormat() {
        // Always "Raw", because the bytes are kept exactly as passed, with no encoding applied.
        return "Raw";
    }
}
