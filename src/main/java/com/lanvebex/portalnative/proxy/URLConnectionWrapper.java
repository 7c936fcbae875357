/*
 * Stands in for a URLConnection whose real connection is opened lazily and may be dropped and
 * reopened. Request properties and the request body are buffered in this object. getConnection
 * copies them, with the basic connection settings, onto each new underlying connection once.
 * connect delegates to ProxyConfiguration.getInstance().connect(this) and marks the wrapper
 * connected only when that returns without an IOException. The header, content-type and
 * input-stream getters call connect on demand.
 */
package com.lanvebex.portalnative.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerAccessor;
import java.util.Enumeration;
import java.util.Properties;

public class URLConnectionWrapper extends URLConnection implements URLConnectionProvider {
    private URLStreamHandlerAccessor _streamHandler; // holds a reference to the protocol handler
    
    private URLConnection _connection;
    /**
     * Tells whether the current underlying connection has had the buffered settings applied; it is
     * reset whenever the connection is dropped or reopened.
     */
    private boolean _initialized = false;
    
    private Properties requestProperties;
    private OutputStreamKeeper outputStream;

    private boolean _isProxyLogonSafe = true;

    /**
     * Leaves the stream handler null, so getConnection opens through URL.openConnection.
     */
    protected URLConnectionWrapper(URL url) {
        super(url);
    }
    
    public URLConnectionWrapper(URL url, URLConnection connection,
                                URLStreamHandler streamHandler) {
        super(url);
        _connection = connection;
        _streamHandler = new URLStreamHandlerAccessor(streamHandler);
        _initialized = false;
    }

    protected URLConnectionWrapper(URL url, URLConnection connection) {
        super(url);
        _connection = connection;
        _initialized = false;
    }
    
    /**
     * Only the reference is dropped; the buffered properties and body are kept, so the next
     * getConnection opens a new connection and applies them again.
     */
    public void destroyConnection() {
        if (_connection != null) {
            _connection = null;
            connected = false;
            _initialized = false;
        }
    }

    public URLConnection getConnection() throws IOException {
        if (_connection == null) {
            if (_streamHandler != null) 
                _connection = _streamHandler.openConnection(getURL());
            else
                _connection = getURL().openConnection();
            connected = false;
            _initialized = false;

        }
        
        // Runs once per underlying connection; each setter copies the wrapper's own URLConnection
        // field, so values set on the wrapper before connecting carry over.
        if (!_initialized) {
        	_initialized = true;
        	
            _connection.setAllowUserInteraction(getAllowUserInteraction());
            _connection.setUseCaches(getUseCaches());
            _connection.setIfModifiedSince(getIfModifiedSince());
            _connection.setDefaultUseCaches(getDefaultUseCaches());
            _connection.setDoInput(getDoInput());
            _connection.setDoOutput(getDoOutput());
            
            if (requestProperties != null) {
                for (Enumeration e=requestProperties.propertyNames(); e.hasMoreElements();) {
                    String key = (String)e.nextElement();
                    String value = requestProperties.getProperty(key);
                    _connection.setRequestProperty(key, value);
                }
            }
            
            // The body written to the wrapper is replayed into the real connection's output
            // stream, after doOutput has been copied above.
            if (outputStream != null) {
                outputStream.copyInto(_connection.getOutputStream());
            }
        }
        return _connection;
    }
    

	public void connect() throws IOException {
		// Repeated calls do nothing once connected; on IOException the flag stays false, so a
		// later call tries again.
		if(connected) return;
		try {
			ProxyConfiguration.getInstance().connect(this);
			connected = true;
		} catch (IOException e) {
			connected = false;
			throw e;
		}
	}

	@Override
	public void setRequestProperty(String key, String value) {
		// After connecting, a change would no longer reach the underlying connection, so this
		// throws IllegalAccessError.
		if (connected) throw new IllegalAccessError("Already connected");
		if (requestProperties == null) {
			requestProperties = new Properties();
		}
		requestProperties.put(key, value);
	}

	@Override
	public String getRequestProperty(String key) {
		if (connected) throw new IllegalAccessError("Already connected");
		if (requestProperties == null) return null;
		return requestProperties.getProperty(key);
	}

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (connected) throw new IllegalAccessError("Already connected");
        // Created on first use and the same instance returned afterwards, so all writes gather
        // into one buffered body.
        if (outputStream == null) {
            outputStream = new OutputStreamKeeper();
        }
        return outputStream;
    }

    public String getHeaderFieldKey(int n) {
        // A failed connect makes this and the other header and content-type getters return null;
        // getInputStream instead lets the IOException through.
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
        if (!connected) {
            connect();
        }
        return _connection.getInputStream();
    }

    public String getContentType() {
        if (!connected) {
            try {
                connect();
            } catch (IOException e) {
                return null;
            }
        }
        return _connection.getContentType();
    }

	public boolean isProxyLogonSafe() {
		return _isProxyLogonSafe;
	}

	public void setProxyLogonSafe(boolean bisSafe) {
		_isProxyLogonSafe = bisSafe;
	}

}
