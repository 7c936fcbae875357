/*
 * Classifies a browser from its User-Agent header into a type, a version number and a Windows
 * flag, and caches one immutable result per distinct header string. The constructor tries the
 * browser signatures in a fixed order and reads the version with number, which parses the leading
 * decimal at an offset. get locks the shared cache.
 */
package com.lanvebex.catjsystem;

import java.util.Hashtable;

/**
 * What the HTML renderers need to know of a browser, worked out from its User-Agent header.
 * Types: TYPE_IE (1) Internet Explorer, TYPE_NETSCAPE (2) Netscape 4 and older, TYPE_NATIVE (4)
 * the portal's own Java browser (ICEbrowser), TYPE_MOZILLA (5) Gecko browsers; TYPE_OTHER (0)
 * any other one.
 */
public class CATBrowserProperties
{
	public static final int TYPE_OTHER = 0;
	public static final int TYPE_IE = 1;
	public static final int TYPE_NETSCAPE = 2;
	public static final int TYPE_NATIVE = 4;
	public static final int TYPE_MOZILLA = 5;

	private static Hashtable _cache = new Hashtable();

	private final int _type;
	private final float _version;
	private final boolean _windows;

	private CATBrowserProperties(String iUserAgent)
	{
		String ua = iUserAgent;
		int type = TYPE_OTHER;
		float version = 0;
		int at;
		// MSIE is tested first because Internet Explorer headers also start with "Mozilla/".
		// "Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)" gives TYPE_IE with version 5.5.
		if ((at = ua.indexOf("MSIE ")) >= 0)
		{
			type = TYPE_IE;
			version = number(ua, at + 5);
		}
		else if ((at = ua.indexOf("ICEbrowser")) >= 0)
		{
			type = TYPE_NATIVE;
			int slash = ua.indexOf('/', at);
			if (slash >= 0)
				version = number(ua, slash + 1);
		}
		else if (ua.indexOf("Gecko") >= 0)
		{
			// Gecko headers also start with "Mozilla/5.0", so this test must come before the
			// Netscape one. "rv:1.7.12" gives 1.7 because number stops at the second dot.
			type = TYPE_MOZILLA;
			at = ua.indexOf("rv:");
			if (at >= 0)
				version = number(ua, at + 3);
		}
		else if (ua.startsWith("Mozilla/") && ua.indexOf("compatible") < 0)
		{
			// Reached only by "Mozilla/" headers without "compatible". "Mozilla/4.79 [en] (WinNT;
			// U)" gives 4.79, read from offset 8, just past the slash.
			type = TYPE_NETSCAPE;
			version = number(ua, 8);
		}
		_type = type;
		_version = version;
		// Any "Win" substring counts, so "Windows", "WinNT" and "Win98" all set the flag.
		_windows = ua.indexOf("Win") >= 0;
	}

	/** Reads the number, such as "5.5", that starts at the given index; 0 when there is none. */
	private static float number(String text, int start)
	{
		int end = start;
		boolean dot = false;
		// Takes digits and at most one dot: "5.5b" stops at 'b', and "1.7.12" stops at the second
		// dot.
		while (end < text.length() && (Character.isDigit(text.charAt(end)) || (!dot && text.charAt(end) == '.')))
		{
			if (text.charAt(end) == '.')
				dot = true;
			end++;
		}
		// Drops a dot with no digit after it, so "6." parses as 6.
		if (end > start && text.charAt(end - 1) == '.')
			end--;
		try
		{
			return (end > start) ? Float.parseFloat(text.substring(start, end)) : 0;
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Returns the properties of the browser of the given User-Agent header; null stands for an
	 * unknown browser.
	 */
	public static CATBrowserProperties get(String iUserAgent)
	{
		// A null header is cached under the empty string. That matches no signature, so it gives
		// TYPE_OTHER with version 0.
		String ua = (iUserAgent == null) ? "" : iUserAgent;
		// The lock makes lookup and put one step, so threads asking for the same header share one
		// object.
		synchronized (_cache)
		{
			CATBrowserProperties properties = (CATBrowserProperties) _cache.get(ua);
			if (properties == null)
			{
				properties = new CATBrowserProperties(ua);
				_cache.put(ua, properties);
			}
			return properties;
		}
	}

	/** Returns the type of the browser, one of the TYPE_ constants. */
	public int getType()
	{
		return _type;
	}

	/** Returns the version of the browser, such as 5.5; 0 when unknown. */
	public float getVersion()
	{
		return _version;
	}

	/** Tells whether the browser runs on Windows. */
	public boolean isWindows()
	{
		return _windows;
	}
}
