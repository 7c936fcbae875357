/*
 * Stand-in for java.net.URLStreamHandlerAccessor, a class the code expects inside java.net so that
 * it can reach the protected URLStreamHandler.openConnection(URL) of a given handler.
 * Compiled and run with --patch-module java.base=... (java.net belongs to that module).
 */
package java.net;

import java.io.IOException;

public class URLStreamHandlerAccessor {

    private final URLStreamHandler handler;

    public URLStreamHandlerAccessor(URLStreamHandler handler) {
        this.handler = handler;
    }

    /** Opens a connection to the URL through the wrapped handler. */
    public URLConnection openConnection(URL url) throws IOException {
        return handler.openConnection(url);
    }
}
