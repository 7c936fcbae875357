/*
 * Turns vpm URLs into connections: openConnection looks up the URL's cached string, splits it,
 * builds a VpmURLConnection and connects it before returning it, so authentication or
 * server-launch failures surface as IOException here. getContentType maps the data extension to a
 * MIME type through the portal registry.
 */
package com.lanvebex.catweb.net.url.protocol.vpm;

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
 * Handler for the VPM protocol
 */
public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface {
	
	
	protected URLConnection openConnection(URL u) throws IOException {
		URLConnection res = new VpmURLConnection(u, getSplitPortalURL(PortalURLCache.getInstance().getURLString(u)));
	    res.connect();
		return res;
	}
	
	public String getContentType(SplitPortalURL splitURL)
	{
		PortalMIMETypes mt = PortalRegistry.getMIMETypesForExtension(splitURL.getDataExtension());
		if(mt != null)
		{
			return mt.getType();
		}
		// Extensions without a registered MIME type yield null rather than a default type.
		return null;
	}

}
