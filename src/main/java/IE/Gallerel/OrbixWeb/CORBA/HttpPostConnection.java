package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.SSL.HttpsKeepAliveEntry;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.CompletionStatus;

/**
 *
 * This class represents a link between the ORB and 
 * the Http connection.
 * It facilitates sending requests on the Http channel.
 */
public class HttpPostConnection extends URLConnection
{
    /** The User-Agent string sent with each request.
    */
    public static final String Version = 
        "HttpPostConnection 0.1/" + _CORBA._ORBIX_VERSION;

    /** The ORB using this connection.
    */
    protected ORB orb;

    /** The HTTP keep-alive cache this connection will query.
    */
    protected HttpKeepAliveCache keepAliveCache;

    /** The URL we connect to.                    */
    protected String url;

    /**
     * URL components, that is, protocol://host:port/file, need 
     * all four.
     */
    private String urlProto = null;
    private String urlHost = null;
    private int urlPort = 0;
    private String urlFile = null;

    /** The HTTP connection that we try to reuse.  */
    protected HttpKeepAliveEntry conn;

    /**
     * Buffer for data to be written to the POST request (if output is enabled).
     */
     protected ByteArrayOutputStream bytes;

    /**
     * Hashtable of the request header fields (set by the client)
     */
    protected Hashtable reqProps;

    /**
     * Hashtable of the reply header fields (set during connection)
     */
    protected Hashtable hdrFields;

    /**
     * Content length as specified by the remote values for reply.
     */
    protected int contentLength;

    protected boolean doInput = true;
    protected boolean doOutput = false;

    /**
     * Event to which http event messages are to be rerouted
     */
    protected HttpEventListener event;

    /**
     * proxyHost is the HTTP proxy host, taken from the ORB or from
     * Java properties; null if no proxy is used.
     * @see #proxyPort
     */
    protected String proxyHost = null;

    /**
     * proxyPort is the HTTP proxy port, taken from the ORB or from
     * Java properties.
     * @see #proxyHost
     */
    protected int proxyPort = 0;

    protected static boolean sysPropProxyLoaded = false;
    protected static String sysPropProxyHost = null;
    protected static int sysPropProxyPort = 0;
    protected static byte[] backRbackN;

    /**
     * establish a HTTP connection to URL '<code>url</code>'<p>
     *
     * We set up content-type headers, accept and user agent options.<p>
     *
     * @param url the URL for this HTTP connection, eg http://host.example/
     *
     * @return a HTTP connection to URL
     *
     * @throws MalformedURLException if it cannot recognise the URL
     */
    public static HttpPostConnection openConnection(String url) 
        throws IOException
    {
        return new HttpPostConnection(url);
    }

    protected HttpPostConnection(String url) throws MalformedURLException
    {
        // The superclass constructor needs a URL, so a fixed one is passed. The real target is
        // parsed by setUrl into url and the urlXxx fields.
        super(new URL("http://localhost/"));

        setUrl(url);

        String up = getUrlProtocol();
        // Only http and https are accepted. setUrl has already lower-cased the protocol.
        if (!up.equalsIgnoreCase("http") && 
            !up.equalsIgnoreCase("https")) {
            throw new MalformedURLException("unknown protocol - " + up);
        }

        reqProps = new Hashtable();
        // These defaults go out with every request; a null value in setRequestProperty removes
        // one. Connection: Keep-Alive asks the server to leave the socket open for reuse.
        reqProps.put("Content-type",    "multipart/form-data");
        reqProps.put("User-Agent",      Version);
        reqProps.put("Connection",         "Keep-Alive");
        reqProps.put("Pragma",          "no-cache");
        reqProps.put("Accept",          "text/html, application/octet-stream, */*");

        hdrFields = new Hashtable();
    }

    public void setOrb(ORB o)
    {
        orb = o;
        // The ORB must be non-null, and it must be set before connect(), which uses
        // keepAliveCache.
        keepAliveCache = orb.getKeepAliveCache();
    }

    public void setDoInput(boolean b)
    {
        doInput = b;
    }

    /**
     * If false, a GET request is sent instead of a POST.
     */
    public void setDoOutput(boolean b)
    {
        doOutput = b;
    }

