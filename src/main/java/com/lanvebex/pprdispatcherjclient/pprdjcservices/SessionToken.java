/*
 * Holds a dispatcher session: the DispatcherServices that made it, its id string, the Context
 * parsed from the start of that id, the client UUID taken from the rest, and its date and timeout.
 * The id is split at Context.length(id), with the context first and the UUID after it. A second
 * constructor builds the id from context and UUID bytes and then keeps the caller's UUID array.
 */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

/**
 * A dispatcher session, created by DispatcherServices.createSession for a Context.
 * Its id is the context bytes followed by the client UUID, the same layout the DispatcherServer
 * gives its session tokens; it keeps the DispatcherServices that created it.
 */
public class SessionToken {

    /**
     * This reference lets code holding only the token reach the services that created it.
     */
    private DispatcherServices _dispatcherServices;
    private String _sessionTokenId;
    private Context _context;
    private byte[] _uuid;
    private String _creationDate;
    private long _timeoutLength;

    /**
     * Session token returned by the dispatcher.
     *
     * @param dispatcherServices the services that created the session.
     * @param sessionTokenId the id given by the dispatcher.
     * @param creationDate the creation date.
     * @param timeoutLength the life time of the session.
     */
    public SessionToken(DispatcherServices dispatcherServices, String sessionTokenId, String creationDate, long timeoutLength) {
        _dispatcherServices = dispatcherServices;
        _sessionTokenId = sessionTokenId;
        _creationDate = creationDate;
        _timeoutLength = timeoutLength;
        // Context.parse is applied to the whole id; the split point below comes from
        // Context.length.
        _context = Context.parse(sessionTokenId);
        // Everything after the context prefix is taken as the UUID, encoded with the default
        // charset.
        _uuid = sessionTokenId.substring(Context.length(sessionTokenId)).getBytes();
    }

    /**
     * Session token made on the client side.
     *
     * @param dispatcherServices the services that created the session.
     * @param context the bytes of the Context of the session.
     * @param uuid the UUID of the client.
     * @param creationDate the creation date.
     * @param timeoutLength the life time of the session.
     */
    public SessionToken(DispatcherServices dispatcherServices, byte[] context, byte[] uuid, String creationDate, long timeoutLength) {
        // this(...) must come first, so the id is built from both parts in the default charset,
        // and then re-parsed into a context and UUID.
        this(dispatcherServices, new String(context) + new String(uuid), creationDate, timeoutLength);
        // This replaces the UUID derived from the id with the caller's own array, so getUuid
        // returns exactly the bytes passed in.
        _uuid = uuid;
    }

    /**
     * @return the DispatcherServices that created this session.
     */
    public DispatcherServices getDispatcherServicesInstance() {
        return _dispatcherServices;
    }

    /**
     * @return the id of the session token.
     */
    public String getSessionTokenId() {
        return _sessionTokenId;
    }

    /**
     * @return the Context the session was created for.
     */
    public Context getContext() {
        return _context;
    }

    /**
     * @return the UUID of the client that created the session.
     */
    public byte[] getUuid() {
        // The stored array itself is returned, so changes made by a caller affect this token.
        return _uuid;
    }

    public String toString() {
        // Intended for display only; the id inside it is the full string, context prefix included.
        return "SessionToken[" + _sessionTokenId + ", created " + _creationDate + ", timeout " + _timeoutLength + "]";
    }
}
