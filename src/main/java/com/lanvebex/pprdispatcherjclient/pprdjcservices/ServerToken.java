/*
 * Holds what the dispatcher says about a server given to a session: the token id, the server id,
 * the host and port to connect to, the shell and its arguments, and the creation and timeout
 * values. Apart from the reference count, all fields are set once in the constructor. The count is
 * changed and read only through synchronized methods, so threads sharing one token see a
 * consistent value.
 */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

/**
 * A server given to a session for a shell: where it runs and how it was started.
 * It counts the references taken by DispatcherServices.getServerToken.
 */
public class ServerToken {

    private String _serverTokenId;
    private SessionToken _sessionToken;
    private String _serverId;
    private String _host;
    private int _port;
    private String _shellName;
    private String[] _shellArgs;
    private String _creationDate;
    private long _timeoutLength;
    /**
     * Starts at zero even though the token exists; the first addRef makes it 1.
     */
    private int _refCount = 0;

    /**
     * @param serverTokenId the id of the token.
     * @param sessionToken the session the server is given to.
     * @param serverId the id (marker) of the server.
     * @param host the host to connect to.
     * @param port the port to connect to.
     * @param shellName the shell that runs the server.
     * @param shellArgs the arguments of the shell.
     * @param creationDate the creation date.
     * @param timeoutLength the life time of the token.
     */
    public ServerToken(String serverTokenId, SessionToken sessionToken, String serverId, String host, int port,
                       String shellName, String[] shellArgs, String creationDate, long timeoutLength) {
        _serverTokenId = serverTokenId;
        _sessionToken = sessionToken;
        _serverId = serverId;
        _host = host;
        _port = port;
        _shellName = shellName;
        // The caller's array is stored as is, so later changes to it show up in toString.
        _shellArgs = shellArgs;
        _creationDate = creationDate;
        _timeoutLength = timeoutLength;
    }

    public String getServerTokenId() {
        return _serverTokenId;
    }

    public SessionToken getSessionToken() {
        return _sessionToken;
    }

    public String getServerId() {
        return _serverId;
    }

    public String getHost() {
        return _host;
    }

    public int getPort() {
        return _port;
    }

    public String getShellName() {
        return _shellName;
    }

    /**
     * Take one reference.
     */
    public synchronized void addRef() {
        // Synchronized because ++ is a read-modify-write that could lose updates between threads.
        _refCount++;
    }

    /**
     * Give back one reference.
     */
    public synchronized void release() {
        // The count is decremented as it is; nothing here checks it against zero.
        _refCount--;
    }

    /**
     * @return the number of references held.
     */
    public synchronized int refCount() {
        // Synchronized so that the value reflects the last addRef or release made by any thread.
        return _refCount;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("ServerToken[").append(_serverTokenId)
            .append(", server ").append(_serverId).append(" on ").append(_host).append(":").append(_port)
            .append(", shell ").append(_shellName);
        // A null argument array is allowed and simply adds nothing to the text.
        if (_shellArgs != null) {
            for (int i = 0; i < _shellArgs.length; i++) sb.append(" ").append(_shellArgs[i]);
        }
        // The reference count is read without the lock, so during concurrent changes the printed
        // value may be out of date.
        return sb.append(", created ").append(_creationDate).append(", timeout ").append(_timeoutLength)
            .append(", refs ").append(_refCount).append("]").toString();
    }
}
