/*
 * Parses bean URLs into a SplitPortalURL and does not open connections. The protocol is the text
 * before "://". The data origin runs from after the slashes up to '?', with a trailing ".class" or
 * "/" removed. The query is split on '&' into arguments that keep their order. parseURL feeds this
 * split back into java.net.URL through setURL. getContentType looks up a MIME type for the split
 * URL's extension, defaulting to "class".
 */
package com.lanvebex.catweb.net.url.protocol.bean;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Handler extends com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler implements com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface
{
		
	private com.lanvebex.catweb.base.util.Trace trace	=	 com.lanvebex.catweb.base.util.Trace.getInstance("BeanHandler");				
		
	protected URLConnection openConnection(URL url) throws IOException
	{
		// Always throws, so anything that needs data from a bean URL has to work from
		// getSplitPortalURL instead.
		throw new IOException ("Not implemented by the bean handler protocol");
	}
				
	public com.lanvebex.catweb.base.net.url.SplitPortalURL getSplitPortalURL (String strURL)
	{
		trace.println("BeanHandler.getSplitPortalURL "+strURL);
		if (strURL==null)
			return null;
		
		int 	iStart=0;
		int 	index;
		com.lanvebex.catweb.base.net.url.SplitPortalURL splitPortalURL= new com.lanvebex.catweb.base.net.url.SplitPortalURL();
		if ((index=strURL.indexOf("://"))>0)
		{
			splitPortalURL.setProtocol(strURL.substring(iStart,index).trim());
			// skip the slashes following the protocol
			iStart	= index+3;
			while (strURL.charAt(iStart)=='/')
				iStart++;
			trace.println("protocol extracted");
		}		
		else
			return splitPortalURL;
		
		int iEnd	=	strURL.indexOf('?',iStart);
		if (iEnd<0)
			iEnd	=	strURL.length();
				
		// make sure that we do not have a trailing / or a finish .class
		String str = strURL.substring(iStart,iEnd);
		// The ".class" check ignores case, and only one trailing slash is removed.
		if (str.toLowerCase().endsWith(".class"))
				splitPortalURL.setDataOrigin(str.substring(0,str.length()-6));
		else if (str.endsWith("/"))
				splitPortalURL.setDataOrigin(str.substring(0,str.length()-1));
		else
				splitPortalURL.setDataOrigin(str);
		
		// Only true when a '?' was found, because iEnd otherwise equals the length.
		if (strURL.length()>iEnd)
		// more arguments
		{
			Hashtable	optArguments 	= new Hashtable(); 
			Vector		order 			= new Vector(); 
			
			str = strURL.substring(iEnd+1,strURL.length());
				
			StringTokenizer		st		= new StringTokenizer(str, "&"); 
			String 				argument;
			String				strTmp;
			while	(	st.hasMoreTokens()	)
			{
				argument=st.nextToken();
				// A token with no '=', or one starting with '=', is kept whole as the name with
				// the marker value; a repeated name overwrites the earlier value in the table but
				// is added to the order list again.
				if ((iEnd=argument.indexOf("="))>0)
				{
					strTmp	=	argument.substring(0,iEnd);
					optArguments.put(strTmp, argument.substring(iEnd+1));
					order.addElement(strTmp);
				}
				else
				{
					optArguments.put(argument, "PortalURLArgWithNullValue");
					order.addElement(argument);
				}
			}
			splitPortalURL.setOrderedArguments(optArguments, order);
		}
		// bean URLs carry no host
		trace.println("arguments extracted");
		// The host is forced to the empty string, so URLs built from this split have no host.
		splitPortalURL.setHost("");
		return splitPortalURL;
	}
	
	
	public String getContentType(com.lanvebex.catweb.base.net.url.SplitPortalURL splitPortalURL)
	{
		String strExtension = splitPortalURL.getDataExtension();
		if (strExtension==null)
			strExtension="class";
		com.lanvebex.catweb.base.net.registry.PortalMIMETypes pmtTmp = null;
		pmtTmp=com.lanvebex.catweb.base.net.registry.PortalRegistry.getMIMETypesForExtension(strExtension);		
		if (pmtTmp!=null)
			return pmtTmp.getType();
		else
			return null;
	}
	
	
	/**
	 * The whole spec is parsed again, and start and limit are ignored. The file becomes the origin
	 * plus "?" plus the query, and any fragment is dropped.
	 */
	protected void parseURL (URL url, String spec, int start, int limit)
	{
		// start and limit are only used for this trace; the whole spec is parsed below.
		trace.println("BeanHandler.parseURL "+spec.substring(start,limit));
		com.lanvebex.catweb.base.net.url.SplitPortalURL splitPortalURL=getSplitPortalURL(spec);		
		String strTmp="";
		if (splitPortalURL.getDataOrigin() != null)			
			strTmp=strTmp+splitPortalURL.getDataOrigin();
		if	(	splitPortalURL.getQuery() != null	)
			strTmp=strTmp+"?"+splitPortalURL.getQuery();
		// Passing null as the ref drops any fragment; the port comes from whatever the split
		// holds.
		setURL(url, splitPortalURL.getProtocol(), splitPortalURL.getHost(),splitPortalURL.getPort(), strTmp, null);
	}

	protected String toExternalForm (URL url)
	{
		return url.getProtocol() + "://" + url.getFile();
	}
		
}
