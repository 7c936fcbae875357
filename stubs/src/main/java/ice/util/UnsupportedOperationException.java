/*
 * Stand-in for ice.util.UnsupportedOperationException of the ICE browser library.
 */
package ice.util;

public class UnsupportedOperationException extends RuntimeException {

    public UnsupportedOperationException() {
        super();
    }
}
