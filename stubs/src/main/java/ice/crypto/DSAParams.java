/*
 * Stand-in for ice.crypto.DSAParams of the ICE browser library: the DSA parameters p, q and g, as
 * java.security.interfaces.DSAParams (each may be null when the certificate does not carry them).
 */
package ice.crypto;

import java.math.BigInteger;

public class DSAParams implements java.security.interfaces.DSAParams {

    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;

    public DSAParams(BigInteger p, BigInteger q, BigInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getG() {
        return g;
    }
}