    public void setRequestProperty(String key, String value)
    {
        // A null value removes the header. sendBytes relies on this to drop Content-type for a GET
        // and Connection when going through a proxy.
        if ( value == null ) {
            reqProps.remove(key);
        } else {
            reqProps.put(key, value);
        }
    }

    public String getRequestProperty(String key)
    {
        return (String)reqProps.get(key);
    }

    /**
     * Ignored.
     */
    public void setUseCaches(boolean caches)
    {
    }

    /**
     * Ignored.
     */
    public void setDefaultUseCaches(boolean caches)
    {
    }

    /**
     * @return      the <code>URLConnection</code>'s content-type 
     *              header value, else null.
     */
    public String getContentType()
    {
        return (String)hdrFields.get("Content-Type");
    }

    /**
     * @return      the <code>URLConnection</code>'s content-length 
     *              header value, else -1.
     */
    public int getContentLength()
    {
        // This is 0 before any reply has been read. After a reply it is -1 if no Content-Length
        // header came.
        return contentLength;
    }

    /**
     * @return      an <code>InputStream</code> associated with the response.
     *
     * @see         java.io.InputStream
     */
    public InputStream getInputStream() throws IOException
    {
        return getReplyStream();
    }

    /**
     * @return      an <code>OutputStream</code> for the request body.
     *
     * @see         java.io.OutputStream
     */
    public OutputStream getOutputStream() throws IOException
    {
        // The body is buffered in memory and sent only when the reply is requested, so its size
        // can be sent as Content-length. Each call replaces the buffer, and earlier writes are
        // lost.
        if (!doOutput) {
            throw new IOException("need to call setDoOutput(true)");
        }
        bytes = new ByteArrayOutputStream();
        return bytes;
    }

    public String toString()
    {
        return "HttpPostConnection[url=" + url + "]";
    }

    public static synchronized void setHttpProxy(String host, int port)
    {
        _CORBA.Orbix.setHttpProxy(host, port);
    }

    /** set the listener for HTTP events
     */
    public void setEventListener(HttpEventListener lis)
    {
        event = lis;
    }

    /** connect to the HTTP server
     */
    public void connect() throws IOException
    {
        String phost;
        String pproto;
        int pport;

        // With a proxy, the socket always goes to the proxy over plain http, even for an https
        // URL. The current entry is kept only if it matches that target; otherwise the cache is
        // tried, and if that fails a new entry is made.
        getProperties();

        phost = proxyHost;
        if (phost==null)
        {
            pproto = getUrlProtocol();
            phost = getUrlHost();
            pport = getUrlPort();
        } else {
            pproto = "http";
            pport = proxyPort;
        }

        if (conn == null || 
            pport != conn.port || 
            !pproto.equals(conn.protocol) || 
            !phost.equalsIgnoreCase(conn.host)) {
            String key = keepAliveCache.connKey(pproto, phost, pport);
            if ( (conn=keepAliveCache.getConnFromCache(key))== null)
            {
                if (pproto.equalsIgnoreCase("https"))
                {
                    // The pproto check means only direct https targets get the SSL entry type.
                    conn = new HttpsKeepAliveEntry(keepAliveCache,
                                                   pproto, phost, pport);
                } else {
                    conn = new HttpKeepAliveEntry(keepAliveCache,
                                                  pproto, phost, pport);
                }
                // Only a newly made entry needs connect(); an entry from the cache already has its
                // socket.
                conn.connect();
            }
        }
    }
        
