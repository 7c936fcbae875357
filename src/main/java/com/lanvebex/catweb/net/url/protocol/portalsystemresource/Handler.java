package com.lanvebex.catweb.net.url.protocol.portalsystemresource;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * <code>URLStreamHandler</code> class provides a portal URL handler for
 * parsing and opening portal system resources URLs
 *
 */
public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface{
     
    /**
     * Each call builds a new connection; nothing is fetched until the input stream is asked for.
     */
    protected URLConnection openConnection(URL u)  throws IOException {
        
	return new PSRURLConnection(u);
	    
    }
    
    /** creates a url connection without asking url string to the
     * URL stream
     * @param sl : SplitPortalURL valid object
     * return the URLconnection instanciation
     **/
    public URLConnection openConnectionWithoutURL(SplitPortalURL sl)  throws IOException {
        
	// The connection takes its resource name from the split URL's origin and extension.
	return new PSRURLConnection(sl);
	    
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
