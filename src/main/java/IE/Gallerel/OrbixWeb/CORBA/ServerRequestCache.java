package IE.Gallerel.OrbixWeb.CORBA;

/**
 * Server Request cache
 */
public class ServerRequestCache {

    /**
     * Every list operation synchronizes on the BOA lock, the same monitor cache_request notifies.
     */
    public ServerRequestCache(BOA boa) {
        this.boa = boa;
    }

    /**
     * extract the next request from the request cache unless the cache
     * contains no requests in which case it returns null
     *
     * @return  request extracted from the cache/null
     */
    public ServerRequest get_next_request() {

        /* obtain monitor permit */
        synchronized( boa.getLock() ) {

            // Requests leave from m_first in arrival order. m_first and m_last are either both
            // null or both non-null.
            if (m_first == null) 
                return null;
            RequestCacheEntry temp = m_first;
            m_first = m_first.next;
             
            if (m_first != null)
                m_first.prev = null;
            else
                m_last = null;

            return temp.sReq;
        }
    }

    /**
     * cancel a request from the request cache unless the cache
     * does not contain it in which case ignore
     *
     * @param  reqID    sequence number of the request to be cancelled
     * @param  conn     connection the request arrived on
     */
    public void cancelRequest(int reqID, ClientConnection conn) {

        /* obtain monitor permit */
        synchronized( boa.getLock() ) {

            RequestCacheEntry curr = m_first;

            while (curr!=null) {

                ServerRequest sReq = curr.sReq;
                // Both sequence number and connection must match, because the same sequence number
                // can arrive on another connection. Only the first match is removed; setting curr
                // to null ends the loop.
                if (sReq._get_seqn() == reqID && conn == sReq._conn) {
                    remove_entry(curr);
                    curr = null;
                }
                else {
                    curr = curr.next;
                }

            }
        }
    }

    /**
     * unlink an entry from the cache
     */
    public void remove_entry(RequestCacheEntry entry) {

	// The entry's own prev and next links are left unchanged, so it must be an entry currently in
	// this cache.
	synchronized (boa.getLock() ) {
	    if(entry.prev != null)
		entry.prev.next = entry.next;
	    else if (m_first != null)
		m_first = entry.next;
	    if(entry.next != null)
		entry.next.prev = entry.prev;
	    else
		m_last = entry.prev;
	}
    }

    /**
     * number of cached requests
     */
    protected int count() {

      // The walk takes no lock, so a caller needing a consistent count must hold boa.getLock().
      int i = 0 ;
      RequestCacheEntry tmp = m_first;
      while (tmp != null ) {
        i++;
        tmp = tmp.next;
      }
      return i;
    }

    /**
     * poll the request cache for a request.
     *
     * @return true if a request is currently in the cache
     */
    public boolean poll_request() {

        /* obtain monitor permit */
        synchronized( boa.getLock() ) {

            if (m_first == null) 
                return false;
            else
                return true;
        }
    }

    /**
     * cache an incoming request in the BOA request cache.  inserts a
     * request at the end (the non-arrived end) of the cache.
     */
    public void cache_request(ServerRequest request) {

        synchronized( boa.getLock() ) {

            // Each queued request issues one notify, waking a single waiting connection.
            if (m_first == null)  {
                m_first = new RequestCacheEntry(request);
                m_last = m_first;
		/* 
		 * request put in cache so notify any waiting 
		 * connections
		 */ 
		boa.getLock().notify();
            }
            else {
                m_last.next = new RequestCacheEntry(request);
                m_last.next.prev = m_last;
                m_last = m_last.next;
	
                /* 
     		 * request put in cache so notify any waiting 
                 * connections
                 */
                boa.getLock().notify();

            }
        }

    }


    BOA boa;
    RequestCacheEntry m_first;
    RequestCacheEntry m_last;

}
