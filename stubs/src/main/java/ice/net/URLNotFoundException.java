/*
 * Stand-in for ice.net.URLNotFoundException of the ICE browser library: the server answered 404.
 */
package ice.net;

import java.io.FileNotFoundException;

public class URLNotFoundException extends FileNotFoundException {

    public URLNotFoundException(String message) {
        super(message);
    }
}