    /**
     * Writes the whole request: the request line, Host, every reqProps header, Content-length for
     * a POST, a blank line, then the buffered body.
     */
    protected void sendBytes() throws IOException
    {
        PrintStream out = new PrintStream(conn.getOutputStream());
        byte[] b = bytes.toByteArray();

        String postArgs = "";

        String reqLine;

        if (!doOutput) {
            reqLine = "GET ";
            // A GET has no body. Content-type is removed from reqProps, so it also stays off later
            // requests on this object.
            setRequestProperty("Content-type", null);
        } else {
            reqLine = "POST ";
            postArgs = "Content-length: " + (b.length) + "\r\n";
        }

        if (proxyHost==null) {
            reqLine += getUrlFile();
        } else {
            // A proxy needs the absolute URL in the request line; a direct server gets only the
            // path.
            reqLine += url;
            // Proxy-Connection must be used instead of just
            // 'Connection'
            String cs = getRequestProperty("Connection");
            setRequestProperty("Connection", null);
            setRequestProperty("Proxy-Connection", cs);
        }


        // HTTP/1.0 is requested. Host always carries the port, for example Host: server:80, and
        // names the target even when a proxy is used.
        String req=reqLine + " HTTP/1.0\r\n" +
                             "Host: " + getUrlHost() + 
                             ":" + getUrlPort() + "\r\n";

        // Get the request properties
        String key;
        Enumeration propEnum = reqProps.keys();
        while (propEnum.hasMoreElements())
        {
            key=(String)propEnum.nextElement();
            req += key + ": " + (String)reqProps.get(key) + "\r\n";
        }

        // append arguments
        req += postArgs;
        req += "\r\n";

        char[] chars = req.toCharArray();
        byte[] header = new byte[chars.length];
        // Each char is cut to its low byte, so header text must stay within ISO-8859-1.
        for (int i=0; i<chars.length; i++)
            header[i] = (byte)chars[i];
            
        if(backRbackN == null) 
        {
            backRbackN = new byte[2];
            backRbackN[0] = 0x0D;
            backRbackN[1] = 0x0A;
        }

        out.write(header, 0, header.length);
        out.write(b, 0, b.length);
    }

