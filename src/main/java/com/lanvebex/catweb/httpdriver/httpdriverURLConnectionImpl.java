/*
 * Implements the httpdriver URL connection by turning the URL into a request, sending it to a
 * requestServer and keeping the result for reading. connect looks up the user for the current
 * client id, builds the request text through casta.doGet, appends a USER element and stores what
 * requestServer.run returns. getInputStream hands out that result once as a byte stream, so
 * connect must run first. Output is not supported.
 */
package com.lanvebex.catweb.httpdriver;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.basicServlet.casta;
import com.lanvebex.catweb.casta.requestServer;
import com.lanvebex.catweb.net.url.protocol.httpdriver.httpdriverURLConnectionIF;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.UnknownServiceException;

public class httpdriverURLConnectionImpl implements httpdriverURLConnectionIF {

	private static Trace trace =
        Trace.getInstance("httpgURLConnection");
	/**
	 * Set by connect and cleared by the first getInputStream call; null means there is no unread
	 * result.
	 */
	private ResultObject res_obj = null;
     
     
    /**
      * Connect to the server
      */
    public void connect(URL url, SplitPortalURL splitURL)  throws IOException
    {
		trace.println("http_driverURLConnectionImpl -> connect");
		ServerConnectionServices.getInstance();
		String clientID = CommonSupport.getClientId();
		trace.println("http_driverURLConnectionImpl ClientID:"+clientID);                                      
        String userName = ServerAuthenticationServices.getUserNameFromClientID(clientID); 
		trace.println("http_driverURLConnectionImpl user:"+userName);                                      

		/*
		 *  Casta  Java Part
		 */
		casta casta_servlet = new casta();
		trace.println("splitURL.toString():"+splitURL.toString());
		String request = casta_servlet.doGet(splitURL.toString());
		// The USER element is appended after everything casta built, so it is the last element of
		// the request.
		request += "<USER>"+userName+"</USER>";

		/*
		 * relay to the request server
		 */
		requestServer relais = new requestServer();
		trace.println("httpgURLConnectionImpl -> URL "+url);                                      
      res_obj = relais.run(request, url);

		trace.println("httpgURLConnectionImpl -> end of Connect");                                      

    }
    /**
      * Return the InputStream 
      */
    public InputStream getInputStream() throws IOException
    {

		if ( res_obj != null )
		{
	        byte[] bufIn = res_obj.getBuffer();
			res_obj = null;  // the result can be read only once
			return new ByteArrayInputStream(bufIn);
        }
        else
        {
	        // Returned both before connect and on every call after the first read of a result.
	        return null;
        }

    }
    /**
      * Returns  the OutputStream
      */
    public OutputStream getOutputStream() throws IOException
    {

		// Always thrown, so callers cannot send a request body through this connection.
		throw new UnknownServiceException("protocol doesn't support output");

    }
	
}
