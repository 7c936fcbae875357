/*
 * Stand-in for ice.net.pac.ConnectionRouteNotFoundException of the ICE browser library: no
 * connection route (direct or proxy) could be found for a URL.
 */
package ice.net.pac;

import java.io.IOException;

public class ConnectionRouteNotFoundException extends IOException {

    public ConnectionRouteNotFoundException(String message) {
        super(message);
    }
}
