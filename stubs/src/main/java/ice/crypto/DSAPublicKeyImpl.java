/*
 * Stand-in for ice.crypto.DSAPublicKeyImpl of the ICE browser library: a DSA public key read from a
 * certificate (value y, parameters, and its encoding with the encoding format name).
 */
package ice.crypto;

import java.math.BigInteger;

public class DSAPublicKeyImpl implements java.security.interfaces.DSAPublicKey {

    private final BigInteger y;
    private final java.security.interfaces.DSAParams params;
    private final byte[] encoded;
    private final String format;

    public DSAPublicKeyImpl(BigInteger y, java.security.interfaces.DSAParams params, byte[] encoded, String format) {
        this.y = y;
        this.params = params;
        this.encoded = (encoded == null) ? null : encoded.clone();
        this.format = format;
    }

    public BigInteger getY() {
        return y;
    }

    public java.security.interfaces.DSAParams getParams() {
        return params;
    }

    public String getAlgorithm() {
        return "DSA";
    }

    public String getFormat() {
        return format;
    }

    public byte[] getEncoded() {
        return (encoded == null) ? null : encoded.clone();
    }
}
