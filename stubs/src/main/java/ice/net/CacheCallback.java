/*
 * Stand-in for ice.net.CacheCallback of the ICE browser library: what the CacheManager asks of the
 * connection it serves from the cache.
 */
package ice.net;

public interface CacheCallback {

    String getRequestProperty(String key);

    /** Gives one cached header line to the connection; false when the line is no header. */
    boolean parseHeaderLine(String line);
}
