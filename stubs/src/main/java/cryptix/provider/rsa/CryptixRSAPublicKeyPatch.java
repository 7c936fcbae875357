/*
 * Stand-in for cryptix.provider.rsa.CryptixRSAPublicKeyPatch, a public key class that the ICE SSL
 * code adds to the Cryptix RSA provider (not in the cryptix:cryptix:3.2.0 jar, which must be on
 * the classpath for RawRSAPublicKey): an RSA public key read from a certificate or a key exchange,
 * answering as the raw key it wraps.
 */
package cryptix.provider.rsa;

import java.math.BigInteger;

import xjava.security.interfaces.CryptixRSAPublicKey;

public class CryptixRSAPublicKeyPatch implements CryptixRSAPublicKey, ice.crypto.RSAPublicKey {

    private final RawRSAPublicKey key;

    public CryptixRSAPublicKeyPatch(RawRSAPublicKey key) {
        this.key = key;
    }

    public BigInteger getModulus() {
        return key.getModulus();
    }

    public BigInteger getExponent() {
        return key.getExponent();
    }

    /** The exponent, as ICE's (and the JDK's) RSA public key interface names it. */
    public BigInteger getPublicExponent() {
        return key.getExponent();
    }

    public String getAlgorithm() {
        return key.getAlgorithm();
    }

    public String getFormat() {
        return key.getFormat();
    }

    public byte[] getEncoded() {
        return key.getEncoded();
    }

    public String toString() {
        return key.toString();
    }
}
