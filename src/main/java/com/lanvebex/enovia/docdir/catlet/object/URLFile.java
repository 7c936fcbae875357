/*
 * Lets a URL pass where a File is expected: getPath, getAbsolutePath and toString return the URL
 * text unchanged.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import java.io.File;

/**
 * A document that is a URL and not a file on disk: its path is the URL text as given, so that
 * the editor command gets the URL.
 */
public class URLFile extends File
{
	private String url;

	public URLFile(String url)
	{
		super(url);
		this.url = url;
	}

	public String getPath()
	{
		return url;
	}

	public String getAbsolutePath()
	{
		return url;
	}

	public String toString()
	{
		return url;
	}
}
