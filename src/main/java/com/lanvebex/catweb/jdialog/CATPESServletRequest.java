package com.lanvebex.catweb.jdialog;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.HttpCookie;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class implements CATServletRequest
 * (see com.lanvebex.catjsystem.CATServletRequest)
 */
public class CATPESServletRequest
implements CATServletRequest {

	/**
	 * Construct the object
	 * @param request Request parser from PES
	 * @param response Response parser from PES
	 */
	public CATPESServletRequest(RequestParser request, ResponseParser response) {
		// Holds only the PES parser pair and forwards every call to it, so its state is the state
		// of the current request and response.
		super();
		_request = request;
		_response = response;
	}


	/**
	 * Constructs a new String with the value of the specified parameter.
	 * @param iName	A Name for the requested parameter.
	 * @return A value for the requested parameter.<br>
	 *         The parameter can be a path or get/post parameters.
	 */
	 
	public String getParameter(String iName) {
		return _request.getParameter(iName);
	}
	

	/**
	 * Constructs a new Hashtable with the parameter names
	 * and values of the request.
	 * @return A Hashtable with the Parameter and values of the request
	*/
	public Hashtable getParameters() {
		// Keeps one value per name, the one getParameter gives, so repeated parameters lose their
		// other values; the parser's enumeration order is not kept.
		Hashtable	table = new Hashtable();
		Enumeration names = _request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			table.put(name, _request.getParameter(name));
		}

		return table;
	}


	/**
	 * Returns an enumeration of parameter names that
	 * are included in this request.
	 * @return An Enumeration of String objects, 
	 *         each containing the name of a parameter.
	 */
	 
	public Enumeration getParameterNames() {
		return _request.getParameterNames();
	}


	/**
	 * Returns the requested URI.
	 * @return A String that contains the requested URI.
	 */
	 
	public String getRequestURI() {
		return _request.getRequestURI();
	}
	

	/**
	 * Returns an OutputStream to send binary data to the client.
	 * @return A binary OutputStream.
	 */
	 
	public OutputStream getOutput() throws IOException {
		return _response.getOutputStream();
	}


	/**
	 * Returns a Writer to send character text data to the client.
	 * @return A character text PrintWriter stream.
	 */
	 
	public PrintWriter getWriter() throws IOException {
		return _response.getWriter();
	}


	/**
	 * Returns an InputStream to get binary data from the client.
	 * @return A binary InputStream.
	 */
	 
	public InputStream getInput() throws IOException {
		return _request.getInputStream();
	}


	/**
	 * Returns the Content-Type of the request data
	 * @return A String representing the Content-Type.
	 */
	 
	public String getContentType() {
		return _request.getContentType();
	}


	/**
	 * Returns the ContentLength of the request data
	 * @return An int representing the length of the data.
	 */
	 
	public int getContentLength() {
		return _request.getContentLength();
	}
	

	/**
	 * Set cache flag for HTTP response header<br>
	 * Calling with false adds a "Cache-Control: no-cache" response header.
	 * @param iFlag HTTP Cache response header flag
	 */
	 
	 public void setCache(boolean iFlag) {
	 	// Passing true adds no header, and it does not remove a no-cache header set earlier.
	 	if (!iFlag) _response.setHeader("Cache-Control", "no-cache");
	 }


	/**
	 * Send a redirection message to the client<br>
	 * The result URL can be relative or absolute.
	 * @param  iUrl Redirection URL.
	 */
	 
	public void sendRedirect(String iUrl) throws IOException {
		_response.sendRedirect( iUrl );
	}


	/**
	 * Send a full URL redirection to the client
	 * @param  iUrl a fully encoded redirection URL, including
	 *				protocol, hostname, and port.
	 */
	 
	 public void sendFullRedirect(String iUrl) throws IOException {
		// Behaves the same as sendRedirect, since both pass the URL unchanged to the response.
		_response.sendRedirect( iUrl );
	 }


	/**
	 * Returns the value of the specified request header as a string.
	 * If the request did not include a header of the specified name, this method returns null.
	 * @param iName Header's name.
	 * @return The value of the request's header.
	 */
	 
	public String getHeader(String iName) {
		return _request.getHeader(iName);
	}




	/**
	 * Get the user browser properties. 
	 * These properties are computed using the HTTP 
	 * <i>User-Agent</i> header.
	 * @return The browser properties.
	 */
	 
	public CATBrowserProperties getBrowserProperties() {
		// The properties depend only on the user-agent header; a request without one passes null.
		return CATBrowserProperties.get(getHeader("user-agent"));
	}


	/**
	 * Get the name of the client machine sending the request 
	 * @return A String representing the hostname.
	 */
	 
	public String getRemoteHost() {
		return _request.getRemoteHost();
	} 


	/**
	 * Sets the specified status code on the response.
	 *
	 * @param sc	A HTTP status code, for example, 404 Not Found.
	 * @exception IOException If an I/O error has occurred.
	 */
	 
	public void sendError(int sc) throws IOException {
		// Sets only the status code and writes no error body, even though the name says "send".
		_response.setStatus(sc);
	}

	 /***
	 * Set the content type.
	 */
	public void setContentType( String iType ) {
		_response.setContentType( iType );
	}

	/***
	 * Set the content length.
	 */
	public void setContentLength( int iLen ) {
		_response.setContentLength( iLen );
	}

	public void setDateHeader(String iName, long iValue) {
		_response.setDateHeader(iName, iValue);
	}

	public void setHeader(String iName, String iValue) {
		_response.setHeader(iName, iValue);
	}

	public String  getMethod() {
		return _request.getMethod();
	}
	

	/**
	 * Add a cookie to response 
	 *@param cookie A HttpCookie to add to response
	 */
	public void addCookie(HttpCookie cookie) {
		_response.addCookie(cookie);
	}

	/**
	 * Reset the response.
	 */
	public void resetResponse() throws IllegalStateException {
		// May throw IllegalStateException when the response can no longer be reset.
		_response.reset();
	}

	private RequestParser _request;
	private ResponseParser _response;
}
