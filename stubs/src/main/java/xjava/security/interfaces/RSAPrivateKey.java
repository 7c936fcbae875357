/*
 * Stand-in for xjava.security.interfaces.RSAPrivateKey, the RSA private key interface of the
 * Cryptix/IJCE security API that the ICE SSL code implements (the cryptix:cryptix:3.2.0 jar holds
 * the rest of the package but not this interface): modulus and private exponent.
 */
package xjava.security.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface RSAPrivateKey extends PrivateKey {

    BigInteger getModulus();

    BigInteger getPrivateExponent();
}
