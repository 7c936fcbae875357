package IE.Gallerel.OrbixWeb.CORBA;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Java HTTP socket implementation for OrbixWeb - encapsulates a socket
 * connection to an HTTP server 
 */
public class HttpSocketConnection extends SocketConnection
	implements HttpEventListener
{

	// These variables are for the base64 encode and decode methods.
	private String [] toBase64Table = null;
	private byte []	 fromBase64Table = null;
	private byte [] b640tobyte0Table = null;
	private byte [] b641tobyte0Table = null;
	private byte [] b641tobyte1Table = null;
	private byte [] b642tobyte1Table = null;
	private byte [] b642tobyte2Table = null;
	
	/**
	 * Reply bytes not yet handed to read. write appends to replyBuf and read advances replyCursor;
	 * both are reset to null and 0 once the buffer is fully consumed. Both are accessed under
	 * waitingForReplyLock.
	 */
	private byte[] replyBuf = null;
	private int replyCursor = 0;

	private Object waitingForReplyLock = new Object();
	private Object readerLock = new Object();
	private Object writerLock = new Object();
	private boolean isThreadWaitingForReply = false;

	public int port;
	public String host;
	public BaseObject target_object;
	private ORB _orb;
	public String httpProto;
	public String httpHost;
	public int httpPort;
	
	/**
	 * Static, so every connection in the process shares the test results and redirects.
	 */
	private static Hashtable testedHttpServers = null;
	private static Hashtable redirects = null;
	
	private boolean getUrlSupported = false;

	protected URLConnection conn;
	/**
	 * Constructor with host-name and port number.
	 *
	 * @param host The host-name.
	 * @param port The port number.
	 */

	public HttpSocketConnection(java.lang.String host, int port, BaseObject target_object, ORB orb) 
		throws IOException, UnknownHostException
	{
		// The explicit tunnel host from the configuration wins over the applet code base. With
		// neither, the HTTP fields stay null or zero, and write and testConnection then throw
		// SocketException.
		this.host = host;
		this.port = port;
		this.target_object = target_object;
		_orb = orb;

		if( orb.config().get_HTTP_TUNNEL_HOST() != null ) {
			httpHost = orb.config().get_HTTP_TUNNEL_HOST();
			httpPort  = orb.config().get_HTTP_TUNNEL_PORT();
			httpProto = getHttpProtocol(orb);
		} else if( orb.codeBase() != null ) {
			httpHost = orb.codeBase().getHost();
			httpPort  = orb.codeBase().getPort();
			httpProto = getHttpProtocol(orb);
		} else {
			httpHost  = null;
			httpPort  = 0;
			httpProto = null;
		}
	}

	/**
	 * Get the HTTP protocol (same as applet host) 
	 */
	public static String getHttpProtocol(ORB orb)
	{
		// Uses the same precedence as the constructor: the configured tunnel protocol first, then
		// the code base protocol.
		if( orb.config().get_HTTP_TUNNEL_PROTO() != null )
			return orb.config().get_HTTP_TUNNEL_PROTO();
		else if( orb.codeBase() != null )
			return orb.codeBase().getProtocol();
		else
			return null;
	}

	/**
	 * Close a socket connection.
	 */	

	public synchronized void close()
		throws java.io.IOException
	{

		// Wakes any reader blocked in read before the lock fields are cleared below. Once they are
		// null, read and write cannot synchronise on them, so neither may be called after close.
		if( isThreadWaitingForReply ) {
			isThreadWaitingForReply = false;
			synchronized( waitingForReplyLock ) {
				waitingForReplyLock.notifyAll();
			}
		}

		readerLock = null;
		waitingForReplyLock = null;
		writerLock = null;

		_orb.getKeepAliveCache().close(httpProto, httpHost, httpPort);
		conn = null;
	}

	/**
	 * Write data to a socket connection. 
	 *
	 * @param buffer Data buffer of type byte.
	 * @param offset Offset of the data.
	 * @param length Length of the data.
	 */
	public void write(byte[] buffer, int offset, int length)
		throws java.io.IOException
	{

	// The tunnel needs a protocol, a host and a nonzero port, taken from the configuration or the
	// code base.
	if (httpHost == null || httpHost.equals("") || httpProto == null || httpProto.equals("")
	    || httpPort == 0)
		throw new java.net.SocketException("HTTP tunneling only enabled for applets");

	/*
	    If GETs are allowed and supported by the server, and the message
	    fits within the maximum size for an URL query string, send it as
	    a GET in the query string. Otherwise send it as a POST in the
	    message body.
	 */
	
		boolean sendUsingGet, binary = false;

		// HTTP_ALWAYS_POST overrides the server test. Otherwise GET is used only if testConnection
		// found a capable server.
		if( _orb.config().get_HTTP_ALWAYS_POST() )
			sendUsingGet = false;
		else
			sendUsingGet = getUrlSupported;

		synchronized(writerLock) {
	
			try {

				// Handle redirects
				//
				String base_url = httpProto+"://"+httpHost+":"+httpPort+"/cgi-bin/tunnel";
				String new_base_url = null;
				// Redirects are keyed by the base URL without its query string, which is the form
				// gotRedirect stores.
				if( redirects != null ) {
					new_base_url =
						(String) redirects.get(base_url);
					if( new_base_url != null )
						base_url = new_base_url;
				}

				String iorStr = "";
				
				// Without a target object no IOR can be specified.
				//
				if (target_object != null)
					iorStr = "&ior=" +  target_object._getIORInUse().to_string(_orb);
				
				// Pass the pid of this ORB to the HTTP server as a cookie.
				// 
				String requestStr = base_url + "?host=" + host + "&port="+ port + iorStr + "&cookie=" + _orb.myPid();  
  
				if( sendUsingGet ) {
				
					// Get the message
					//
					String base64Msg = toBase64(buffer, offset, length);
	
					String new_msg = requestStr + "&data=" + base64Msg;
	
					// If necessary fall back to post
					//
					if( new_msg.length() > 8128 )
						sendUsingGet = false;
					else {
						base64Msg = null;
						requestStr = new_msg;
						_orb.log("sending HTTP message as base64 in GET",true);
					}
				}

				// Display diagnostics
				//  
				_orb.log("HTTP-tunneling : using URL "
					+ requestStr, true);

				conn = getUrlConnection(requestStr);

			} catch (java.net.MalformedURLException e) {
				throw new java.io.IOException("MalformedURLException: " + e);
			}

		 	byte[] new_reply_buffer = null;

		    try {

				InputStream is;
				// The POST body is form data, "data=" followed by base64. For a GET, the message
				// is already in the URL.
				if( ! sendUsingGet ) {
					conn.setDoOutput(true);
					conn.getRequestProperty("Content-type");
										
					OutputStream os = conn.getOutputStream(); 
					new PrintStream(os);

					if( binary ) {
						_orb.log("sending HTTP message as binary, buflen = "+length, true);	
						os.write(buffer, offset, length);
					} else {
						String base64Msg = toBase64(buffer, offset, length);
						_orb.log("sending HTTP message as base64, data="+base64Msg, true);
						// Base64 output and the "data=" prefix are ASCII, so casting each char to
						// a byte loses nothing.
						char [] tmpch = ("data="+base64Msg).toCharArray();
						byte [] tmpb = new byte[tmpch.length];
						for(int i=0; i<tmpch.length; i++) {
							tmpb[i] = (byte) tmpch[i];
						}
						os.write(tmpb, 0, tmpb.length);
					}
													
					os.flush();
					os.close();
				}

				// Fetch the result
				//
				is = conn.getInputStream();
    			if (is == null) 				
					throw new java.io.IOException("failed to get HTTP reply");

				DataInputStream dis = new DataInputStream(is);

				String reply_content_type = conn.getContentType();
				// An octet-stream reply is raw bytes of the advertised length. Any other type is
				// read as base64 text, split across lines.
				if( reply_content_type != null && reply_content_type.equals("application/octet-stream") ) {
					// A negative content length means the connection was closed
					int content_length = conn.getContentLength(); 
					if( content_length < 0 ) {
						throw new SocketException("connection was closed before reply");
					}
					new_reply_buffer = new byte[content_length];
					dis.readFully(new_reply_buffer, 0, content_length);					
					dis.close();
				} else {
					// Get reply
					String reply = "";
					String line;

					while ((line = dis.readLine()) != null)
						reply += line.trim();
					dis.close();
					
					// A reply that starts with <html> is taken as an error page from the server,
					// not as tunnel data.
					if (reply.regionMatches(true, 0, "<html>", 0, 6))
						throw new java.net.SocketException("got a HTTP error: " + reply);
					// decode it
					new_reply_buffer = fromBase64(reply);
					reply = null;
				}
				
		    } catch (java.io.IOException e) {
				_orb.log("HTTP tunneling: exception in write: " + e, false);
					e.printStackTrace();
				throw e;
		    }

			conn = null;

			if (new_reply_buffer.length > 0) {
				// Appends rather than replaces, so reply bytes the reader has not yet consumed are
				// kept in front of the new data.
				synchronized(waitingForReplyLock) {
					if (replyBuf == null)
						replyBuf = new_reply_buffer;
					else { // append new reply data to previous data
					   byte[] rep = new byte[replyBuf.length + new_reply_buffer.length];
					   System.arraycopy(replyBuf, 0, rep, 0, replyBuf.length);
					   System.arraycopy(new_reply_buffer, 0, rep, replyBuf.length,
							    new_reply_buffer.length);
					   replyBuf = rep; // re-assign replyBuf
					   rep = null;
					}

					new_reply_buffer = null;

					if (isThreadWaitingForReply) 
						waitingForReplyLock.notifyAll();
				}
			}

			return; // done
		}
	}

	/**
	 * Read data from a socket connection. 
	 *
	 * @param buffer Data buffer of type byte.
	 * @param offset Offset of the data.
	 * @param length Length of the data.
	 */
	public void read(byte[] buffer, int offset, int length)
		throws java.io.IOException
	{

        /*
         * Check if read() is called with 0 length value.
         * If so, return without blocking.
         */
        if (length == 0) {
            // A zero-length read returns at once, even when no reply has arrived yet.
            if (offset == 0) {
                buffer[0] = 0;
            }
            return;
        }

		// readerLock lets only one reader wait at a time. wait() releases waitingForReplyLock, so
		// write can append and notify meanwhile.
		synchronized (readerLock) {
			synchronized(waitingForReplyLock) {
				while (replyBuf == null || replyCursor > replyBuf.length) {
					isThreadWaitingForReply = true;
					try {
						waitingForReplyLock.wait();
					} catch(InterruptedException ex) {}
					isThreadWaitingForReply = false;
				}

				try {
					System.arraycopy(replyBuf, replyCursor, buffer, offset, length);
					replyCursor += length;

					// Once every byte is consumed the buffer is dropped, so the next reply starts
					// at cursor 0.
					if (replyCursor >= replyBuf.length) {
					    replyBuf = null;
					    replyCursor = 0;  // reader thread starts again
					}

				} catch(ArrayIndexOutOfBoundsException ex) {
					// A request for more bytes than remain discards the whole reply and reports
					// end of stream.
					replyBuf = null;  // data stream corrupted
					replyCursor = 0;
					throw new java.io.EOFException("overran end of reply message");
				}
			}
		}
	}

	/**
	 * Test connection to a server.
	 */
	public void testConnection()
	throws java.io.IOException
	{

	if (httpHost == null || httpHost.equals("") || httpProto == null || httpProto.equals("")
	    || httpPort == 0)
		throw new java.net.SocketException("HTTP tunneling only enabled for applets"); 

	try {

		String url = httpProto+"://"+httpHost+":"+httpPort+"/cgi-bin/tunnel?test";

		// Each tunnel URL is tested once per process, and the cached result sets getUrlSupported
		// for later connections.
		if (testedHttpServers == null) // then no servers tested yet
			testedHttpServers = new Hashtable(10);
		else { // if already tested this server then get result of test from hashtable
			Boolean oldresult = (Boolean) testedHttpServers.get(url);
			if (oldresult != null) {
				getUrlSupported = oldresult.booleanValue();
				return;
			}
		}
		
		// Display diagnostics
		  
		_orb.log("HTTP-tunneling : using URL "
				+ url, false);

		InputStream is = getUrlConnection(url).getInputStream();		
    	if (is != null) {
			DataInputStream dis = new DataInputStream(is);

			String line;

			while ((line = dis.readLine()) != null) {
				if (line.startsWith("Server-Build: ")) {
					try {
						int build_level = Integer.parseInt(line.substring("Server-Build: ".length()));
						// Only a server that reports a build level at or above this value gets
						// messages sent as GET. A line that does not parse leaves the flag
						// unchanged.
						if (build_level >= 1997011900)
							getUrlSupported = true; //assumes server can support get queries
					} catch (Exception e) {}
				}	
			}

			dis.close();

		}

		testedHttpServers.put(url, (getUrlSupported) ? Boolean.TRUE : Boolean.FALSE);
	
	} catch (java.net.MalformedURLException e) {
		throw e;
	} catch (java.net.SocketException e) {
		throw e;
	} catch (Exception e) {
		_orb.log("exception while testing HTTP server: " + e, false);
			e.printStackTrace();
		throw new java.net.SocketException(e.toString());
	}
	}
    
	/**
	 * Store a redirection so it will be in place for the next msg
	 */
	public void gotRedirect(String oldHost, String newHost)
	{
		if (redirects == null)
			redirects = new Hashtable();
		//
		// Make old/new hosts contain only url not query string
		// and add them to the hashtable
		//
		int q;
		// Keeps only the part before '?', so the key matches the base URL built in write. A '?' at
		// index 0 is not stripped.
		q = oldHost.indexOf('?');
		if( q > 0 )
			oldHost = oldHost.substring(0, q);
		q = newHost.indexOf('?');
		if( q > 0 )
			newHost = newHost.substring(0, q);
		redirects.put(oldHost, newHost);
	}
    
	public Object getConnectionObject() {
		return conn;
	}

	/**
	 * Use the applet's URLConnection or the built-in HTTP POST connection
	 */
	protected URLConnection getUrlConnection(String url) throws IOException
	{
		// Inside an applet, the browser's own URLConnection is used unless the configuration asks
		// for the built-in POST connection. The built-in connection gets this object as its event
		// listener.
		if (_orb.runningInApplet() && !_orb.config().get_HTTP_USE_BUILTIN()) {
			URLConnection c = (new URL(url)).openConnection();
			if (_orb.config().get_HTTPS_MSIE_QUERY())
			 	c.setAllowUserInteraction(true);
			return c;
		} else {
			HttpPostConnection conn = HttpPostConnection.openConnection(url);
			conn.setOrb(_orb);
			conn.setEventListener(this);
			return conn;
		}	
	}

	public String toString() 
	{
		if (this.host == null || this.port <= 0) 
			return "[HTTPSocket: closed]";
		else
			return "[HTTPSocket: host="+this.host+" port="+this.port+" connection="+(conn==null ? "closed" : conn.toString())+"]";
	}

	/*
	 * Converts text to base64
	 */
	
	private String toBase64(byte[] plain, int offset, int plen) 
	{
		initBase64Tables();
	
		// Make a buffer big enough for plain and padding
		int salen = (int) ( ((float)plen) * 1.33) + 4;
		// Capacity is about 4/3 of the input plus room for padding. For plen 30: 30 * 1.33 = 39.9,
		// giving 39 + 4 = 43, against 40 characters of actual output.
		StringBuffer sb = new StringBuffer(salen);
		int i = offset;
		// Encodes full 3-byte groups while more than 6 bytes remain, leaving the last 1 to 6 bytes
		// for the padding loop. For 8 bytes, this loop encodes 3 and the next loop encodes 3, then
		// 2.
		for(; i<offset+plen-6 ; ) {
			int b0 = 0xFF & ( (int) plain[i++]);
			int b1 = 0xFF & ( (int) plain[i++]);
			int b2 = 0xFF & ( (int) plain[i++]);
			sb.append( toBase64Table[ (b0 & 0xFC) >> 2 ] );
			sb.append( toBase64Table[ ( (b0 & 0x03) << 4 ) | ( (b1 & 0xF0) >> 4 ) ] );
			sb.append( toBase64Table[ ( (b1 & 0x0F) << 2 ) | ( (b2 & 0xC0) >> 6 ) ] );
			sb.append( toBase64Table[ ( (b2 & 0x3F) ) ] );
		}
		int b0 = 0, b1 = 0, b2 = 0;
		int pad = 0;
		for(; i<offset+plen; ) {
			// These will pad the last bytes
			pad = 0x0;
			b0 = 0xFF & ( (int) plain[i++]);
			if( i < offset+plen )
				b1 = 0xFF & ( (int) plain[i++]);
			else {
				b1 = 0x00;
				pad = 0x2;
			}
			if( i < offset+plen )
				b2 = 0xFF & ( (int) plain[i++]);
			else {
				b2 = 0x00;
				pad = pad==0 ? 0x1 : pad;
			}
			sb.append(
				toBase64Table[ (b0 & 0xFC) >> 2 ] +
				toBase64Table[ ( (b0 & 0x03) << 4 ) | ( (b1 & 0xF0) >> 4 ) ]
			);
			// pad 2 means only one input byte was left, so two '=' are added. pad 1 means two
			// bytes were left, so one output character plus '=' is added.
			if( pad == 0x2 )
				sb.append("==");
			else if( pad == 0x1 )
				sb.append(
					toBase64Table[ ( (b1 & 0x0F) << 2 )  | ( (b2 & 0xC0) >> 6 ) ] +
					"="
				);
			else
				sb.append(
					toBase64Table[ ( (b1 & 0x0F) << 2 ) | ( (b2 & 0xC0) >> 6 ) ] +
					toBase64Table[ ( (b2 & 0x3F) ) ]
				);
		}

		return sb.toString();
	
	}

	private byte[] fromBase64(String base64) 
	{
		char [] base64_ch = base64.toCharArray();
		int bytes;
		// Input whose length is not a multiple of four is rejected with null.
		if ((base64_ch.length % 4) != 0)
			return null;

		initBase64Tables();

		// With a length of 4k, this is 3k bytes, for example 12 characters give 9 bytes. The
		// buffer grows later if needed and is trimmed at the end.
		int approx_bytes = (int) ((float)base64_ch.length * 0.75);
		
		// This is mostly about whether approx_bytes is a +ve multiple
		// of 3 or not.
		switch (approx_bytes % 3) {
		case 0:
			bytes = approx_bytes;
			break;
		case 1:
			bytes = approx_bytes;
			break;
		case 2:
			bytes = approx_bytes - 1;
			break;
		default: // impossible case
			bytes = approx_bytes;
		}
			
		if (bytes < 3)
			bytes = 3;

		byte [] plain = new byte[bytes];

		int plainIndex = 0;
		int i = 0;

		while (i<base64_ch.length) {
			if (base64_ch[i] == '=')
				continue;
			byte c0, c1, c2, c3;
			int pad = 0;
			// Each character read skips padding and whitespace first
			try {
				char ch;
				while ((ch = base64_ch[i]) == '=' || ch == ' '|| ch == '\t' || ch == '\r' || ch == '\n')
					i++;
				c0 = fromBase64Table[ ch ];
				i++;
			} catch (ArrayIndexOutOfBoundsException e) {
				break;
			}

			try {
				char ch;
				while ((ch = base64_ch[i]) == '=' || ch == ' '|| ch == '\t' || ch == '\r' || ch == '\n')
					i++;
				c1 = fromBase64Table[ ch ];
				i++;
			} catch (ArrayIndexOutOfBoundsException e) {
				c1 = -1;
			}

			try {
				char ch;
				while ((ch = base64_ch[i]) == '=' || ch == ' '|| ch == '\t' || ch == '\r' || ch == '\n')
					i++;
				c2 = fromBase64Table[ ch ];
				i++;
			} catch (ArrayIndexOutOfBoundsException e) {
				c2 = -1;
			}

			try {
				char ch;
				while ((ch = base64_ch[i]) == '=' || ch == ' '|| ch == '\t' || ch == '\r' || ch == '\n')
					i++;
				c3 = fromBase64Table[ ch ];
				i++;
			} catch (ArrayIndexOutOfBoundsException e) {
				c3 = -1;
			}

			// A quartet cut short by the end of input becomes a shorter group. A missing c3 gives
			// 2 bytes and a missing c2 gives 1.
			if (c3 == -1) {
				pad = 1;
				c3 = 0;
			}
			if (c2 == -1) {
				pad = 2;
				c2 = 0;
			}
			if (c1 == -1) {
				pad = 3;
				c1 = 0;
			}

			// Doubles the buffer whenever fewer than three slots remain, so a full group always
			// fits.
			if (plainIndex > (plain.length-3)) {
				byte [] newPlain = new byte[plain.length << 1];
				System.arraycopy( plain, 0, newPlain, 0, plain.length );
				plain = newPlain;
			}
		    // For "TWFu", the indices are 19, 22, 5 and 46. The first byte is (19 << 2) | (22 >>
		    // 4) = 76 | 1 = 77.
		    plain[plainIndex++] = (byte) ((int) b640tobyte0Table[c0] | (int) b641tobyte0Table[c1]) ;
			if (pad < 2) {
				plain[plainIndex++] = (byte) ((int) b641tobyte1Table[c1] | (int) b642tobyte1Table[c2]) ;
				if (pad < 1) {
					plain[plainIndex++] = (byte) ((int) b642tobyte2Table[c2] | (int) c3) ; 	
				}
			}
		}

		// Truncate unused bytes if necessary
		if (plainIndex < plain.length) {
			byte [] newPlain = new byte[plainIndex];
			System.arraycopy( plain, 0, newPlain, 0, plainIndex );
			plain = newPlain;
		}
		return plain;
	
	}

	/*
	 * Tables used for converting to and from base64
	 */

	private void initBase64Tables()
	{

	// Tables are built lazily on first use and then kept for the life of the object.
	if (toBase64Table != null) return; // tables already initialised

	String base64_alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	toBase64Table = new String[base64_alphabet.length()];
	for(int i=0; i<base64_alphabet.length(); i++)
		toBase64Table[i] = base64_alphabet.substring(i,i+1);
	
	// Characters outside the alphabet, '=' among them, map to 0.
	fromBase64Table = new byte[256];
	byte b;
	for(int i=0; i<256; i++){
		if( i >= 'A' && i <= 'Z' )
			b = (byte) (i - 'A');
		else if( i >= 'a' && i <= 'z' )
			b = (byte) (26 + (i - 'a'));
		else if( i >= '0' && i <= '9' )
			b = (byte) (52 + (i - '0'));
		else if( i == '+' )
			b = 62;
		else if( i == '/' )
			b = 63;
		else
			b = 0;
			fromBase64Table[ i ] = b;
	}

	b640tobyte0Table = new byte[64];
	b641tobyte0Table = new byte[64];
	b641tobyte1Table = new byte[64];
	b642tobyte1Table = new byte[64];
	b642tobyte2Table = new byte[64];
	// Each table holds the part of a 6-bit value that lands in a given output byte, already
	// shifted into position.
	for( int i=0 ; i<64 ; i++ ) {
	b640tobyte0Table[i] = (byte) (i << 2);
	b641tobyte0Table[i] = (byte) (((i & 0x30) >> 4) & 0xFF);
	b641tobyte1Table[i] = (byte) (((i & 0x0F) << 4) & 0xFF);
	b642tobyte1Table[i] = (byte) (((i & 0x3C) >> 2) & 0xFF);
	b642tobyte2Table[i] = (byte) (((i & 0x03) << 6) & 0xFF);
	}

	}

}
