/*
 * Stand-in for xjava.security.interfaces.RSAPublicKey, the RSA public key interface of the
 * Cryptix/IJCE security API that the ICE SSL code implements (the cryptix:cryptix:3.2.0 jar holds
 * the rest of the package but not this interface): modulus and public exponent.
 */
package xjava.security.interfaces;

import java.math.BigInteger;
import java.security.PublicKey;

public interface RSAPublicKey extends PublicKey {

    BigInteger getModulus();

    BigInteger getPublicExponent();
}
