package com.lanvebex.catweb.net.url.protocol.remotefile;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;
import com.lanvebex.catweb.base.net.url.util.PortalURLCache;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface{

	protected URLConnection openConnection(URL u)  throws IOException {

		// The split URL is re-parsed from the string kept in the portal URL cache for this URL
		// object.
		URLConnection conn = 
			new  RemoteFileURLConnection(u,
					getSplitPortalURL(
							PortalURLCache.getInstance().getURLString(u))); 

		// Connected eagerly, so authentication and server launch failures surface here as
		// IOException.
		conn.connect();
		return conn;

	}
	
    /** creates a url connection without asking url string to the
     * URL stream
     * @param sl : SplitPortalURL valid object
     * return the URLconnection instanciation
     **/
    public URLConnection openConnectionWithoutURL(SplitPortalURL sl)  throws IOException {
        
    	// No URL is attached, so getURL() on this connection returns null.
    	URLConnection conn = 
        new  RemoteFileURLConnection(null,
           sl);

	    conn.connect();
        return conn;
	    
    } //openConnectionWithoutURL
    
    /** to get resource mime type, method conventionnaly redefined by 
     *  httphandler, filehandler, httpshandler
     * 
     * @param sl : a splitportalurl object
     * return mime type as a string format 
     */		
    public String getContentType(SplitPortalURL sl) {
	
	// MIME type is looked up by data extension only; an unregistered extension gives null.
	PortalMIMETypes res = 
	    PortalRegistry.getMIMETypesForExtension(sl.getDataExtension());
	if (res != null) {
	    return res.getType();
	}
	return null;
	
    } //getContentType

} //Handler
