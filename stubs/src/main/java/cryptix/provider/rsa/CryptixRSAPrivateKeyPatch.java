/*
 * Stand-in for cryptix.provider.rsa.CryptixRSAPrivateKeyPatch, a private key class that the ICE
 * SSL code adds to the Cryptix RSA provider (not in the cryptix:cryptix:3.2.0 jar): an RSA
 * private key read from a PKCS#8 file, its modulus, private exponent and encoded form.
 */
package cryptix.provider.rsa;

import java.math.BigInteger;

import xjava.security.interfaces.CryptixRSAPrivateKey;

public class CryptixRSAPrivateKeyPatch implements CryptixRSAPrivateKey, ice.crypto.RSAPrivateKey {

    private final BigInteger modulus;
    private final BigInteger exponent;
    private final byte[] encoded;

    public CryptixRSAPrivateKeyPatch(BigInteger modulus, BigInteger exponent, byte[] encoded) {
        this.modulus = modulus;
        this.exponent = exponent;
        this.encoded = encoded == null ? null : encoded.clone();
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getExponent() {
        return exponent;
    }

    /** The exponent, as ICE's (and the JDK's) RSA private key interface names it. */
    public BigInteger getPrivateExponent() {
        return exponent;
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        return encoded == null ? null : encoded.clone();
    }
}
