/*
 * Stand-in for ice.crypto.UnrecoverableKeyException of the ICE browser library: a key could not be recovered from the key store, e.g. a wrong password (a java.security.UnrecoverableKeyException).
 */
package ice.crypto;

public class UnrecoverableKeyException extends java.security.UnrecoverableKeyException {

    public UnrecoverableKeyException() {
        super();
    }

    public UnrecoverableKeyException(String message) {
        super(message);
    }
}
