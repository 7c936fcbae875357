/*
 * Stand-in for ice.crypto.KeyStoreException of the ICE browser library: a key store failure (a java.security.KeyStoreException).
 */
package ice.crypto;

public class KeyStoreException extends java.security.KeyStoreException {

    public KeyStoreException() {
        super();
    }

    public KeyStoreException(String message) {
        super(message);
    }
}
