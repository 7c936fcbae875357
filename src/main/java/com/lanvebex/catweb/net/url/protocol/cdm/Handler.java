package com.lanvebex.catweb.net.url.protocol.cdm;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;
import com.lanvebex.catweb.base.net.url.util.PortalURLCache;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Dedicaced handler to get a remote file using a corba data streamer
 * @see PortalURLStreamHandler
 */
public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface{
	
    /**
     * Open a connection on the remote file called by the URL.
     * 
     * @param urlspec the URL object to connect.
     */
    protected URLConnection openConnection(URL urlspec) throws IOException {
    	
    	PortalURLCache portalURLCache = PortalURLCache.getInstance();
    	
    	// The spec comes from the cache instead of the URL fields, because the URL object may not
    	// keep credentials and the query that the connection needs.
    	CdmURLConnection urlConnection = new CdmURLConnection(urlspec, getSplitPortalURL(portalURLCache.getURLString(urlspec)));
    	// The connection is opened here, so any authentication or server launch failure surfaces
    	// from openConnection.
    	urlConnection.connect();
    	return urlConnection;
    }

	/**
     * Return the body content type of the remote file accessible by the cdm URL.
     * @return the content type.
     * @see URLConnection
     * @see PortalMIMETypes
     */
	public String getContentType (SplitPortalURL splitPortalURL){
		// Unlike the bean handler there is no default here; a missing extension goes to the
		// registry lookup as null.
		PortalMIMETypes types = PortalRegistry.getMIMETypesForExtension(splitPortalURL.getDataExtension());
		return (types != null ? types.getType() : null);
	}
}
