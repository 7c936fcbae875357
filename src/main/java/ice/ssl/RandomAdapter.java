/*
 * Wraps one SecureRandom that is made on first use. The synchronized getter ensures that
 * concurrent first calls make a single generator, and both nextBytes and setSeed go through it.
 */
package ice.ssl;

import java.security.SecureRandom;

/**
 * The random source of the SSL code, over java.security.SecureRandom;
 * the generator is made on first use.
 */
final class RandomAdapter {
    private SecureRandom random;

    synchronized SecureRandom getSecureRandom() {
        if (random == null)
            random = new SecureRandom();
        return random;
    }

    void nextBytes(byte[] bytes) {
        getSecureRandom().nextBytes(bytes);
    }

    void setSeed(byte[] seed) {
        getSecureRandom().setSeed(seed);
    }
}
