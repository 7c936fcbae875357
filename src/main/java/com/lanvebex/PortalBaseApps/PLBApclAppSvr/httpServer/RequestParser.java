/*
 * Parses one HTTP request in the constructor: the request line, then header lines up to the first
 * blank line, then the jsessionid cookie and the query-string parameters. The body is left in the
 * stream until a caller asks for it, as form parameters through initializePostValues, as bytes
 * through getInputStream, or as text through getReader. All three read the same stream position,
 * so only one of them can consume the body. Sessions come from one static manager shared by every
 * request.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSession;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSessionManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.Session;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.HttpCookie;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.HttpCookieHelper;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.URLDecoder;
import com.lanvebex.system.protocol.ContainerIF;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class RequestParser
{

	/**
	 * Holds the body stream once getInputStream has built it, so later calls return the same
	 * object.
	 */
	InputStream     bodyStream = null;
	ServerInputStream	input = null;
	Socket	 		socket = null;
	/**
	 * Keys are upper-cased header names; values keep everything after the colon, including the
	 * leading space.
	 */
	Hashtable		headers = new Hashtable(); 
 	protected String		method = null;
	protected String		request_uri = null;
	protected String		http_version = null;
	DataInputStream	dataInput = null;
	BufferedReader	bufreader = null;
	protected Hashtable		parameters = new Hashtable();	
	/**
	 * Set after the first parameter access so a form body is parsed at most once.
	 */
	boolean			postValueInitialized = false;
	Hashtable		attributes = new Hashtable();
	private static HttpSessionManager sessionMan = new HttpSessionManager();
	private String m_cookiesessionid = null;
	private String m_pathsessionid = null;
	
	ContainerIF cif = null;

	public RequestParser(Socket socket_, ServerInputStream input_)
	{
		String line = null;		
		input = input_;
		socket = socket_;
		boolean more = true;
		// Wrapping input around dataInput makes header parsing and later body reads share one
		// position in the socket stream.
		dataInput = new DataInputStream(input);
		input = new ServerInputStream(dataInput);
		
		// read request line
		//TO BE CHANGED TO NON DEPRECATED METHOD
		try {
			// readLine returns null at end of stream, and parseRequestLine turns null or an empty
			// line into empty method, URI and version.
			line = dataInput.readLine();
		}
		catch (Exception e)
		{
			line = "";            
		}
		
		PESTrace.println("[parseRequestLine] "+line);
		parseRequestLine(line);
		line = "";

		// The loop stops at a blank line, end of stream or a read error, leaving any body unread.
		while(more) {
			try {
				line = dataInput.readLine();
				
				if( line == null || line.equals("") ) {
					more = false;
				}
				else {
					PESTrace.println("[header] "+line+":");
					parseHeader(line);
				}
			}
			catch (Exception e)
			{
				line = "";
				more = false;
			}
		}

		HttpCookie[] cookie = this.getCookies();
		HttpCookie temp;
		// Only the first cookie named exactly "jsessionid" (case-sensitive) is used.
		for (int jj=0;jj<cookie.length;jj++)
		{
			if ( cookie[jj].getName().equals("jsessionid"))
			{
				temp = cookie[jj];
				m_cookiesessionid = temp.getValue();
				m_pathsessionid = temp.getPath();
				break;
			}//end if
		}//end for
		// Query parameters are parsed now; a form body is parsed only on the first parameter
		// access.
		construct_parameters();

		// The reader wraps the same stream, so reading text from it consumes the body.
		bufreader = new BufferedReader(new InputStreamReader(dataInput));
	}
	
	public void dump()
	{
	}

	public void setContainer(ContainerIF cif_)
	{
		cif = cif_;
	}
	//
	//   JAVA SERVLET METHODS
	//

        public int getContentLength()
        {
                if(headers.containsKey("CONTENT-LENGTH"))
                {
                        // A non-numeric value yields -1 through StringToInt, the same as an absent
                        // header.
                        int ret =  this.StringToInt(((String)headers.get("CONTENT-LENGTH")).trim());
                        return ret;
                }
                else
                {
                        return -1;
                }
                
        }

        public String getContentType()
        {
                if(headers.containsKey("CONTENT-TYPE"))
                {
                        return (String)headers.get("CONTENT-TYPE");
                }
                else
                {
                        // An empty string rather than null lets initializePostValues call trim
                        // without a null check.
                        return "";
                }
                
        }

        public String getProtocol()
        {
                return http_version;
        }

        public String getScheme()
        {
                return "http";
        }

        public String getServerName()
        {

                String ret;

                if(headers.containsKey("HOST"))
                {
                        ret =  (String)headers.get("HOST");
                        ret.trim();
                        int index = ret.indexOf(":");
                        if(index != -1)
                        {
                                // The stored value keeps the space after the colon, which
                                // substring(1, ...) drops: " localhost:8080" gives "localhost".
                                ret = ret.substring(1,index);
                        }
                        else
                        {
                                ret = ret.substring(1,ret.length());
                        }

                        return ret;
                }
                else
                {
                        return "";
                }
        }

        public int getServerPort()
        {

                String ret;

                if(headers.containsKey("HOST"))
                {
                        ret =  (String)headers.get("HOST");
                        int index = ret.indexOf(":");
                        if(index != -1)
                        {
                                // " localhost:8080" gives 8080. A Host without a colon gives 80,
                                // and no Host header gives -1.
                                ret = ret.substring(index + 1,ret.length());
                                return StringToInt(ret);
                        }
                        else
                        {
                                return 80;
                        }

                }
                else
                {
                        return -1;
                }
        }


	public String getRemoteAddr()
	{
		return socket.getInetAddress().getHostAddress();

	}

	public String getRemoteHost()
	{
		return ServicesManager.getSandBoxServices().getHostName(socket.getInetAddress());
	}


	public ServerInputStream getInputStream() throws IOException
	{
		// With a Content-Length, up to that many bytes are copied into memory in 4096-byte reads;
		// an early end of stream leaves a shorter body. Without one, the live stream is returned.
		if (bodyStream == null)
		{
			int len = getContentLength();
			if (len >= 0){
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int j=0;
				try
				{
					while (j < len)
					{
						// The min caps the last read at the remaining length so bytes past the
						// body stay unread: length 5000 reads 4096, then 904.
						int n = input.read(buf, 0, Math.min(buf.length, len - j));
						// stop when the stream ends before the announced length
						if (n < 0)
							break;
						body.write(buf, 0, n);
						j += n;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				bodyStream = new ServerInputStream(new ByteArrayInputStream(body.toByteArray()));
			}
			else{
				try
				{
					bodyStream = input;
				} catch (Exception e)
				{
					e.printStackTrace();
					bodyStream = null;
				}
			}
		}
		return (ServerInputStream)bodyStream;
	}

	public void dumpParameters() {
		int i;
		PESTrace.println("**** Dumping Parameters ****");
		Enumeration names = getParameterNames();
		while(names.hasMoreElements()) {
			String name = (String)names.nextElement();
			PESTrace.println("Parameter:"+name);
			String[] values = getParameterValues(name);
			for(i=0;i<values.length;i++) {
				PESTrace.println("value["+i+"]:"+values[i]);
			}
		}
		PESTrace.println("**** End Dumping Parameters ****");
	}

	public String getParameter(String name) {
		initializePostValues();
		String result = null;

		try {
			// A missing name throws NullPointerException, which is caught, giving null; a repeated
			// name gives its first value.
			result = (String) ((Vector)parameters.get(name)).elementAt(0);
		} catch (Exception e) {
		}
		PESTrace.println("getParameter: name="+name+" and value="+result);
		return result;
	}

	public String[]			getParameterValues(String name) {
		initializePostValues();

		try {
			Vector tmp = (Vector) parameters.get(name);
			String[] ret = new String[tmp.size()];
			for(int i=0;i<tmp.size();i++)
				ret[i] = (String)tmp.elementAt(i);
			return ret;
		} catch (Exception e) {
		}

		// A missing name gives an empty array, not null.
		return new String[0];
	}


 	public Enumeration getParameterNames() {
		initializePostValues();
		// Running initializePostValues first makes form-body names appear here as well.
		return parameters.keys();
 	}

 	public Object getAttribute(String key)
	{
		return attributes.get(key);
	}

	public BufferedReader getReader() throws IOException
	{
		return bufreader;
	}

	public String getCharacterEncoding()
	{
		return null;
	}

	 public HttpCookie[] getCookies()
	 {
                String TMP = null;
                if(headers.containsKey("COOKIE"))
                {	
                        TMP =  (String)headers.get("COOKIE");
                }

		HttpCookie[] rcookies = new HttpCookie[0];
                if(TMP != null)
                {
                        StringTokenizer st = new StringTokenizer(TMP,";");
                        // The array is sized from countTokens, so every ";"-separated part gets a
                        // parsed cookie; with no Cookie header an empty array is returned.
                        HttpCookie[] cookies = new HttpCookie[st.countTokens()];
		    	int i = 0;
			while (st.hasMoreTokens())
                        {
                                cookies[i++] = HttpCookieHelper.parseHeaderString(st.nextToken());
                        }
			rcookies = cookies;
                }
		
		return rcookies;
	 }

 	public String getMethod()
	{
		return method;
	}

 	public String getRequestURI()
	{
		// POST keeps the query part in the URI. Other methods cut at the first "?", so "/a/b?x=1"
		// gives "/a/b".
		if ( getMethod().equals("POST") )
			return request_uri;
		else {
			int qsindex;
			if ( (qsindex = request_uri.indexOf("?")) == -1)
				qsindex = request_uri.length();
		    return request_uri.substring(0, qsindex);
		}
	}

	 public String getQueryString()
	 {
	 	String retstr;
	 	// Works for any method. It gives null with no "?" and "" when "?" is the last character.
	 	int iind = request_uri.indexOf("?");
	 	if (iind != -1)
		{
			retstr = request_uri.substring(iind +1, request_uri.length());
		}
	 	else
		{
			retstr = null;
		}
	 	return retstr;
	 }
 	public String getRemoteUser() { return null; }
 	public String getAuthType() { return null; }

	public String getHeader(String key)
	{
		// Upper-casing the key matches how parseHeader stores names.
		return (String)headers.get(key.toUpperCase());
	}

	public int getIntHeader(String key)
	{
		int ret = -1;
		try {
			// Unlike getHeader, the key is used as given, so it must already be upper case to find
			// a stored header; otherwise the result is -1.
			ret =  this.StringToInt((String)headers.get(key));
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}

	public long getDateHeader(String key)
	{
		long date = -1;
		String tmp = (String)headers.get(key.toUpperCase());
		if (tmp != null) {
			try {
				// The RFC 1123 date form; trimming removes the space kept after the colon, and a
				// parse failure leaves -1.
				SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
				fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
				Date t = fmt.parse(tmp.trim());
				date = t.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public Enumeration getHeaderNames()
	{
		return headers.keys();
	}

	public HttpSession getSession() {
		return getSession(true);
	}

	public HttpSession getSession(boolean create) {
		Session sess = null;
		// The id comes from the cookie read in the constructor, or from a session created earlier
		// on this request.
		String sessid = getRequestedSessionId();

		if ( sessid != null )
		{
			//we retrieve the session from the session manager
			sess = sessionMan.getSession(sessid);
			if (sess != null)
			{
				sess.touch();
			}
		}

		if ( sess == null && create )
		{
			sess = sessionMan.createSession();
			if (sess != null)
			{	
				// Storing the new id makes later getRequestedSessionId and getSession calls on
				// this request reuse the session.
				m_cookiesessionid = sess.getId();
				PESTrace.println("New HTTPSession created with id=" + m_cookiesessionid);
				HttpCookie my_cook = new HttpCookie("jsessionid",sess.getId());
				my_cook.setVersion(0);
				//we set the path, so that this cookie is sent to all the servlets of the
				//container
				String path = "/";
				my_cook.setPath(path);
				m_pathsessionid = path;
			}//end if
		}//end if

		return sess;
	}

	public String getRequestedSessionId() {
			return m_cookiesessionid;
	}

	public boolean isRequestedSessionIdValid() {
		boolean ret= false;
		return ret;
	}

	public boolean isRequestedSessionIdFromCookie() {
	 	return false;
	}

	public boolean isRequestedSessionIdFromUrl() {
	 	return false;
	}

	//Other Methods   
	 
	 public void parseRequestLine(String ln)
	{	
		// The first space ends the method and the last starts the version: "GET /a%20b?x=%41
		// HTTP/1.0" gives GET, "/a b?x=%41" and HTTP/1.0.
		if( ln != null && ln.length() > 0 && ln.indexOf(" ") > 0 )
		{
			int index1 = ln.indexOf(" ");
		int index2 = ln.lastIndexOf(" ");
		method = ln.substring(0, index1);
		PESTrace.println("[method] "+method+":");
			request_uri = ln.substring(index1+1, index2);
			PESTrace.println("[Before decode request_uri] "+request_uri+":");
		// The query string stays as sent: its names and values are decoded one by one.
		int query = request_uri.indexOf("?");
		request_uri = query < 0 ? URLDecoder.decode(request_uri) : URLDecoder.decode(request_uri.substring(0, query)) + request_uri.substring(query);
			PESTrace.println("[after decode request_uri] "+request_uri+":");
		http_version = ln.substring(index2+1 , ln.length());		
			PESTrace.println("[http_version] "+http_version+":");	
	}
	else
	{
		method = "";
		request_uri = "";
		http_version = "";
	}
	 }

	 /** This function parses the header lines and puts the values in the
	  *  headers hashtable.	 
	 */
	  public void parseHeader(String hln)
	  {
			if( hln != null  && hln.length() >= 1 )
			{
					// The header is split at the first colon, so "Host: a:80" gives name "Host"
					// and value " a:80". A repeated name keeps its last value.
					int i = hln.indexOf(":");
					String header_name = hln.substring(0,i);
					String header_value = hln.substring(i+1,hln.length());
				headers.put(header_name.toUpperCase(), header_value);
		}
	  }
	
	 public int StringToInt(String s)
	 {
		// Any unparsable text, including null, gives -1 after printing the stack trace.
		int ret=-1;
		try {
			ret = Integer.parseInt(s);
		} catch (Exception e) {
			e.printStackTrace();
			ret=-1;
		}

		return ret;
	 }
	 
	private void construct_parameters() {
	 	// A URI of length 0 or 1, such as "/", cannot hold a query and is skipped.
	 	if ( request_uri != null && request_uri.length() > 1 )
		{
			//before there could be query string values
			int index1 = request_uri.indexOf("?");
			if (index1 != -1)
			{
				parseStringForParameter(request_uri.substring(index1+1, request_uri.length()));
			}
		}
	}			

	private void initializePostValues() {
		// Only a POST whose trimmed Content-Type equals "application/x-www-form-urlencoded"
		// qualifies, so a type carrying a charset parameter is not parsed. The flag is set even
		// when this test fails.
		if ( (! postValueInitialized) && getMethod().equals("POST")
				&& getContentType().trim().compareTo("application/x-www-form-urlencoded") == 0 )
		{
			PESTrace.println("initializePostValues()");
	        String string_from_stream = null;

	        try
			{
				StringBuffer sb = new StringBuffer();
				int maxread = getContentLength();

				// Each byte becomes one char until Content-Length is reached. An absent length of
				// -1 reads nothing and gives an empty string.
				while(sb.length() < maxread)
				{
					int c = dataInput.read();
					if (c < 0)
						break;
					sb.append((char)c);
				}

				string_from_stream = sb.toString();
	        }
			catch (Exception nre) 
			{
				nre.printStackTrace();
				string_from_stream = "";
			}

			parseStringForParameter(string_from_stream);
		}

		postValueInitialized = true;
	}// end of initializePostValues()

	/**
	 * "a=1&b=2&a=3" gives a:[1,3] and b:[2]. Pieces without "=" are dropped, and decoding happens
	 * after splitting, so an encoded "%26" stays inside its value.
	 */
	protected void parseStringForParameter(String param)
	{
		PESTrace.println("[parameters] "+param);
		if ( param.length() > 0 )
		{
			//technically all parametrs start with a '&' so we
			//skip the char '&' if at position 0...
			int prev_and_index = -1;
			int and_index = param.indexOf("&", prev_and_index+2); 

			while(and_index != -1)
			{
				String pair = param.substring(prev_and_index+1, and_index);
				int equal_index = pair.indexOf("=");
				if (equal_index != -1)
				{
					String key = URLDecoder.decode(pair.substring(0, equal_index), "UTF-8");
					String value = URLDecoder.decode(pair.substring(equal_index+1, pair.length()), "UTF-8");
					Vector list = null;
					//key and value could be duplicate...
					if ( parameters.containsKey(key) == false)
					{ 
						list = new Vector(0);
						parameters.put(key, list);
					}
					else
					{
						list = (Vector)parameters.get(key);
					}

					list.addElement(value);
				}
				prev_and_index = and_index;
				// The next search starts just after the previous "&", and each pair runs between
				// two of them.
				and_index = param.indexOf("&", prev_and_index+1); 
			}//xendwhile

			// The piece after the last "&", or the whole string when there is none, is handled
			// here.
			String pair = param.substring(prev_and_index+1, param.length());
			int equal_index = pair.indexOf("=");
			if (equal_index != -1)
			{
				String key = URLDecoder.decode(pair.substring(0, equal_index), "UTF-8");
				String value = URLDecoder.decode(pair.substring(equal_index+1, pair.length()), "UTF-8");
					Vector list = null;
				if ( parameters.containsKey(key) == false)
				{ 
					list = new Vector(0);
					parameters.put(key, list);
				}
				else
				{
					list = (Vector)parameters.get(key);
				}
				list.addElement(value);
			}
		}//xendif
	}
	 
}
