package com.lanvebex.catweb.net.url.protocol.portalsystemresource;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

/**
 * this class provides a URL connection for portal system resources
 * URL connection.
 *
 */

public class PSRURLConnection extends URLConnection {
     
  private Trace trace = Trace.getInstance("PSRURLConnection");

  private String dataname;
    
  /**
   * The resource name is the URL's file part, query included.
   */
  protected PSRURLConnection(URL u) { 
    super(u);
	trace.println("PSRURLConnection - constructor");
    trace.println("..... host = " + u.getHost());
	trace.println("..... file = " + u.getFile());
	trace.println("..... ref = " + u.getRef());
	dataname = u.getFile();
  }
 
  
  protected PSRURLConnection(SplitPortalURL sl){
    // No URL is attached, so getURL() on this connection returns null.
    super(null);
	trace.println("PSRURLConnection - constructor");
	trace.println("..... host = " + sl.getHost());
	trace.println("..... user = " + sl.getUsername());
	trace.println("..... data = " + sl.getDataOrigin()+"."+sl.getDataExtension());
	trace.println("..... query = " + sl.getQuery());
	// An origin "img/logo" with extension "gif" gives "img/logo.gif"; a null part becomes the text
	// "null".
	dataname = sl.getDataOrigin()+"."+sl.getDataExtension();
  }

  	
	/** Method disabled on portal system resources URL stream handler
	 * @exception IOException 
	 */
  public void connect() throws IOException {

  }
        
  
  /** Returns an input stream on the class resource named by the data name
   **/
  public InputStream getInputStream() throws IOException {
	    
	// Resolved relative to this class's package unless the name starts with '/'; returns null, not
	// an exception, when no resource matches.
	return getClass().getResourceAsStream(dataname); 

  }

 	
  /** output stream not supported on this kind of URL connection
   * @exception UnknownServiceException
   */
  public OutputStream getOutputStream() throws IOException {
		
	throw new UnknownServiceException("protocol doesn't support output");
	
  }

	
}
