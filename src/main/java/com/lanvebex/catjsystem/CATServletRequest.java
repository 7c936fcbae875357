package com.lanvebex.catjsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * One HTTP request handed to a CATServlet, with the response to it. Each web container gives
 * its own implementation (CATPESServletRequest for the PES container).
 */
public interface CATServletRequest
{
	/** Returns the value of a request parameter, or null when it is not given. */
	String getParameter(String iName);

	/** Returns the request parameters, name to value. */
	Hashtable getParameters();

	/** Returns the value of a request header, or null when it is not given. */
	String getHeader(String iName);

	/** Returns the HTTP method, such as "GET" or "POST". */
	String getMethod();

	/** Returns the length of the request body, or -1 when it is not known. */
	int getContentLength();

	/** Returns the request body. */
	InputStream getInput() throws IOException;

	/** Returns the response body as bytes. */
	OutputStream getOutput() throws IOException;

	/** Returns the response body as text. */
	PrintWriter getWriter() throws IOException;

	/** Sets the Content-Type of the response. */
	void setContentType(String iType);

	/** Sets the Content-Length of the response. */
	void setContentLength(int iLen);

	/** Sets a date header of the response, the date given in milliseconds since the epoch. */
	void setDateHeader(String iName, long iValue);

	/** Sets the status code of the response, such as 403 or 404. */
	void sendError(int sc) throws IOException;

	/** Redirects the client to the given URL. */
	void sendRedirect(String iUrl) throws IOException;

	/** Returns the properties of the browser that sent the request. */
	CATBrowserProperties getBrowserProperties();
}
