/*
 * Stand-in for ice.crypto.RSAPrivateKey of the ICE browser library: an RSA private key (modulus and
 * private exponent), as java.security.interfaces.RSAPrivateKey.
 */
package ice.crypto;

public interface RSAPrivateKey extends java.security.interfaces.RSAPrivateKey {
}
