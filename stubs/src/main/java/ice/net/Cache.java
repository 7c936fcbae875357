/*
 * Stand-in for ice.net.Cache of the ICE browser library: a store of responses by URL, run by the
 * CacheManager (MemoryCache is the one in the library).
 */
package ice.net;

public interface Cache {

    void setManager(CacheManager manager);

    String getName();

    void submit(CachedObject object);

    boolean has(String url);

    CachedObject get(String url);

    void delete(String url, boolean force);

    void clear();

    void clearExpired();

    long getCurrentSize();

    long getMaxSize();
}
