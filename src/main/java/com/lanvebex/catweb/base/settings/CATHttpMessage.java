/*
 * Builds and sends HTTP requests to one fixed servlet URL, carrying the query parameters and
 * request headers collected beforehand. Callers add parameters with putParameter and headers with
 * setHeader or setCookie, then call sendGet or sendPost. Both append the URL-encoded parameters as
 * a query string, open the connection through the proxy configuration and copy the stored headers
 * onto it. sendGet also stores the response headers for receiveHeaders, while sendPost writes a
 * byte buffer as the body. Parameters and headers persist across sends until removeParameters
 * clears the parameters.
 */
package com.lanvebex.catweb.base.settings;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
  Manages HTTP requests 
  GET sends the parameters as name-value pairs in a QueryString;
  POST also sends the parameters in the QueryString and the data buffer in the request body.
*/
public class CATHttpMessage {
    private static Trace trace = Trace.getInstance("CATHttpMessage");
	
	private  URL	  _servlet 		= null;
	/**
	 * Stays null until the first setHeader or setCookie, and sendHeaders then sends nothing.
	 */
	private  Hashtable _headers	= null;
	/**
	 * A null table means the request URL gets no query string at all.
	 */
	private  Hashtable _params		= null;
	/**
	 * Filled only by analyseHeader, so it stays null until the first sendGet.
	 */
	private  Properties _props	= null;	
	
	public CATHttpMessage(URL servlet) {
		super();
		_servlet = servlet;
		trace.println( "construtor:" + servlet.toString() );
	}

	/**
	 * Hashtable rejects null values, so a null value throws NullPointerException here; an existing
	 * name is overwritten.
	 */
	public void putParameter(String name , String value) {
		if ( _params==null )
			_params = new Hashtable();
		
		_params.put(name,value);
	}
	
	public void removeParameters() {
		_params = null;
	}

	/**
	 * Called only when _params is non-null. Pair order follows Hashtable enumeration, which is
	 * unspecified, so user="a b", operation="get" may yield "operation=get&user=a+b".
	 */
	private String getEncodedArgs() {
		StringBuffer sbArgs = new StringBuffer();
		for (Enumeration e = _params.keys() ; e.hasMoreElements() ; ) {
			String name = (String)e.nextElement();
			String value = (String)_params.get(name);
			
			trace.println( "getEncodedArgs name:" + name + " value:" + value );
			
			sbArgs.append( URLEncoder.encode(name) + "=" + URLEncoder.encode(value) );
			
			// The separator is added only while more pairs remain, so the string never ends with
			// '&'.
			if ( e.hasMoreElements() )
				sbArgs.append( "&" );
		}

		trace.println( "getEncodedArgs:" + sbArgs.toString() );
		return sbArgs.toString();
	}
	
	public InputStream sendGet() throws IOException{
		trace.println( "sendGet begin" );

		String encodedURL = "";
			
		if ( _params!=null ) 
			encodedURL = "?" + getEncodedArgs() ;
	
		URL authentURL = new URL( _servlet
			.toExternalForm() + encodedURL );	 

		// The cast requires the proxy configuration to return an HttpURLConnection for this URL.
		HttpURLConnection authentConnect = (HttpURLConnection) ProxyConfiguration.getInstance().openConnection( authentURL );

		authentConnect.setDoInput(true);
		authentConnect.setDoOutput(true);
		authentConnect.setUseCaches(false);	// avoid cached settings
		
		// Headers must be set before getInputStream connects, because request properties cannot be
		// changed after connecting.
		sendHeaders ( authentConnect );
	    
		// HttpURLConnection throws IOException here for error statuses such as 404 or 500, so the
		// response code below is only logged.
		InputStream ti = authentConnect.getInputStream();
		
		/*
		 response code 200 (http.HttpURLConnection.HTTP_OK) means success but servlet error may occur
		 TODO: handle when response code 500 (http.HttpURLConnection.HTTP_SERVER_ERROR) means servlet error with a stack trace
		 */
		int responseCode = authentConnect.getResponseCode();
		
		// Replaces any headers stored by an earlier sendGet with this response's headers.
		analyseHeader ( authentConnect ); // transfer les headers

		trace.println( "sendGet ended return code:" + responseCode ); 
		
		return ti;
	}

