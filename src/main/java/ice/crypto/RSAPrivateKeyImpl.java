package ice.crypto;

import java.math.BigInteger;

/**
 * Used to retrieve and hold an decrypted RSA private key.
 */
public class RSAPrivateKeyImpl implements xjava.security.interfaces.RSAPrivateKey {
    private BigInteger mod, exp;
    private byte[] encoded;
    private String format, algorithm;

    /**
     * Constructor.
     */
    RSAPrivateKeyImpl(BigInteger mod, BigInteger exp, byte[] encoded, 
                      String format, String algorithm) {
        // Package-private, so only ice.crypto creates these keys. Every value is stored as given.
        // Nothing here checks that encoded, format or algorithm agree with mod and exp, so callers
        // must pass a consistent set.
        this.mod = mod;
        this.exp = exp;
        this.encoded = encoded;
        this.format = format;
        this.algorithm = algorithm;
    }

    /**
     * Returns the modulus
     * 
     * @return the modulus 
     */ 
    public BigInteger getModulus() {
        return mod;
    }

    /**
     * Returns the private exponent.
     *
     * @return the private exponent.
     */
    public BigInteger getPrivateExponent() {
        return exp;
    }

    /**
     * Gets the key's ASN.1 encoded form.
     *
     * @return the key's ASN.1 encoded form.
     */
    public byte[] getEncoded() {
        return encoded;
    }

    /**
     * Gets the name of the encoding format used to
     * encode the key.
     *
     * @return the name of the encoding format
     */
    public String getFormat() {
        return format;
    }

    /**
     * Returns the standard algorithm name for this key. 
     *
     * @return the algorithm name for this key.
     */
    public String getAlgorithm() {
        return algorithm;
    }
}
