/*
 * Stand-in for ice.util.security.ProxyException of the ICE browser library: carries an
 * IOException out of a BoxedCode run.
 */
package ice.util.security;

import java.io.IOException;

public class ProxyException extends RuntimeException {

    private final IOException target;

    public ProxyException(IOException target) {
        super(target);
        this.target = target;
    }

    public IOException getTarget() {
        return target;
    }
}
