package com.lanvebex.catweb.net.url.protocol.httpdriver;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 *<p> Interface to create a <code>URLConnection</code> to documents that are accessed
through the <code>portaldata</code> protocol.</p>
<p>This allows getting the InputStream to the document.</p>
*
*/
public interface httpdriverURLConnectionIF
{	//opens the connection for the given URL and its split form
	/**
	 * Receives both the URL and its split form, which the caller builds once in its constructor.
	 */
	public void connect(URL newURL,SplitPortalURL su) throws IOException;
	//returns the stream to read the document
	public InputStream getInputStream() throws IOException;
	//returns the stream to write the document
	public OutputStream getOutputStream() throws IOException;
	}
