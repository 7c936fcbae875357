/*
 * Stand-in for ice.crypto.AlgorithmParameterSpec of the ICE browser library: the parameters of a
 * cryptographic algorithm, as java.security.spec.AlgorithmParameterSpec.
 */
package ice.crypto;

public interface AlgorithmParameterSpec extends java.security.spec.AlgorithmParameterSpec {
}
