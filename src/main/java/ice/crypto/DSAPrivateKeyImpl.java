/*
 * Holds a DSA private key as four values fixed at construction: x, its DSA parameters, an encoding
 * and a format name. Nothing is computed; getEncoded returns the very array given to the
 * constructor, and getFormat returns the string given.
 */
package ice.crypto;

import java.math.BigInteger;
import java.security.interfaces.DSAPrivateKey;

public class DSAPrivateKeyImpl implements DSAPrivateKey {
    private BigInteger x;
    private java.security.interfaces.DSAParams parameters;
    private byte encoded[];
    private String format;

    public DSAPrivateKeyImpl(BigInteger x, java.security.interfaces.DSAParams parameters,byte[] encoded,String format) {
        this.x=x;
        this.parameters=parameters;
        this.encoded=encoded;
        this.format=format;
    }

    public BigInteger getX() {
        return x;
    }

    public java.security.interfaces.DSAParams getParams() {
        return parameters;
    }

    public String getAlgorithm() {
        return "DSA";
    }

    public byte[] getEncoded() {
        return encoded;
    }

    public String getFormat() {
        return format;
    }

}
