/*
 * Builds one HTML start tag with its attributes and writes it to a byte stream, a writer or a
 * buffer; toString uses the buffer path. Attributes live in a Hashtable, so they come out in the
 * table's key order rather than the order they were added, and setting a name again replaces its
 * value. Containers extend this class to add children and an end tag.
 */
package com.lanvebex.catweb.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class HtmlComponent implements HtmlEntity
{

	private Hashtable hashAttributes;
	protected String tag = null;
	private HtmlContainer parent = null;

	public static final String NO_VALUE = " ";

	public static final String BR = "BR";
	public static final String HR = "HR";
	public static final String INPUT = "INPUT";
	public static final String IMG = "IMG";
	public static final String LINK = "LINK";
	public static final String META = "META";
	public static final String PARAM = "PARAM";

	public HtmlComponent()
	{
		hashAttributes = new Hashtable();
	}

	public HtmlComponent(String tag)
	{
		hashAttributes = new Hashtable();
		setTag(tag);
	}

	public HtmlComponent(String tag, String cssClass)
	{
		this(tag);
		addAttribute("CLASS", cssClass);
	}

	/**
	 * Hashtable rejects null, so a null name or value throws NullPointerException.
	 */
	public void addAttribute(String name, String value)
	{
		hashAttributes.put(name, value);
	}

	public void removeAttribute(String name)
	{
		hashAttributes.remove(name);
	}

	public Enumeration getAttributes()
	{
		return hashAttributes.keys();
	}

	public String getAttribute(String name)
	{
		return (String)hashAttributes.get(name);
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	/**
	 * Only the opening part, for example "<IMG"; writeTo adds the attributes and the closing
	 * bracket.
	 */
	public String getTag()
	{
		return new StringBuffer().append('<').append(tag).toString();
	}

	/**
	 * Package-private, so only classes in this package, such as the container's add methods, set
	 * the parent.
	 */
	void setParent(HtmlContainer parent)
	{
		this.parent = parent;
	}

	public HtmlContainer getParent()
	{
		return parent;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		writeTo(buffer);
		return buffer.toString();
	}

	/**
	 * Writes nothing when no tag is set. Each value goes through the encoder and is wrapped in
	 * single quotes, giving for example <IMG BORDER='0'> and a newline. Bytes use the platform
	 * default charset. An IOException is printed and swallowed, so part of the tag may already be
	 * written.
	 */
	public void writeTo(OutputStream stream)
	{
		if (tag == null)
		{
			return;
		}
		try
		{
			stream.write(getTag().getBytes());
			for (Enumeration e = getAttributes(); e.hasMoreElements();)
			{
				String name = (String)e.nextElement();
				stream.write(' ');
				stream.write(name.getBytes());
				stream.write('=');
				stream.write('\'');
				stream.write(HtmlUtilEncode.encodeAsHTMLValue(getAttribute(name)).getBytes());
				stream.write('\'');
			}
			stream.write('>');
			stream.write('\n');
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void writeTo(StringBuffer buffer)
	{
		if (tag == null)
		{
			return;
		}
		buffer.append(getTag());
		for (Enumeration e = getAttributes(); e.hasMoreElements();)
		{
			String name = (String)e.nextElement();
			buffer.append(' ');
			buffer.append(name);
			buffer.append("='");
			buffer.append(HtmlUtilEncode.encodeAsHTMLValue(getAttribute(name)));
			buffer.append('\'');
		}
		buffer.append(">\n");
	}

	public void writeTo(PrintWriter writer)
	{
		if (tag == null)
		{
			return;
		}
		writer.write(getTag());
		for (Enumeration e = getAttributes(); e.hasMoreElements();)
		{
			String name = (String)e.nextElement();
			writer.write(' ');
			writer.write(name);
			writer.write("='");
			writer.write(HtmlUtilEncode.encodeAsHTMLValue(getAttribute(name)));
			writer.write('\'');
		}
		writer.write(">\n");
	}
}
