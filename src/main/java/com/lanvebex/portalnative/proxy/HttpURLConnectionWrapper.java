/*
 * Stands in for an HttpURLConnection, recording settings, request properties and the request body
 * until it connects, then replaying them into a real connection created by getConnection.
 * connect() hands the wrapper to ProxyConfiguration.getInstance().connect and marks it connected
 * only if no IOException is thrown. After that, request-property and output-stream calls throw
 * IllegalAccessError. Header, content-type and input-stream reads connect on demand and then
 * delegate to the underlying connection. destroyConnection drops the underlying connection, so the
 * next getConnection opens a fresh one and replays the stored state again.
 */
package com.lanvebex.portalnative.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerAccessor;
import java.util.Enumeration;
import java.util.Properties;

public class HttpURLConnectionWrapper extends HttpURLConnection implements URLConnectionProvider {
	/**
	 * When set, getConnection opens the real connection through this handler instead of
	 * URL.openConnection.
	 */
	private URLStreamHandlerAccessor _streamHandler;
	private HttpURLConnection _connection;
	/**
	 * True once the recorded state has been copied into _connection; reset whenever _connection is
	 * replaced.
	 */
	private boolean _initialized = false;
	private Properties requestProperties;
	private OutputStreamKeeper outputStream;
	private boolean _isProxyLogonSafe = true;

	/**
	 * Leaves _connection null, so getConnection opens it on first use.
	 */
	protected HttpURLConnectionWrapper( URL url ){
		super( url );
	}

	public HttpURLConnectionWrapper( URL url, HttpURLConnection connection,URLStreamHandler streamHandler) {
		super( url );
		_connection = connection;
		_streamHandler = new URLStreamHandlerAccessor(streamHandler);
		_initialized = false;
	}

	protected HttpURLConnectionWrapper( URL url,HttpURLConnection connection )
	{
		super( url );
		_connection = connection;
		_initialized = false;
	}

	public void destroyConnection(){
		if( _connection != null ){
			_connection.disconnect();
			_connection = null;
			// Clearing connected lets request properties and the body be set again before the next
			// connect.
			connected = false;
			_initialized = false;
		}
	}

	public URLConnection getConnection() throws IOException{
		// Opened lazily. A new connection is not yet connected and has none of the recorded state.
		if( _connection == null ){
			if( _streamHandler != null ){
				_connection = (HttpURLConnection)_streamHandler.openConnection(getURL());
			} else {
				_connection = (HttpURLConnection)getURL().openConnection();
			}

			connected = false;
			_initialized = false;
		}

		// Copy the settings, request properties and buffered output into the real connection
		if( !_initialized ){
			// The copy runs at most once for each underlying connection, however often
			// getConnection is called.
			_initialized = true;
			_connection.setAllowUserInteraction(getAllowUserInteraction());
			_connection.setUseCaches(getUseCaches());
			_connection.setIfModifiedSince(getIfModifiedSince());
			_connection.setDefaultUseCaches(getDefaultUseCaches());
			_connection.setDoInput(getDoInput());
			_connection.setDoOutput(getDoOutput());

			// Properties keeps one value per key, so only the last value set for a name is sent.
			if ( requestProperties != null ){
				Enumeration names = requestProperties.propertyNames();
				while( names.hasMoreElements() ){
					String s = (String)names.nextElement();
					String value = requestProperties.getProperty(s);
					_connection.setRequestProperty(s,value);
				}
			}

			_connection.setRequestMethod(getRequestMethod());
			if (outputStream != null){
				try {
					// The request method is set before the buffered body is written, because getting
					// the real output stream connects; a failed copy is only printed, not rethrown.
					outputStream.copyInto(_connection.getOutputStream());
				} catch( IOException ioex ){
					ioex.printStackTrace();
				}
			}
		}
		if (ProxyConfiguration.debugMode){
			System.out.println("HttpURLConnectionWrapper.getConnection()= ["+_connection+"]");
		}
		return _connection;
	}

	public void connect() throws IOException {
		if (connected) return;
		try {
			ProxyConfiguration.getInstance().connect(this);
			connected = true;
		} catch( IOException ioex ){
			connected = false;
			throw ioex;
		}
	}

	public void setRequestProperty(String key,String value)	{
		// Values go only to the local Properties and replace any earlier value under the same key.
		// They reach the network only when getConnection replays them.
		if( connected ) throw new IllegalAccessError("Already connected");
		if( requestProperties == null ) requestProperties = new Properties();
		requestProperties.put(key,value);
	}

	public String getRequestProperty(String key) {
		if( connected ) throw new IllegalAccessError("Already connected");
		// Reads only the locally recorded values, never the underlying connection's headers.
		if( requestProperties == null ) return null;
		return requestProperties.getProperty(key);
	}

	public OutputStream getOutputStream() throws IOException {
		if( connected ) throw new IllegalAccessError("Already connected");
		// Every call returns the same buffer, so successive writes accumulate into one body.
		if (outputStream == null){
			outputStream = new OutputStreamKeeper();
		}
		return outputStream;
	}

	public int getContentLength(){
		// Unlike the header getters, this does not connect first.
		return _connection.getContentLength();
	}

	public String getHeaderFieldKey(int n) {
		// A failed connect is turned into a null result rather than an exception.
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				return null;
			}
		}
		return _connection.getHeaderFieldKey(n);
	}

	public String getHeaderField(int n) {
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				return null;
			}
		}
		return _connection.getHeaderField(n);
	}

	public String getHeaderField(String name) {
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				return null;
			}
		}
		return _connection.getHeaderField(name);
	}

	public InputStream getInputStream() throws IOException {
		// Unlike the header getters, a failed connect here propagates the IOException.
		if( !connected )  connect();
		return _connection.getInputStream();
	}

	public String getContentType(){
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				return null;
			}
		}
		return _connection.getContentType();
	}

	public void disconnect() {
		// Only closes the underlying connection. Unlike destroyConnection, it keeps _connection
		// and the connected flag.
		if( connected && (_connection != null) )
			_connection.disconnect();
	}

	public boolean usingProxy() {
		// Reports false until connected.
		return (connected && (_connection != null) )
			? _connection.usingProxy() : false;
	}

    public boolean isProxyLogonSafe() {
        return _isProxyLogonSafe;
    }

	public void setProxyLogonSafe( boolean flag ) {
		_isProxyLogonSafe = flag;
	}	
}
