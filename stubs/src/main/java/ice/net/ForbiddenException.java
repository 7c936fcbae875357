/*
 * Stand-in for ice.net.ForbiddenException of the ICE browser library: the server answered 403.
 */
package ice.net;

import java.io.IOException;

public class ForbiddenException extends IOException {

    public ForbiddenException(String message) {
        super(message);
    }
}
