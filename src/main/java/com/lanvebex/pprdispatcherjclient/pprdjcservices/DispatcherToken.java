/*
 * Holds the logon token the dispatcher returns: its id, its creation date as the dispatcher's
 * text, and its timeout. The fields are set once and only the id is read back.
 */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

/**
 * Token given by the dispatcher at logon; it is sent back with every request.
 */
public class DispatcherToken {

    private String _dispatcherTokenId;
    private String _creationDate;
    private long _timeoutLength;

    /**
     * @param dispatcherTokenId the id of the token.
     * @param creationDate the creation date, as written by the dispatcher.
     * @param timeoutLength the life time of the token.
     */
    public DispatcherToken(String dispatcherTokenId, String creationDate, long timeoutLength) {
        // The values are stored as given, with no check; the date is kept as text and never
        // parsed.
        _dispatcherTokenId = dispatcherTokenId;
        _creationDate = creationDate;
        _timeoutLength = timeoutLength;
    }

    /**
     * @return the id of the token.
     */
    public String getDispatcherTokenId() {
        return _dispatcherTokenId;
    }

    /**
     * The full token is written only for display; code should use getDispatcherTokenId rather than
     * parse this text.
     */
    public String toString() {
        return "DispatcherToken[" + _dispatcherTokenId + ", created " + _creationDate + ", timeout " + _timeoutLength + "]";
    }
}
