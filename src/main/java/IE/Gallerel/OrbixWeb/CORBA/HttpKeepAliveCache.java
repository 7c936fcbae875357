package IE.Gallerel.OrbixWeb.CORBA;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A set of cache entries for each HTTP connection.
 * This allows Connection: KeepAlive to work.  Each unique host, port and 
 * protocol triple is associated with a HttpKeepAliveEntry instance -- 
 * each of these contains a socket connection that should be reused.
*/

public class HttpKeepAliveCache
{ 
    /**
     * The space of keep alive connections currently in use.
     * Values are HttpKeepAliveEntry's  and keys are Strings.
     */
    protected Hashtable conns;
    protected ORB orb;

    /**
     * Remember our orb.
     */
    protected HttpKeepAliveCache(ORB o)
    {
        orb = o;
    }

    /**
     * String used as a key for Hashtable lookup of connections.
     */
    public String connKey(String protocol,
                          String host,
                          int port)
    {
        // Keys take the form protocol/host/port, for example http/server/80. The host is used
        // exactly as given, so case matters in the key.
        return protocol + "/" + host + "/" + port;
    }

    /**
     * Lookup an open connection to protocol://host/port, by checking the
     * cache, returns null if none was available for reuse.
     *
     * @param key the key of the connection required.
     */
    protected HttpKeepAliveEntry getConnFromCache(String key)
    {
        HttpKeepAliveEntry kc;

        // lock it and get the unique object for this host and port.
        if (conns == null) {
            // The table is created on first use. Each accessor repeats this check, so conns can
            // still be null before any lookup or store.
            conns = new Hashtable();
        }

        synchronized(conns) {
            kc = (HttpKeepAliveEntry)conns.get(key);
        }

        // A lookup leaves the entry in the table. An entry is removed only when setInUse(true) is
        // called on it.
        return kc;
    }

    /**
     * This method places a HttpKeepAliveEntry into the cache table
     *
     * @param ka the HttpKeepAliveEntry to be placed
     */
    protected void putConnInCache(String key,
                                  HttpKeepAliveEntry ka)
    {
        if (conns == null) {
            conns = new Hashtable();
        }
        synchronized(conns) {
            conns.put(key, ka);
        }
    }

    /**
     * <p>
     * This method closes all open HttpKeepAliveEntries in the cache table.
     * </p>
     */
    public void emptyKeepAliveCache() 
    {
        if (conns == null) {
            return;
        }
        HttpKeepAliveEntry entry;

        synchronized(conns) {
            Enumeration obs = conns.elements();
            while (obs.hasMoreElements()) {
                try {
                    entry = (HttpKeepAliveEntry)obs.nextElement();
                    // Each close waits until its entry is no longer in use. An IOException from
                    // one entry does not stop the rest from being closed.
                    entry.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * <p>
     * This method closes a single HttpKeepAliveEntry in the cache table.
     * </p>
     */
    public void close(String protocol,
                      String host,
                      int port)
    {
        if (conns == null) {
            return;
        }

        HttpKeepAliveEntry kc = getConnFromCache(connKey(protocol,host,port));

        try {
            if (kc != null) {
                // Closing goes through lockInUse, so the entry ends up marked in use and is taken
                // out of the table.
                kc.close();
            }
        } catch(IOException e) {}
    }

    protected Hashtable getConnsTable()
    {
        if (conns == null) {
            conns = new Hashtable();
        }
        return conns;
    }

    public ORB getORB()
    {
        return orb;
    }
}