	public InputStream sendPost(byte[] buff)  throws IOException{
		trace.println( "sendPost begin " );
		
		OutputStream to;
		InputStream ti;
		String encodedURL = "";
			
		if ( _params!=null ) 
			encodedURL = "?" + getEncodedArgs() ;
			
		URL authentURL = new URL( _servlet
			.toExternalForm() + encodedURL );
		
		HttpURLConnection authentConnect = (HttpURLConnection) ProxyConfiguration.getInstance().openConnection( authentURL );
		authentConnect.setDoInput(true);
		authentConnect.setDoOutput(true);
		authentConnect.setUseCaches(false);
		
		// The body is sent with the content type "application/octet-stream"
		authentConnect.setRequestProperty( "Content-Type",
				"application/octet-stream" );
		// The Content-Length entity-header field indicates the size
		// of the entity-body, in number of OCTETS, sent to the
		// recipient
		authentConnect.setRequestProperty( "Content-Length",
				new Integer( buff.length ).toString() );
		
		sendHeaders ( authentConnect );

		// The body is written and closed before the response is read, as the connection requires.
		to = authentConnect.getOutputStream();
		DataOutputStream dos = new DataOutputStream( to );
		dos.write( buff, 0, buff.length );
		dos.flush();
		dos.close();
		to.close();

		int responseCode;
		
		responseCode = authentConnect.getResponseCode();
		trace.println( "sendPost outputstream return code:" + responseCode ); 

//      Before reading, we close the output stream and receive the client stream

		ti = authentConnect.getInputStream();
		
		responseCode = authentConnect.getResponseCode();

		trace.println( "sendPost inputstream return code:" + responseCode ); 
		
		trace.println( "sendPost ended" );
	
		return ti;
	}

	private void sendHeaders ( URLConnection authentConnect ) {
		if ( _headers!=null ) {
			
 			for (Enumeration e = _headers.keys() ; e.hasMoreElements() ;) {
				String name = (String)e.nextElement();
				
				authentConnect.setRequestProperty( name, (String) _headers.get(name) );
 			}
		}
	}

	public void setHeader(String name , String value) {
		if ( _headers==null )
			_headers = new Hashtable();
		
		_headers.put(name,value);
	}
	
	/**
	 * Appends to any existing Cookie header, e.g. "a=1" then setCookie("b","2") gives "a=1; b=2".
	 */
	public void setCookie (String name, String value) {
		String oldCookies;
		
		if ( _headers == null )
			_headers = new Hashtable();
		
		oldCookies = (String) _headers.get( "Cookie" );
		
		if ( oldCookies == null ) {
			setHeader( "Cookie", name + "=" + value );
		}
		else {
			setHeader( "Cookie", oldCookies + "; " + name + "=" + value );
		}
	}

	public void analyseHeader ( URLConnection authentConnect ) {
		trace.println( "analyseHeader begin " );
		
		int i=0;
		String key=null;
		String value=null;
		
		_props = null; 
		_props = new Properties();

		// Header fields are read by index, starting at 1
  	do {
			i++;
			key = authentConnect.getHeaderFieldKey ( i );
			
			if ( key == null )
	  			break;
	
			value = authentConnect.getHeaderField( i );
			
			trace.println( "analyseHeader key=" + key + " value=" + value );
			
			// Repeated header names such as several set-cookie lines keep only the last value, and
			// lookups are case-sensitive.
			_props.put( key, value);
			
 		} while( key != null );
  		
  		trace.println( "analyseHeader ended " );
	}

    /**
     * Returns null before any sendGet, and sendPost leaves the last stored headers unchanged.
     */
    public Properties receiveHeaders() {
	    return _props;
	 }

}
