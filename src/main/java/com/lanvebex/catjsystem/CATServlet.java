/*
 * Abstract handler that CATServletManager creates once and reuses for every request. Per-request
 * state therefore belongs in the arguments, not in fields.
 */
package com.lanvebex.catjsystem;

import java.io.IOException;

/**
 * Base of the servlet-style handlers. The CATServletManager keeps one instance of each declared
 * servlet and hands it the requests whose path starts with the servlet name.
 */
public abstract class CATServlet
{
	/**
	 * Handles one request.
	 * @param iPathInfo the part of the URI that follows the servlet name ("" when none).
	 * @param iSession the session of the user.
	 * @param iRequest the request and its response.
	 */
	public abstract void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException;

	/**
	 * Returns when the resource named by the path last changed, in milliseconds since 1970, or
	 * -1 when this servlet does not know; such resources are always sent again.
	 */
	public long getLastModified(String iPathInfo, CATSession iSession, CATServletRequest iRequest)
	{
		// CATServletManager turns -1 into the current time, so such resources always look just
		// changed.
		return -1;
	}
}
