/*
 * A doubly linked list node holding one ServerRequest; prev and next start null and are never set
 * in this class.
 */
package IE.Gallerel.OrbixWeb.CORBA;

class RequestCacheEntry {

    /*
     *  Public constructors
     */
    public RequestCacheEntry(ServerRequest sReq) {
        this.sReq = sReq;
    }

    /*
     *  Public variables
     */
    public ServerRequest sReq;
    public RequestCacheEntry prev;
    public RequestCacheEntry next;

}
