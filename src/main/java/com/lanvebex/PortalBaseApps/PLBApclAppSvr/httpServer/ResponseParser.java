package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.HttpCookie;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.HttpCookieHelper;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 *	ResponseParser
 *  Response in the HTTP protocol
 */
public class ResponseParser
{
  ServerOutputStream out   = null;
  int                status  = 200;
  String             message = null;
  Hashtable          headers = null;
  boolean            error   = false;
  String             _RootURI= "";
  
  /**
   * Constructor
   */
  public ResponseParser(ServerOutputStream out) 
  {
    this.out = out;
    headers  = new Hashtable();
  }
  
  /**
   * Set a header
   */
  public void setHeader(String key, String value)
  {
    // Once an error has been sent every setter is ignored, so headers and status stay as they were
    // at that moment until reset().
    if (key==null || value == null || error)
     	return;
    // Headers are keyed by exact name, so a second put with the same key replaces the first;
    // addCookie keeps its cookies in the one Set-Cookie entry, a header line each.
    headers.put(key,value);
  }

  /**
   * Set a header
   */
  public void setIntHeader(String key, int value)
  {
    String svalue = String.valueOf(value);
    if (!error)
       setHeader(key,svalue);
  }

  /**
   * Set a header date
   */
  public void setDateHeader(String key, long value)
  {
  	// English locale and a GMT zone keep the day and month names and the hour in the form HTTP
  	// dates use, whatever the platform defaults are.
  	SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
  	sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    if (!error)
     	setHeader(key,sdf.format(new Date(value)));
  }

  /**
   * Get the hashtable corresponding to the header
   */
  public Hashtable getHeaders()
  {
    return headers;
  }
  
  /**
   * Set Content length in the header
   */
  public void setContentLength(int len)
  {
    if (!error)
     	setIntHeader("Content-length", len);
  }
  
  /**
   * Set the content type in the header
   */
  
  public void setContentType(String type)
  {
    if (!error)
      setHeader("Content-type",type);
  }
  
  /**
   * Get the stream
   */
  public ServerOutputStream getOutputStream() throws IOException
  {
    return(out);
  }

  /**
   * Get the writer
   */
  public PrintWriter getWriter() throws IOException
  {
    return out.getWriter();
  }

  /**
   * get the character chain
   */
  public String getCharacterEncoding()
  {
    return null;
  }
  
  /**
   * Add a cookie
   */
  public void addCookie(HttpCookie c)
  {
    if (c!=null)
      setHeader("Set-Cookie",(headers.containsKey("Set-Cookie") ? headers.get("Set-Cookie")+"\r\nSet-Cookie: " : "")+HttpCookieHelper.formatHeaderString(c));
  }
  
  /**
   * Check if contain the header
   */
  public boolean containsHeader(String key)
  {
    return( headers.containsKey(key));
  }
  
  /**
   * Set status of the response
   */
  public void setStatus(int status, String message)
  {
  	if (!error)  
  	{
    	this.status = status;
    	this.message = message;
  	}
  }
  
  /**
   * Set status 
   */
  public void setStatus(int status)
  {
  	if (!error)  
  		this.status = status;
  }
  
  /**
   * 	getSatus line
   */
  public String getStatusLine()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("HTTP/1.1 ");
    sb.append(String.valueOf(status));
    sb.append(" ");
    // With no message set this appends the text "null", for example "HTTP/1.1 200 null".
    sb.append(message);
    
    return sb.toString();
  }

  /**
   * send an error of status to the client
   */
  public void sendError(int status, String message) throws IOException
  {
    if (!error)
    {
    	this.status = status;
    	this.message = message;
      commitOnError();
    }
  }

  /**
   * send an error of status to the client
   */
  public void sendError(int status) throws IOException
  {
    if (!error)
    {
     	this.status = status;
      commitOnError();
    }
  }

  /**
   * Commit on error
   */
  public void commitOnError()
  {
    // Only sets the flag; nothing is written here, the status line and headers go out when the
    // stream first writes, flushes or closes.
    error = true;
  }
  
  
  /**
   * Send a redirection
   */
  public void sendRedirect(String location)
   throws IOException
  {
    PESTrace.println("sendRedirect to location="+location);
    // The root URI is prefixed as plain text, so "/app" plus "/x" gives "/app/x" and no slash is
    // added or removed.
    setHeader("Location", _RootURI+location);
    setStatus(302);
  }
  
  /**
   * encode an url
   */
  public String encodeUrl(String url)
  {
    return null;
  }
  
  /**
   * Encode a redirection
   */
  public String encodeRedirectUrl(String url)
  {
    return null;
  }
  
  /**
   * Reset
   */
  
  public void reset()
  {
      status = 200;
      message = null;
      // A new table is built rather than cleared, so a table obtained earlier from getHeaders()
      // keeps its old entries.
      headers = null;
      headers = new Hashtable();
      error = false;
      
  }
  
  /**
   * Setting the root URI 
   * @param rootURI
   */
  public void setRootURI(String rootURI)
  {
  	if(rootURI!=null) 
  		_RootURI = rootURI;
  }
}
