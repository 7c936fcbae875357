/*
 * Builds message XML in memory and parses received XML into the same kind of tree, so a node can
 * be queried or rendered with toString. Parsing goes through createNode and then fromElement
 * recursively, which fills the tree through setAttr and addNode. Rendering goes through toString
 * and then write recursively, with escape applied to text and attribute values. Attributes,
 * children and content are all created lazily, and a null field reads as empty.
 */
package com.lanvebex.lcajnavmessage.xml;

import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An XML element of the messages exchanged with the graph applets: a tag, attributes (kept in
 * the order they are set), child elements and a text content. toString gives the XML text.
 */
public class AppletXmlNode {
	protected String _tag;
	/**
	 * _attributes holds the values and _attrorder the names in first-set order; setAttr creates
	 * both together and keeps them in step.
	 */
	protected Hashtable _attributes;
	protected Vector _attrorder;
	protected Vector _children;
	/**
	 * Null means no text; write then emits a self-closing tag when there are no children either.
	 */
	protected String _content;

	public AppletXmlNode(String tag) {
		_tag = tag;
	}

	public AppletXmlNode(String tag, String content) {
		this(tag);
		_content = content;
	}

	/**
	 * Reads the root element of an XML text; null when the text is no XML.
	 */
	public static AppletXmlNode createNode(String data) {
		if (data == null)
			return null;
		return createNode(new StringReader(data));
	}

	/**
	 * Reads the root element of an XML stream; null when the stream is no XML.
	 */
	public static AppletXmlNode createNode(Reader r) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External entities are switched off; a parser that rejects one of these features
			// throws, and the catch below then returns null, as for bad XML.
			dbf.setValidating(false);
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Element root = db.parse(new InputSource(r)).getDocumentElement();
			return (root == null) ? null : fromElement(root);
		} catch (Exception e) {
			// Every failure, including an empty or cut-off text, ends here as null.
			return null;
		}
	}

	private static AppletXmlNode fromElement(Element e) {
		AppletXmlNode node = new AppletXmlNode(e.getTagName());
		NamedNodeMap attrs = e.getAttributes();
		// Attributes are copied in the order the DOM map lists them, and that becomes their output
		// order.
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			node.setAttr(a.getNodeName(), a.getNodeValue());
		}
		StringBuffer text = null;
		NodeList list = e.getChildNodes();
		// Only element, text and CDATA children are read; comments and processing instructions are
		// dropped.
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				node.addNode(fromElement((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (text == null)
					text = new StringBuffer();
				// Text around child elements is joined into one content. Example: <a> x <b/> y
				// </a> gives the text " x  y ", trimmed to "x  y".
				text.append(n.getNodeValue());
			}
		}
		// Whitespace-only text leaves _content null, so indentation does not become content.
		if (text != null && text.toString().trim().length() > 0)
			node._content = text.toString().trim();
		return node;
	}

	/**
	 * Adds a child element (null is ignored) and returns this node.
	 */
	public AppletXmlNode addNode(AppletXmlNode node) {
		if (node != null) {
			if (_children == null)
				_children = new Vector();
			_children.addElement(node);
		}
		return this;
	}

	public String getTag() {
		return _tag;
	}

	public boolean tagIs(String tag) {
		// A node without a tag matches only a null argument.
		return (_tag != null) ? _tag.equals(tag) : (tag == null);
	}

	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		_content = content;
	}

	/**
	 * Sets an attribute; a null value removes it. Returns this node.
	 */
	public AppletXmlNode setAttr(String name, String value) {
		if (name == null)
			return this;
		if (_attributes == null) {
			_attributes = new Hashtable();
			_attrorder = new Vector();
		}
		if (value == null) {
			_attributes.remove(name);
			_attrorder.removeElement(name);
		} else {
			// Setting a name again keeps its first position: setting a, then b, then a again
			// renders a before b.
			if (!_attributes.containsKey(name))
				_attrorder.addElement(name);
			_attributes.put(name, value);
		}
		return this;
	}

	public AppletXmlNode setAttr(String name, int value) {
		return setAttr(name, Integer.toString(value));
	}

	public String getAttr(String name, String defVal) {
		String v = (_attributes == null || name == null) ? null : (String) _attributes.get(name);
		return (v == null) ? defVal : v;
	}

	public boolean attrIs(String name, String value) {
		String v = getAttr(name, null);
		// An absent attribute never matches, even when value is null.
		return (v != null) && v.equals(value);
	}

	public Enumeration getAttributeNames() {
		return (_attrorder == null) ? new Vector().elements() : _attrorder.elements();
	}

	/**
	 * The values of the attribute name of the children of tag (any tag when null).
	 */
	public Enumeration getAttrValues(String tag, String name) {
		Vector v = new Vector();
		for (Enumeration e = getChildren(); e.hasMoreElements();) {
			AppletXmlNode child = (AppletXmlNode) e.nextElement();
			if (tag == null || child.tagIs(tag)) {
				// Children of the tag that lack the attribute add nothing, so the result may be
				// shorter than the child list.
				String val = child.getAttr(name, null);
				if (val != null)
					v.addElement(val);
			}
		}
		return v.elements();
	}

	public Enumeration getChildren() {
		return (_children == null) ? new Vector().elements() : _children.elements();
	}

	/**
	 * The children of tag (all of them when null).
	 */
	public Vector getChildren(String tag) {
		Vector ret = new Vector();
		for (Enumeration e = getChildren(); e.hasMoreElements();) {
			AppletXmlNode child = (AppletXmlNode) e.nextElement();
			if (tag == null || child.tagIs(tag))
				ret.addElement(child);
		}
		return ret;
	}

	/**
	 * The children of tag (any tag when null) whose attribute name is value (is set, when the
	 * value is null).
	 */
	public Vector getChildren(String tag, String name, String value) {
		Vector ret = new Vector();
		for (Enumeration e = getChildren(); e.hasMoreElements();) {
			AppletXmlNode child = (AppletXmlNode) e.nextElement();
			if (tag == null || child.tagIs(tag)) {
				// A null name never matches, since getAttr returns null for it.
				String v = child.getAttr(name, null);
				if (v != null && (value == null || v.equals(value)))
					ret.addElement(child);
			}
		}
		return ret;
	}

	public AppletXmlNode getFirstChild() {
		return (_children == null || _children.isEmpty()) ? null : (AppletXmlNode) _children.firstElement();
	}

	public int countChildren() {
		return (_children == null) ? 0 : _children.size();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		write(buf);
		return buf.toString();
	}

	private void write(StringBuffer buf) {
		buf.append('<').append(_tag);
		for (Enumeration e = getAttributeNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			// Values are written between double quotes, which escape turns into &quot;; names are
			// written as they are.
			buf.append(' ').append(name).append("=\"").append(escape(getAttr(name, ""))).append('"');
		}
		// Example: a node a with no children and null content renders as <a/>, while content ""
		// gives <a></a>.
		if (countChildren() == 0 && _content == null) {
			buf.append("/>");
			return;
		}
		buf.append('>');
		// Content is written before the children, so mixed text and elements come back text first,
		// whatever their order when parsed.
		if (_content != null)
			buf.append(escape(_content));
		for (Enumeration e = getChildren(); e.hasMoreElements();)
			((AppletXmlNode) e.nextElement()).write(buf);
		buf.append("</").append(_tag).append('>');
	}

	private static String escape(String s) {
		// Characters are handled one at a time, so an & already present is escaped once more:
		// "a&amp;b" becomes "a&amp;amp;b", and "1<2" becomes "1&lt;2".
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
