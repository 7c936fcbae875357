/*
 * Serializable wrapper around a session id string with value equality. equals and hashCode both
 * use the id, null included, so tokens work as hash keys.
 */
package com.lanvebex.catjwsinfra;

/**
 * Token of a session opened on a web service (see sessionLogin of the generic services): the key
 * under which the service keeps the state of the session. Two tokens of the same key are equal.
 */
public class SessionToken implements java.io.Serializable
{
	private String _sessionId;

	public SessionToken()
	{
	}

	public SessionToken(String iSessionId)
	{
		_sessionId = iSessionId;
	}

	public String getSessionId()
	{
		return _sessionId;
	}

	public void setSessionId(String iSessionId)
	{
		_sessionId = iSessionId;
	}

	public boolean equals(Object iOther)
	{
		if (!(iOther instanceof SessionToken))
			return false;
		String other = ((SessionToken) iOther)._sessionId;
		// Two tokens with null ids are equal, which matches hashCode returning 0 for null.
		return _sessionId == null ? other == null : _sessionId.equals(other);
	}

	public int hashCode()
	{
		return _sessionId == null ? 0 : _sessionId.hashCode();
	}

	public String toString()
	{
		return "SessionToken[" + _sessionId + "]";
	}
}
