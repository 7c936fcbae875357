/*
 * Static string encoders for writing text into generated HTML: one for attribute values and page
 * text, and one for JavaScript string literals. Each walks the text once, appends the escaped form
 * of certain characters to a StringBuffer, and leaves all other characters unchanged.
 */
package com.lanvebex.catweb.html;

/**
 * Encodes text to be written in generated HTML pages.
 */
public class HtmlUtilEncode
{
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private HtmlUtilEncode()
	{
	}

	/**
	 * Encodes a text to be written as an attribute value, quoted with single
	 * or double quotes: the characters &amp;, &lt;, &gt;, " and ' become
	 * character references. A null text gives an empty string.
	 */
	public static String encodeAsHTMLValue(String text)
	{
		// Passing false keeps spaces and new lines as they are, so an attribute value is not
		// filled with markup; "a<b" gives "a&lt;b".
		return encodeAsHTML(text, false);
	}

	/**
	 * Encodes a text to be written in a page: the characters &amp;, &lt;,
	 * &gt;, " and ' become character references; with <code>spaces</code>,
	 * spaces are written as non-breaking spaces and new lines as line breaks,
	 * so that the text is shown as it is. A null text gives an empty string.
	 */
	public static String encodeAsHTML(String text, boolean spaces)
	{
		if (text == null)
			return "";
		// The extra 16 characters of capacity leave room for a few expansions before the buffer
		// has to grow.
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&#39;");  break;
				// With spaces set, "a  b" becomes "a&nbsp;&nbsp;b", so runs of spaces are not
				// collapsed when the page is shown.
				case ' ':  sb.append(spaces ? "&nbsp;" : " "); break;
				// Only \n becomes a line break; the \r of a Windows line end is kept as it is.
				case '\n': sb.append(spaces ? "<BR>" : "\n"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Encodes a text to be written inside a JavaScript string literal, quoted
	 * with single or double quotes, in an HTML page: backslashes, quotes and
	 * line breaks are escaped, and &lt;, &gt; and &amp; are written as
	 * JavaScript escapes so that the page markup cannot be closed from
	 * inside the string. A null text gives an empty string.
	 */
	public static String encodeAsJsStringInHTML(String text)
	{
		if (text == null)
			return "";
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'");  break;
				case '"':  sb.append("\\\""); break;
				case '\n': sb.append("\\n");  break;
				case '\r': sb.append("\\r");  break;
				case '\t': sb.append("\\t");  break;
				// Example: the text "</b>" comes out as "\x3C/b\x3E", which has no literal angle
				// bracket in the page source.
				case '<':  sb.append("\\x3C"); break;
				case '>':  sb.append("\\x3E"); break;
				case '&':  sb.append("\\x26"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}
}
