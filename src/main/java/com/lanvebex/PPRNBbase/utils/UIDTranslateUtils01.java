/*
 * Holds the object's identity, set once in the constructor, and one current answer: either a
 * definition kind with its fields, or an error. Every init method and errorMessage first calls
 * reset, which clears all answer fields, and then sets only its own. getXMLStream renders whatever
 * is current into an XML string. It writes the error when one is set, otherwise the definition,
 * and otherwise only the root element.
 */
package com.lanvebex.PPRNBbase.utils;

import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds the XML answer of a translate service: the object (nickname, UID, type) and how the
 * viewer reaches its document, given by one of the initWithDefType methods (a URL, the bytes of
 * the document, a DMU utility with its parameters, a builder with its parameters and data, or a
 * file path on a host), or an error. A later init or error replaces the earlier one.
 */
public class UIDTranslateUtils01
{
	private String _nickname;
	private String _uid;
	private String _type;

	/**
	 * _defType becomes the Type attribute of Definition. _os and _utility change their attribute
	 * names with the kind (Host for Path, Builder for Builder). _data holds the URL, the Base64
	 * bytes, the builder data or the path.
	 */
	private String _defType;
	private String _os;
	private String _utility;
	private Hashtable _params;
	private String _data;
	private String _errorTag;
	private String _errorMessage;

	public UIDTranslateUtils01(String nickname, String uid)
	{
		this(nickname, uid, null);
	}

	public UIDTranslateUtils01(String nickname, String uid, String type)
	{
		_nickname = nickname;
		_uid = uid;
		_type = type;
	}

	/** The document is read at the URL. */
	public void initWithDefTypeUrl(String url)
	{
		reset("Url");
		_data = url;
	}

	/** The document is given in the answer itself (Base64). */
	public void initWithDefTypeStream(byte[] stream)
	{
		reset("Stream");
		// A null array gives an empty Data element rather than none. Every three bytes encode to
		// four Base64 characters.
		_data = (stream != null) ? Base64.getEncoder().encodeToString(stream) : "";
	}

	/** The document is made by the DMU utility of the OS, with the parameters. */
	public void initWithDefTypeDMU(String os, Hashtable params)
	{
		initWithDefTypeDMU(os, null, params);
	}

	public void initWithDefTypeDMU(String os, String utility, Hashtable params)
	{
		reset("DMU");
		_os = os;
		_utility = utility;
		_params = params;
	}

	/**
	 * The document is built by the builder of the OS from the parameters and the data (for
	 * instance a list of identifiers, one a line); builder and data may be null.
	 */
	public void initWithDefTypeBuilder(String os, Hashtable params, String data, String builder)
	{
		reset("Builder");
		_os = os;
		_params = params;
		_data = data;
		_utility = builder;
	}

	/** The document is the file at the path on the host ("NONE" for a UNC path). */
	public void initWithDefTypePath(String host, String path)
	{
		reset("Path");
		_os = host;
		_data = path;
	}

	/** The translation failed: the tag names the error, the message tells it. */
	public void errorMessage(String tag, String message)
	{
		// reset(null) clears any definition, so an error always replaces it, and a later init
		// clears the error again.
		reset(null);
		_errorTag = tag;
		_errorMessage = message;
	}

	public String getXMLStream()
	{
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<UIDTranslation");
		attribute(xml, "Nickname", _nickname);
		attribute(xml, "UID", _uid);
		attribute(xml, "Type", _type);
		xml.append(">\n");
		if (_errorTag != null || _errorMessage != null)
		{
			xml.append("  <Error");
			attribute(xml, "Tag", _errorTag);
			xml.append(">").append(escape(_errorMessage)).append("</Error>\n");
		}
		else if (_defType != null)
		{
			xml.append("  <Definition");
			attribute(xml, "Type", _defType);
			// For Path the host is written as Host, otherwise _os is written as OS. For example,
			// Path on host h gives Type="Path" Host="h".
			attribute(xml, "Path".equals(_defType) ? "Host" : "OS", _os);
			attribute(xml, "Builder".equals(_defType) ? "Builder" : "Utility", _utility);
			xml.append(">\n");
			if (_params != null)
			{
				// Parameters come out in Hashtable enumeration order, which is not defined. Each
				// key and value is turned into text with String.valueOf.
				for (Enumeration e = _params.keys(); e.hasMoreElements();)
				{
					Object key = e.nextElement();
					xml.append("    <Param");
					attribute(xml, "Name", String.valueOf(key));
					attribute(xml, "Value", String.valueOf(_params.get(key)));
					xml.append("/>\n");
				}
			}
			// Data is written only when set, so a DMU answer has no Data element.
			if (_data != null)
				xml.append("    <Data>").append(escape(_data)).append("</Data>\n");
			xml.append("  </Definition>\n");
		}
		xml.append("</UIDTranslation>\n");
		return xml.toString();
	}

	private void reset(String defType)
	{
		_defType = defType;
		_os = null;
		_utility = null;
		_params = null;
		_data = null;
		_errorTag = null;
		_errorMessage = null;
	}

	/**
	 * A null attribute is left out entirely rather than written empty.
	 */
	private static void attribute(StringBuffer xml, String name, String value)
	{
		if (value != null)
			xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	private static String escape(String s)
	{
		// Null becomes empty text, so an error without a message still gives an empty Error
		// element.
		if (s == null)
			return "";
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// The five XML special characters are replaced, so a<b & "c" becomes a&lt;b &amp;
			// &quot;c&quot;.
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
