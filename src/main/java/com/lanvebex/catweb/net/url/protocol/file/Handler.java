/*
 * Chooses the connection for file URLs. A null, empty, "~" or "localhost" host is read locally
 * through FileURLConnection. Any other host is retried as an ftp URL with the same path and
 * fragment, and failure there becomes an IOException naming the original URL.
 */
package com.lanvebex.catweb.net.url.protocol.file;

import com.lanvebex.catweb.base.net.url.protocol.URLHandlerPublicConnection;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler implements URLHandlerPublicConnection
{
	public synchronized URLConnection openConnection (URL url) throws java.io.IOException
	{
			String host = url.getHost	(	);
	
			if	(	host != null
					&&
					host.equals	(	""	) == false
					&&
					host.equals	(	"~"	) == false
					&&
					host.equals	(	"localhost"	) == false
				)
			{
				URLConnection	urlconnection = null;

				try
				{
					// Try file transfer
					URL	urlTmp	=	new URL	(
										"ftp",
										host,
										url.getFile	(	)	+
										(	url.getRef(	) != null ?  "#" + url.getRef(	) : ""	)
									);

					urlconnection	=	urlTmp.openConnection	(	);
				}
				catch	(	java.io.IOException	ioe	)
				{
					// The ftp error is dropped so that callers always see the same message below.
					urlconnection	=	null;
				}
	
				if	(	urlconnection != null	)
					return urlconnection;
	
				throw	new java.io.IOException	( "Unable to connect to: " + url.toExternalForm(	)	);
			}
	
		return new FileURLConnection	(	url	);
	}
}