    protected InputStream getReplyStream() throws IOException
    {
        IOException ex = null;

        // With no output requested, an empty closed buffer makes sendBytes send a zero-length
        // body.
        if (bytes == null) {
            bytes = new ByteArrayOutputStream();
            bytes.close();
        }

        /** Loop running request up to 5 times. Intention is to cope with multiple
            redirects
        */
        for (int loopCount=0;loopCount<5;loopCount++)
        {
            // retrieve connection (if exists)
            connect();

            // other http operations with 'conn' should be synchronised
            synchronized (conn)
            {
                // lockInUse blocks until no other request holds the entry, then takes it out of
                // the cache table. On a 200 reply, HttpInputStream.close() releases it. At most
                // five passes run; if all five are redirects, the last redirect's IOException is
                // thrown.
                conn.lockInUse();
                try {
                sendBytes(); // send data based on values of proxyHost
            
                DataInputStream is = new DataInputStream(conn.getInputStream());
                String line = is.readLine ();
                
                if (line == null)
                {
                    throw new EOFException("got no reply from server or proxy");
                }
                

                /*
                 * Parse e.g. <code>HTTP/1.0 200 OK</code> into components.
                 */

                String code=""; /* e.g. "200" in example above */
                String msg= ""; /* e.g. "200 OK" in example above */
                
                try {
                    // For "HTTP/1.1 200 OK", characters 5..8 are "1.1 ", msg becomes "200 OK" and
                    // code becomes "200". Any 1.x minor digit is accepted. A line too short to
                    // index ends in ProtocolException via the catch.
                    if (!line.startsWith ("HTTP/"))
                        throw new ProtocolException("non-HTTP reply for URL "
                                                    +url
                                                    +": "
                                                    +line);
                    // only HTTP/1.x is accepted
                    if ( !"1".equals(line.substring(5,5+1)) ||
                            !".".equals(line.substring(6,6+1)) ||
                            !" ".equals(line.substring(8,8+1)) )
                    {
                        throw new ProtocolException("unsupported HTTP version in " +
                                                    "reply for URL "+url+": "+line);
                    }
                    msg=line.substring(9);
                    // the status code is the first three characters
                    // after "HTTP/x.x "
                    code=msg.substring(0,0+3);
                } catch(StringIndexOutOfBoundsException e) {
                    throw new ProtocolException("non-HTTP reply for URL "+
                                                url+": "+line);
                }
                
                // Reset for each reply so a redirect's length does not carry into the next pass;
                // -1 marks an absent Content-Length.
                contentLength = -1;
                // The socket is kept only if the server sends Keep-Alive. When both Keep-Alive and
                // Connection: close appear, whichever comes last decides.
                boolean keepAlive = false;
    
                while (true)
                {
                    line = is.readLine ();
                    if (line == null)
                    {
                        throw new ProtocolException("EOF before reply for URL "
                                  + url);
                    }
                    // An empty line, or one holding only a carriage return, ends the headers.
                    if (line.equals("") || line.equals("\r"))
                    {
                        break;
                    }
                    
                    try
                    {
                        // string format is 'key: value'.
                        int i=line.indexOf(": "); // find index of ': '
                        // Names are compared exactly, apart from the two Content-Length spellings.
                        // A line without ": " makes i -1, and substring then throws into the catch
                        // below.
                        String key = line.substring(0,0+i);    
                        String value = line.substring(i+2);
                        hdrFields.put(key, value);
                        if (key.equals("Content-length") || key.equals("Content-Length"))
                        {
                            contentLength = Integer.parseInt(value);
                        } else if (key.equals("Connection") && value.equals("close"))
                        {
                            keepAlive = false;
                        } else if (key.equals("Keep-Alive")) { 
                            keepAlive = true;
                            // The server's timeout restarts this entry's idle countdown.
                            conn.startTimer(value);
                        // other header fields are only stored
                        }
                    } catch (NumberFormatException e) {
                        throw new ProtocolException(
                            "badly formatted header field for URL "+url+": "+line);
                    } catch (StringIndexOutOfBoundsException e) {
                        // A second status line among the headers is skipped rather than rejected.
                        if (line.startsWith ("HTTP/"))
                        {
                            continue;
                        } else {
                            throw new ProtocolException(
                                "badly formatted header field for URL "+
                                 url+": "+line);
                        }
                    }
                }
                if (!keepAlive) {
                    // setInUse(false) reads this flag. A connection not kept alive is closed on
                    // release instead of going back into the cache.
                    conn.setCloseWhenDone(true);
                } else {
                    conn.setCloseWhenDone(false);
                }
    
                // check codes
                if ("404".equals(code)) {
                    if (contentLength > 0 )
                    {
                        // The error body is skipped so it is not left on the socket ahead of a
                        // later reply.
                        is.skip(contentLength);
                    }
    
                    throw new FileNotFoundException(url.toString() + 
                                                    ": " + msg);
            }
    
            if ("301".equals(code) || 
                     "302".equals(code) || 
                     "303".equals(code))
            {
                /* URL redirect */
                    
                String locn = (String)hdrFields.get("Location");
                // A redirect without a Location cannot be followed, and it ends the loop at once.
                if (locn == null ) {
                        throw new IOException(url.toString() + 
                                              ": " + 
                                              msg + 
                                              " (error: no Location provided by HTTP server)" );
                }
    
                /** notify the listener of the redirect
                 */
                if (event!=null) {
                    // The listener is told before the entry is closed and the URL replaced.
                    event.gotRedirect(url,locn);
                }    
    
                // Close this entry, as the URL is about to change; releasing it with
                // closeWhenDone closes it, as close() itself would wait for our own lock.
                conn.setCloseWhenDone(true);
                conn.setInUse(false);
                conn = null;
                    
                /** set the exception to be rethrown later if all
                 *  connects are unsuccessful.
                 */
                ex = new IOException(url + ": " + msg);
                String orgpost=""; // add query from original URL, if necessary
                int qm=locn.indexOf('?');
                int qmOrg=url.indexOf('?');
                if (qm<0 && qmOrg>0)
                    orgpost=url.substring(qmOrg);
    
                // The URL is parsed again, so the next connect() picks another entry if host, port
                // or protocol changed. A bad Location throws MalformedURLException.
                setUrl(locn + orgpost);
            } else if ("200".equals(code)) {
                // Only a 200 hands the socket to the caller. The returned stream holds the entry
                // until its close() releases it.
                return new HttpInputStream(conn,is,contentLength);
            } else {
                if (contentLength > 0 )
                {
                    is.skip(contentLength);
                }
    
                throw new IOException(url + ": " + msg);
            }
                } catch (IOException e) {
                    if (conn != null) {
                        conn.setCloseWhenDone(true);
                        conn.setInUse(false);
                    }
                    throw e;
                }
        }
    }
    // Reached only when every pass was a redirect, so ex holds the last one.
    if (ex != null)
            throw ex;
        else
            throw ExceptionHelper.new_INTERNAL(
                           ErrorMsgs.getMessage(10144, null),
                           10144,
                           CompletionStatus.COMPLETED_NO);
    }

