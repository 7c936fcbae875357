/*
 * Holds an XML element tree in memory and converts it from and to text. parse drives a SAX parser
 * whose callbacks build nodes on a stack of open elements, attaching each new element to the one
 * below it. A parallel stack of text buffers becomes element contents when each element ends.
 * writeElement walks the tree recursively, writing attributes in insertion order and escaping
 * attribute values and text. The streamNode and toString methods only choose whether children are
 * written and whether lines are broken and indented.
 */
package com.lanvebex.catjsystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML element held in memory: a tag, attributes in the order they were set, a text
 * content and child elements. createNode reads a document into such a tree, and streamNode
 * writes a tree back as XML.
 */
public class CATXMLNode
{
	private String _tag;
	/**
	 * A LinkedHashMap, so attributes are written back in the order they were first set; setting an
	 * existing name again keeps its place.
	 */
	private final Map _attributes = new LinkedHashMap();
	private final Vector _children = new Vector();
	/**
	 * Null means no text; parse never stores an empty or blank string here.
	 */
	private String _content;

	public CATXMLNode(String tag)
	{
		_tag = tag;
	}

	/**
	 * Reads an XML file; returns its root element, or null when the file cannot be read or is
	 * not well-formed XML.
	 */
	public static CATXMLNode createNode(File file)
	{
		try
		{
			InputStream in = new FileInputStream(file);
			try
			{
				return parse(new InputSource(in));
			}
			finally
			{
				// The stream is closed in finally, so it is released when parsing fails too.
				in.close();
			}
		}
		catch (Exception e)
		{
			// Any failure, from a missing file to malformed XML, is reported on the standard error
			// stream and becomes a null result.
			System.err.println("CATXMLNode: cannot read " + file + ": " + e);
			return null;
		}
	}

	/**
	 * Reads an XML document; returns its root element, or null when the text cannot be read
	 * or is not well-formed XML.
	 */
	public static CATXMLNode createNode(Reader reader)
	{
		try
		{
			return parse(new InputSource(reader));
		}
		catch (Exception e)
		{
			System.err.println("CATXMLNode: cannot read XML: " + e);
			return null;
		}
	}

	private static CATXMLNode parse(InputSource source) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace support the parser reports a prefixed name such as "x:item" whole in
		// qName, which is the name every callback here uses.
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		SAXParser parser = factory.newSAXParser();
		final Vector stack = new Vector();
		final Vector texts = new Vector();
		// A one-slot array, because the anonymous handler can only capture final variables yet
		// must set the root.
		final CATXMLNode[] root = new CATXMLNode[1];
		parser.parse(source, new DefaultHandler()
		{
			public void startElement(String uri, String localName, String qName, Attributes attrs)
			{
				CATXMLNode node = new CATXMLNode(qName);
				for (int i = 0; i < attrs.getLength(); i++)
					node.setAttr(attrs.getQName(i), attrs.getValue(i));
				// The first element opened becomes the root; every later one is added as the last
				// child of the element on top of the stack.
				if (stack.isEmpty())
					root[0] = node;
				else
					((CATXMLNode) stack.lastElement()).addNode(node);
				stack.addElement(node);
				// Each open element has its own buffer, at the same depth as its node in stack.
				texts.addElement(new StringBuffer());
			}

			public void characters(char[] ch, int start, int length)
			{
				// SAX may split one run of text over several calls, so the pieces are appended.
				// Text before, between and after child elements lands in the same buffer, so
				// <a>x<b/>y</a> gives a the content "xy".
				if (!texts.isEmpty())
					((StringBuffer) texts.lastElement()).append(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName)
			{
				CATXMLNode node = (CATXMLNode) stack.remove(stack.size() - 1);
				// Trimming drops the indentation whitespace of pretty-printed files; a blank text
				// leaves the content null.
				String text = ((StringBuffer) texts.remove(texts.size() - 1)).toString().trim();
				if (text.length() > 0)
					node.setContent(text);
			}
		});
		return root[0];
	}

	public String getTag()
	{
		return _tag;
	}

	public void setTag(String tag)
	{
		_tag = tag;
	}

	public boolean tagIs(String tag)
	{
		return _tag.equals(tag);
	}

	/**
	 * Returns the value of an attribute, or the default when the attribute is not set.
	 */
	public String getAttr(String name, String defaultValue)
	{
		String value = (String) _attributes.get(name);
		return (value == null) ? defaultValue : value;
	}

	/**
	 * Returns the value of an attribute, or null when it is not set.
	 */
	public String getAttributeValue(String name)
	{
		return getAttr(name, null);
	}

	/**
	 * Tells whether an attribute is set to the given value.
	 */
	public boolean attrIs(String name, String value)
	{
		String actual = getAttr(name, null);
		// A null value asks whether the attribute is absent.
		return (actual == null) ? (value == null) : actual.equals(value);
	}

	/**
	 * Sets an attribute; a null value removes it.
	 */
	public void setAttr(String name, String value)
	{
		if (value == null)
			_attributes.remove(name);
		else
			_attributes.put(name, value);
	}

