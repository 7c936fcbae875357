/*
 * Stand-in for ice.crypto.DHParameterSpec of the ICE browser library: Diffie-Hellman parameters (prime
 * modulus p, base g, optional size l of the private value), held by the JDK's
 * javax.crypto.spec.DHParameterSpec.
 */
package ice.crypto;

import java.math.BigInteger;

public class DHParameterSpec extends javax.crypto.spec.DHParameterSpec implements AlgorithmParameterSpec {

    public DHParameterSpec(BigInteger p, BigInteger g) {
        super(p, g);
    }

    public DHParameterSpec(BigInteger p, BigInteger g, int l) {
        super(p, g, l);
    }
}
