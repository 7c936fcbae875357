/*
 * Opens httpdriver connections for the portal. openConnection takes the URL's string from
 * PortalURLCache and splits it with the inherited getSplitPortalURL. openConnectionWithoutURL
 * starts from a SplitPortalURL the caller has already built. Both create an
 * httpdriverURLConnection and call connect before returning it. getContentType reports the
 * registry's type for "html" no matter which URL is passed in.
 */
package com.lanvebex.catweb.net.url.protocol.httpdriver;

import com.lanvebex.catweb.base.net.url.util.PortalURLCache;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class Handler extends com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler implements com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface
{
		
	private static	com.lanvebex.catweb.base.util.Trace trace	=	 com.lanvebex.catweb.base.util.Trace.getInstance("httpdriverURLConnection");

	protected URLConnection openConnection(URL url) throws IOException
	{
		// The split comes from the cached string instead of the URL object's own fields.
		URLConnection urlConnection=new httpdriverURLConnection(url, this.getSplitPortalURL(PortalURLCache.getInstance().getURLString(url)));						
		trace.println("------> inside httpdriver ");
		((httpdriverURLConnection)urlConnection).connect();
		trace.println("------> inside httpdriver after connect");
		trace.println("------> urlCOnnection:"+urlConnection);
		return urlConnection;
	}

	public URLConnection openConnectionWithoutURL(com.lanvebex.catweb.base.net.url.SplitPortalURL splitPortalURL) throws IOException
	{
		// No URL object exists on this path, so the connection receives null and must rely on the
		// split alone.
		URLConnection urlConnection=new httpdriverURLConnection(null, splitPortalURL);
		trace.println("------> inside httpdriver ");
		((httpdriverURLConnection)urlConnection).connect();
		trace.println("------> inside httpdriver after connect");
		trace.println("------> urlCOnnection:"+urlConnection);
		return urlConnection;
	}
	
	public String getContentType(com.lanvebex.catweb.base.net.url.SplitPortalURL splitPortalURL)
	{
		com.lanvebex.catweb.base.net.registry.PortalMIMETypes pmtTmp = null;
		pmtTmp=com.lanvebex.catweb.base.net.registry.PortalRegistry.getMIMETypesForExtension("html");		
		if (pmtTmp!=null)
			return pmtTmp.getType();
		else
			return null;
	}
	
	
		
}