	public void setAttr(String name, int value)
	{
		setAttr(name, Integer.toString(value));
	}

	public void setAttributeValue(String name, String value)
	{
		setAttr(name, value);
	}

	/**
	 * Returns the names of the attributes, in the order they were first set.
	 */
	public Enumeration getAttributeNames()
	{
		// A copy of the names, so an enumeration in use is not disturbed by later setAttr calls.
		return new Vector(_attributes.keySet()).elements();
	}

	/**
	 * Returns the text of the element, or null when it has none.
	 */
	public String getContent()
	{
		return _content;
	}

	public void setContent(String content)
	{
		_content = content;
	}

	/**
	 * Appends a child element and returns it.
	 */
	public CATXMLNode addNode(CATXMLNode child)
	{
		_children.addElement(child);
		return child;
	}

	/**
	 * Appends a child element and returns it.
	 */
	public CATXMLNode addChild(CATXMLNode child)
	{
		return addNode(child);
	}

	public void removeNode(CATXMLNode child)
	{
		_children.removeElement(child);
	}

	public Enumeration getChildren()
	{
		// Enumerates a copy, so children may be added or removed while the caller walks the list.
		return ((Vector) _children.clone()).elements();
	}

	public int countChildren()
	{
		return _children.size();
	}

	/**
	 * Returns the first child element, or null when there is none.
	 */
	public CATXMLNode getFirstChild()
	{
		return _children.isEmpty() ? null : (CATXMLNode) _children.firstElement();
	}

	/**
	 * Writes the element and its children as XML, on one line.
	 */
	public void streamNode(Writer out) throws IOException
	{
		// A null step writes no line breaks and no indentation.
		writeElement(out, null, "", true);
	}

	/**
	 * Writes the element and its children as XML, one element a line, each level indented by
	 * one more step.
	 * @param step the indentation of one level.
	 */
	public void streamNode(Writer out, String step) throws IOException
	{
		writeElement(out, step, "", true);
	}

	/**
	 * Returns the element as XML.
	 * @param withChildren whether the children are written.
	 * @param step the indentation of one level.
	 */
	public String toString(boolean withChildren, String step)
	{
		StringWriter out = new StringWriter();
		try
		{
			// Without children the step is not used, and the element is written on one line.
			if (withChildren)
				writeElement(out, step, "", true);
			else
				writeElement(out, null, "", false);
		}
		catch (IOException e)
		{
			// a StringWriter does not fail
		}
		return out.toString();
	}

	public String toString()
	{
		return toString(true, null);
	}

	private void writeElement(Writer out, String step, String indent, boolean withChildren) throws IOException
	{
		out.write(indent);
		out.write('<');
		out.write(_tag);
		for (Enumeration e = getAttributeNames(); e.hasMoreElements(); )
		{
			String name = (String) e.nextElement();
			out.write(' ');
			out.write(name);
			out.write("=\"");
			out.write(escape((String) _attributes.get(name), true));
			out.write('"');
		}
		boolean children = withChildren && !_children.isEmpty();
		// An element with no content, and no children or children not wanted, is written
		// self-closed: a node "a" with attribute x set to 1 gives <a x="1"/>.
		if (!children && _content == null)
		{
			out.write("/>");
			if (step != null)
				out.write('\n');
			return;
		}
		out.write('>');
		// Content is written before the children, so mixed text read by parse comes back ahead of
		// all child elements.
		if (_content != null)
			out.write(escape(_content, false));
		if (children)
		{
			if (step != null)
				out.write('\n');
			for (int i = 0; i < _children.size(); i++)
				((CATXMLNode) _children.elementAt(i)).writeElement(out, step, (step == null) ? "" : indent + step, true);
			// The closing tag is indented only after children; otherwise it follows the content on
			// the same line.
			out.write(indent);
		}
		out.write("</");
		out.write(_tag);
		out.write('>');
		if (step != null)
			out.write('\n');
	}

	private static String escape(String text, boolean attribute)
	{
		StringBuffer buf = null;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			String replacement = null;
			switch (c)
			{
				case '&': replacement = "&amp;"; break;
				case '<': replacement = "&lt;"; break;
				case '>': replacement = "&gt;"; break;
				// Quotes need escaping only in attributes, which are written between double
				// quotes. Line breaks and tabs become character references there, because an XML
				// parser turns them into spaces inside attribute values. In text content they are
				// kept as they are.
				case '"': replacement = attribute ? "&quot;" : null; break;
				case '\n': replacement = attribute ? "&#10;" : null; break;
				case '\r': replacement = attribute ? "&#13;" : null; break;
				case '\t': replacement = attribute ? "&#9;" : null; break;
			}
			// The buffer is made only at the first character needing a replacement, copying the
			// characters before it; text with nothing to escape is returned as the same string.
			if (replacement != null && buf == null)
			{
				buf = new StringBuffer(text.length() + 16);
				buf.append(text, 0, i);
			}
			if (buf != null)
			{
				if (replacement != null)
					buf.append(replacement);
				else
					buf.append(c);
			}
		}
		return (buf == null) ? text : buf.toString();
	}
}
