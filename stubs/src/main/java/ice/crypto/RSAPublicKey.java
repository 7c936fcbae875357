/*
 * Stand-in for ice.crypto.RSAPublicKey of the ICE browser library: an RSA public key (modulus and
 * public exponent), as java.security.interfaces.RSAPublicKey.
 */
package ice.crypto;

public interface RSAPublicKey extends java.security.interfaces.RSAPublicKey {
}
