/*
 * Computes a Diffie-Hellman shared secret from a local DHPrivateKey and the other side's
 * DHPublicKey. engineInit stores the private key and clears any pending secret. engineDoPhase
 * raises the peer's y to the private exponent modulo p, but only on the last phase. One of the
 * engineGenerateSecret methods then hands the result out once and clears it. Calls must therefore
 * run as init, doPhase with lastPhase true, then generate.
 */
package ice.crypto;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import xjava.security.SecretKey;

public class DHKeyAgreement  {
    private DHPrivateKey x;
    private BigInteger secret;
    private SecureRandom random;

    public void engineInit(Key key, SecureRandom random) throws InvalidKeyException {
        if (!(key instanceof DHPrivateKey))
            throw new InvalidKeyException("key must be an instance of DHPrivateKey");
        x = (DHPrivateKey)key;
        this.random = random;
        secret = null;
    }

    /**
     * The parameter spec is not read; the group always comes from the private key's own
     * DHParameterSpec.
     */
    public void engineInit(Key key, AlgorithmParameterSpec params,SecureRandom random) throws InvalidKeyException {
        engineInit(key,random);
        secret = null;
    }

    public Key engineDoPhase(Key key, boolean lastPhase)  throws InvalidKeyException, IllegalStateException {
        // Non-final phases return null without touching the secret; only the last phase computes
        // it.
        if(!lastPhase) return null;
        if (!(key instanceof DHPublicKey))
            throw new InvalidKeyException("key must be an instance of DHPublicKey");
        DHPublicKey y = (DHPublicKey)key;
        // Secret = y^x mod p, with p taken from the local private key, so both keys are expected
        // to share one group. engineInit must have run first, or x is null here.
        secret=y.getY().modPow(x.getX(),x.getParams().getP());
        return null;
    }

    public byte[] engineGenerateSecret() throws IllegalStateException {
        if(secret==null) throw new IllegalStateException("method DoPhase with propoer public key must be called first");
        // toByteArray gives the big-endian two's-complement form, so a secret with its top bit set
        // gains a leading zero byte and the length can differ by one between runs.
        byte[] temp=secret.toByteArray();
        // Clearing makes each secret readable once; a second call throws until doPhase runs again.
        secret=null;
        return temp;
    }

    public int engineGenerateSecret(byte[] sharedSecret, int offset) throws IllegalStateException {
        if(secret==null) throw new IllegalStateException("method doPhase with propoer public key must be called first");
        // The size check comes before the secret is cleared, so a too-small buffer throws but
        // leaves the secret in place for a retry.
        if (secret.toByteArray().length > sharedSecret.length - offset) throw new IllegalArgumentException("sharedSecret too small");
        System.arraycopy(secret.toByteArray(),0,sharedSecret,offset,secret.toByteArray().length);
        int lh=secret.toByteArray().length;
        secret=null;
        return lh;
    }

    public SecretKey engineGenerateSecret(String algorithm) throws IllegalStateException, NoSuchAlgorithmException, InvalidKeyException {
        // Always fails, so the secret is only available as raw bytes.
        throw new NoSuchAlgorithmException("the algorithm is not supported");
    }

}
