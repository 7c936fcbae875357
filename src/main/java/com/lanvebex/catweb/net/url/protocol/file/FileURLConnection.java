/*
 * Reads file URLs for the browser. connect removes the query and, on Windows, normalizes leading
 * slashes and separators. It then resolves the File through BrowserServices and either builds an
 * HTML directory listing in memory or opens a buffered file stream, retrying once with the
 * URL-decoded path. getInputStream connects lazily. getContentLength also forces a connect so that
 * the length is filled in. getContentType works from the file extension through the portal
 * registry.
 */
package com.lanvebex.catweb.net.url.protocol.file;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileURLConnection extends URLConnection
{
	protected InputStream inputStream;
	protected int 		   length;
	private   String	   contentType;
	/**
	 * Only set when connect finds an existing file, so it stays 0 for directories.
	 */
	private   int 		   contentLength;
	
	private static com.lanvebex.catweb.base.util.Trace trace = com.lanvebex.catweb.base.util.Trace.getInstance("FileURLConnection");

	FileURLConnection(URL url)
	{
		super(url);
	}
	

	public void connect() throws IOException
	{
		trace.println("FileURLConnection.connect");

		String	strFile = url.getFile();

		trace.println("... getFile = " + strFile);
				
		// The query is not part of the path on disk.
		if(strFile.indexOf("?") >= 0)
			strFile = strFile.substring(0, strFile.indexOf("?"));


		// 2 = Windows
		if (com.lanvebex.catweb.tools.browser.BrowserServices.get().getOSTypeID() == com.lanvebex.catweb.tools.browser.BrowserServices.OSTYPE_WINDOWS)
		{  // strip leading slashes before a drive letter or a UNC path
			int len = strFile.length();
			if (len > 2)
			{
  			int i;
  			if (strFile.charAt(0) == '/')
  			{
					// Leaves i at the first non-slash character; "///C:/dir" gives i=3, charAt(4)
					// is ':' and the path becomes "C:/dir", then "C:\dir" below.
					for (i = 0; i < len ; i++)
					{
						if (strFile.charAt(i) != '/')
							break;
					}
					if ((i+1 < len) && (strFile.charAt(i+1) == ':'))
						strFile = strFile.substring(i);
					else if ((i+1 < len) && (strFile.charAt(i) == '\\') && (strFile.charAt(i+1) == '\\'))
						strFile = strFile.substring(i);
  			}
			}
			trace.println("... apres patch window = " + strFile);
			strFile = strFile.replace('/', File.separatorChar);
			trace.println("... apres replace = " + strFile);
	}
				
		File	fFile = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(strFile);							
				
		if	( fFile.isDirectory()	)
			{
			  String list[] = fFile.list();
			  // list() returns null when the directory cannot be read.
			  if	(	list == null	)
						throw	new FileNotFoundException	(	strFile	);
						
							setContentType	( "text/html"	);
								
							// The initial capacity allows about 200 characters of header plus 60
							// per entry.
							StringBuffer	sb	=	new StringBuffer	(	200 + 60 * list.length	);
							sb.append	(	"<title>Directory Listing</title>\n"	);
							sb.append	(	"<base href=\"file://localhost/"	);
							// Drops one leading slash so the base does not repeat the one after
							// "localhost"; the trailing slash added next makes the relative entry
							// links resolve inside the directory.
							sb.append	(	strFile.substring	(	strFile.charAt	(	0	) != '/' ? 0 : 1	)	);
							if	(	strFile.endsWith	(	"/"	)	) sb.append	(	"\">"	);
							else sb.append	(	"/\">"	);
							sb.append	(	"<h1>"	);
							sb.append	(	strFile	);
							sb.append	(	"</h1>\n<hr>\n"	);

							// True only when the system property file.hidedotfiles is set to
							// "true".
							boolean hideDotFiles = Boolean.getBoolean	(	"file.hidedotfiles"	);
							for	(	int	i = 0; i < list.length; i++	)
							{
								if	(	hideDotFiles == true &&	list[i].indexOf	(	'.'	) == 0	)
									continue;	// skip .dot files if hideDotFiles is enabled
								sb.append	(	"<a href=\""	);
								sb.append	(	escapeHtml	(	list[i]	)	);
								sb.append	(	"\">"	);
								sb.append	(	escapeHtml	(	list[i]	)	);
								sb.append	(	"</a><br>"	);
							}
												
							inputStream	=	new ByteArrayInputStream	(	sb.toString(	).getBytes(	)	);
						}
				else
				{
					if	(	fFile.exists	(	)	)
					{			
						// Recorded before opening, so a failed open still leaves the length set.
						setContentLength	(	((int) fFile.length())	);
					}									
					try {
					inputStream = new BufferedInputStream(com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(fFile));
					}
					catch (IOException e)
					{
						// retry with the URL-decoded path
						String str = com.lanvebex.catweb.base.net.url.util.URLDecoder.decode(strFile);
						System.out.println("not able to find  " + strFile + " trying to load " + str);
						File newFFile = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(str);
						inputStream = new BufferedInputStream(com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(newFFile));
					}
				}
				// Reached only on success, so after a failure the next getInputStream calls
				// connect again.
				connected = true;
	}


	private static String escapeHtml(String s)
	{
		// For example a&b"c becomes a&amp;b&quot;c.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}


	public synchronized InputStream getInputStream() throws IOException
	{
		if	(	!connected	)
			connect	(	);
		return inputStream;
	}


	public String getContentType()
	{
			if	(	contentType	== null	)
			{
				String	strFile = url.getFile	(	);

			// The extension is the text after the last dot anywhere in url.getFile(); a dot at
			// index 0 does not count.
			int	i	=	strFile.lastIndexOf	(	"."	);

			if	(	i	>	0	)
			{
				PortalMIMETypes pmtTmp = null;

				pmtTmp = com.lanvebex.catweb.base.net.registry.PortalRegistry.getMIMETypesForExtension	(	strFile.substring	(	i + 1	));
				if ( pmtTmp != null )
				{
					contentType=pmtTmp.getType();
				}
				// An unknown extension returns null here without the directory check below.
				return contentType;
			}
			else if	(	new File	(	strFile	).isDirectory	(	)	)
				contentType	=	"text/html";
			}

		// A directory listing built by connect has already set "text/html", which takes precedence
		// over the extension lookup.
		return contentType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}


	public int getContentLength()
	{
		try
		{
			getInputStream();
		}
		catch	(	Exception e	)
		{
			// Any failure to connect reports the length as unknown.
			return -1;
		}

		return contentLength;
	}


	protected void setContentLength	(	int	contentLength	)
	{
		this.contentLength = contentLength;
	}

}
