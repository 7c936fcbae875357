/*
 * Element with ordered children: it writes its own start tag, then each child in turn, then an end
 * tag and a newline, recursing through nested containers. Children are held in a vector; the add
 * methods record this container as their parent, and plain text is wrapped in an HtmlString first.
 * With a null tag only the children and the trailing newline are written, which groups content
 * without an element around it. The static toHTMLString escapes angle brackets.
 */
package com.lanvebex.catweb.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class HtmlContainer extends HtmlComponent
{
	protected Vector vecContent = new Vector();

	public static final String A = "A";
	public static final String APPLET = "APPLET";
	public static final String B = "B";
	public static final String BIG = "BIG";
	public static final String BLOCKQUOTE = "BLOCKQUOTE";
	public static final String BODY = "BODY";
	public static final String CENTER = "CENTER";
	public static final String FONT = "FONT";
	public static final String FORM = "FORM";
	public static final String FRAME = "FRAME";
	public static final String FRAMESET = "FRAMESET";
	public static final String H1 = "H1";
	public static final String H2 = "H2";
	public static final String H3 = "H3";
	public static final String H4 = "H4";
	public static final String H5 = "H5";
	public static final String H6 = "H6";
	public static final String HEAD = "HEAD";
	public static final String HTML = "HTML";
	public static final String I = "I";
	public static final String LI = "LI";
	public static final String NOFRAMES = "NOFRAMES";
	public static final String OL = "OL";
	public static final String OPTION = "OPTION";
	public static final String P = "P";
	public static final String SCRIPT = "SCRIPT";
	public static final String SELECT = "SELECT";
	public static final String SMALL = "SMALL";
	public static final String STRONG = "STRONG";
	public static final String STYLE = "STYLE";
	public static final String TABLE = "TABLE";
	public static final String TEXTAREA = "TEXTAREA";
	public static final String TITLE = "TITLE";
	public static final String TD = "TD";
	public static final String TR = "TR";
	public static final String UL = "UL";

	public HtmlContainer()
	{
	}

	public HtmlContainer(String tag)
	{
		super(tag);
	}

	public HtmlContainer(String tag, String cssClass)
	{
		super(tag, cssClass);
	}

	/**
	 * Sets the parent before storing, so getParent on the child returns this container.
	 */
	public void add(HtmlComponent component)
	{
		component.setParent(this);
		vecContent.addElement(component);
	}

	public void add(String text)
	{
		add(new HtmlString(text));
	}

	public void add(HtmlString component)
	{
		component.setParent(this);
		vecContent.addElement(component);
	}

	public int getNumComponents()
	{
		return vecContent.size();
	}

	/**
	 * Unlike add, this method and setComponentAt do not set the child's parent. The index must lie
	 * between 0 and the size, or Vector throws ArrayIndexOutOfBoundsException.
	 */
	public void insertComponentAt(HtmlComponent component, int index)
	{
		vecContent.insertElementAt(component, index);
	}

	public Enumeration getComponents()
	{
		return vecContent.elements();
	}

	/**
	 * Cast to the shared HtmlEntity type so that any stored child, tag or text, can be returned.
	 */
	public HtmlEntity getComponentAt(int index)
	{
		return (HtmlEntity)vecContent.elementAt(index);
	}

	public void removeComponent(int index)
	{
		vecContent.removeElementAt(index);
	}

	/**
	 * Removes only the first equal entry and leaves that child's parent as it was.
	 */
	public void removeComponent(HtmlComponent component)
	{
		vecContent.removeElement(component);
	}

	public void removeAllComponents()
	{
		vecContent.removeAllElements();
	}

	public void setComponentAt(HtmlComponent component, int index)
	{
		vecContent.setElementAt(component, index);
	}

	public void setComponentAt(String text, int index)
	{
		vecContent.setElementAt(new HtmlString(text), index);
	}

	/**
	 * Example: tag P gives </P>. The writers call this only when a tag is set.
	 */
	public String getEndTag()
	{
		return new StringBuffer().append("</").append(tag).append('>').toString();
	}

	/**
	 * Example: a P holding one text child writes <P>, a newline, the child's output, </P> and a
	 * newline. super.writeTo handles its own IOException for the start tag; this catch covers the
	 * end tag and the final newline.
	 */
	public void writeTo(OutputStream stream)
	{
		try
		{
			super.writeTo(stream);
			for (Enumeration e = getComponents(); e.hasMoreElements();)
			{
				HtmlEntity component = (HtmlEntity)e.nextElement();
				component.writeTo(stream);
			}
			if (tag != null)
			{
				stream.write(getEndTag().getBytes());
			}
			stream.write('\n');
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void writeTo(PrintWriter writer)
	{
		super.writeTo(writer);
		for (Enumeration e = getComponents(); e.hasMoreElements();)
		{
			HtmlEntity component = (HtmlEntity)e.nextElement();
			component.writeTo(writer);
		}
		if (tag != null)
		{
			writer.write(getEndTag());
		}
		writer.write('\n');
	}

	public void writeTo(StringBuffer buffer)
	{
		super.writeTo(buffer);
		for (Enumeration e = getComponents(); e.hasMoreElements();)
		{
			HtmlEntity component = (HtmlEntity)e.nextElement();
			component.writeTo(buffer);
		}
		if (tag != null)
		{
			buffer.append(getEndTag());
		}
		buffer.append('\n');
	}

	/**
	 * Replaces < first and > second, and null input comes back as null. Example: "a<b>" becomes
	 * "a&lt;b&gt;". Ampersands and quotes are left unchanged.
	 */
	public static String toHTMLString(String string)
	{
		return replace(replace(string, "<", "&lt;"), ">", "&gt;");
	}

	/**
	 * Returns the input unchanged when the pattern is absent. StringTokenizer treats the pattern
	 * as a set of single delimiter characters, so this works as a substring swap only for
	 * one-character patterns, which are all that toHTMLString passes.
	 */
	private static String replace(String string, String pattern, String replace)
	{
		String result = string;
		int loc = (string != null ? string.indexOf(pattern) : -1);
		if (loc != -1)
		{
			StringBuffer buf = new StringBuffer();
			// With returnDelims true each delimiter comes back as its own token and is swapped;
			// for example "a<b" gives "a&lt;b".
			for (StringTokenizer tokens = new StringTokenizer(string, pattern, true); tokens.hasMoreTokens();)
			{
				String token = tokens.nextToken();
				buf.append(token.equals(pattern) ? replace : token);
			}
			result = buf.toString();
		}
		return result;
	}
}