    public String getUrlProtocol()
    {
        return urlProto;
    }

    public String getUrlHost()
    {
        return urlHost;
    }

    public int getUrlPort()
    {
        return urlPort;
    }

    public String getUrlFile()
    {
        return urlFile;
    }

    /**
     * This a method for reseting the <code>URL</code> of this
     * <code>URLConnection</code>
     * 
     * @param url The <code>URL</code> for this <code>
     *            URLConnection</code> instance to use.
     */
    public void setUrl(String url) throws MalformedURLException
    {
        this.url = url;
        // The old parts are cleared first, so a failed parse leaves none of the previous URL.
        urlProto = null;
        urlHost = null;
        urlPort = 0;
        urlFile = null;

        // the protocol precedes the first ':'
        int p = url.indexOf(":");
        if (p<=0) {
            throw new MalformedURLException("no protocol spec");
        }

        urlProto = url.substring(0, p).toLowerCase();
        url = url.substring(p+1);
        if (url.charAt(0)!='/' || url.charAt(1)!='/') {
            throw new MalformedURLException("no // before hostname");
        }

        url=url.substring(2);
        p = url.indexOf("/");
        if (p<=0)
        {
            urlHost = url;
            urlFile = "/";
        } else {
            urlHost = url.substring(0,p);
            urlFile= url.substring(p);
        }

        p=urlHost.indexOf(":");
        if (p<=0) {
            urlPort = urlProto.equals("https") ? 443 : 80;
        } else {
            try {
                urlPort = Integer.parseInt(urlHost.substring(p+1));
            } catch(NumberFormatException e) {
                throw new MalformedURLException("bad port: " +e);
            }
            urlHost = urlHost.substring(0, p);
        }
    }

    protected synchronized void getProperties()
    {
        // Once a proxy is found it is kept for this object; only a null proxyHost repeats the
        // search. A usable ORB setting, meaning a non-empty host and a non-zero port, wins over
        // system properties.
        if (proxyHost!=null) {
            return;
        }
        if (orb!=null) {
            String h = orb.getHttpProxyHost();
            int p    = orb.getHttpProxyPort();
            if (h!=null && !h.equals("") && p!=0) {
                proxyHost = h;
                proxyPort = p;
                return; // return as soon as value is found.
            }
        }

        // System properties are read once per JVM. The result, found or not, is held in the static
        // fields, so later changes to the properties are not seen.
        if (sysPropProxyLoaded) {
            proxyHost = sysPropProxyHost;
            proxyPort = sysPropProxyPort;
            return; // return as soon as value is found.
        }


        try {
            try {
            // http.proxyHost and http.proxyPort are tried first, then proxyHost and proxyPort. A
            // missing port defaults to 80. An unparsable http.proxyPort falls through to the
            // second pair.
            proxyHost = System.getProperty("http.proxyHost");
            proxyPort = Integer.parseInt(
                               System.getProperty("http.proxyPort", 
                                                  "80"));
                if (proxyHost!=null && !proxyHost.equals("") &&
                    proxyPort!=0)
                {
                    sysPropProxyHost   = proxyHost;
                    sysPropProxyPort   = proxyPort;
                    sysPropProxyLoaded = true;
                    return;
                }
            } catch(NumberFormatException e)
            { /* try again with old properties */ }

            proxyHost = System.getProperty("proxyHost");
            proxyPort = Integer.parseInt(
                            System.getProperty("proxyPort", 
                           "80"));

                if (proxyHost!=null && !proxyHost.equals("") &&
                    proxyPort!=0)
                {
                    sysPropProxyHost   = proxyHost;
                    sysPropProxyPort   = proxyPort;
                    sysPropProxyLoaded = true;
                    return;
                }
        } catch(Exception e) { }

        // If we get here then we either found invalid
        // port or couldnt find values for proxyHost and
        // proxyPort at all from either properties or
        // orb.
        proxyHost = null;
        // No proxy was found. The absence is cached too, so the properties are not read again.
        proxyPort = 0;
        sysPropProxyHost   = proxyHost;
        sysPropProxyPort   = proxyPort;
        sysPropProxyLoaded = true;
    }
}
