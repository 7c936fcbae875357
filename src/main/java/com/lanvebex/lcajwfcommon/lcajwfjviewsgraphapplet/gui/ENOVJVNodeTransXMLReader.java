/*
 * Fills the properties of one model object from a SAX parse of its XML description. The handler
 * keeps a stack of open element names and the tag of the enclosing node or transition. Text under
 * that object is stripped of line breaks and tabs and passed to process. process maps
 * "objectTag.element" to a property name through _stringMap, or fills the newest display entry. At
 * the end of a transition, connect looks up its From and To ids among the model's objects and sets
 * both ends. All state lives on the reader; the handler only forwards to it.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML description of one node or transition, as the server answers an add or update,
 * and sets its properties on an object of the model, the way ENOVJVXMLConnector sets them on the
 * objects it creates: the text of an element of a &lt;node&gt; or &lt;transition&gt; goes to the property
 * the connector maps it to, and each &lt;display_property&gt; (its &lt;display_name&gt; and
 * &lt;display_value&gt;) to the "displayed_properties" vector, which the reader renews.
 * This class uses a SAX parser.
 */
public class ENOVJVNodeTransXMLReader
{
	/**
	 * The object whose properties are written; parse does nothing when it or the model is null.
	 */
	private Object _objToSetProps = null;
	private ENOVJVSDMModel _model = null;
	/**
	 * Names of the elements open at the current point of the parse; the top one receives the
	 * character data.
	 */
	private Stack _elementStack = new Stack();
	/**
	 * "node" or "transition" while inside one of them, else null.
	 */
	private String _objectTag = null;
	/**
	 * Keys are the object tag and the element name joined by a dot; values are model property
	 * names. The constructor fills it.
	 */
	private Hashtable _stringMap = new Hashtable();

	private static final String _node = "node";
	private static final String _transition = "transition";
	private static final String _display_property = "display_property";
	private static final String _displayed_properties = "displayed_properties";

	private static class WFContentHandler extends DefaultHandler
	{
		private final ENOVJVNodeTransXMLReader _reader;

		WFContentHandler(ENOVJVNodeTransXMLReader reader)
		{
			_reader = reader;
		}

		public void startElement (String uri, String localName, String qName, Attributes attrs)
		{
			// Without namespace awareness, the SAXParserFactory default, localName is empty and
			// the qualified name is used.
			String elementName = ( null != localName && 0 < localName.length () ) ? localName : qName;
			_reader._elementStack.push(elementName);
			if (_node.equals(elementName) || _transition.equals(elementName))
			{
				_reader._objectTag = elementName;
				// Each node or transition start replaces displayed_properties with an empty
				// vector, so the entries are rebuilt rather than added to the former list.
				_reader._model.setObjectProperty(_reader._objToSetProps, _displayed_properties, new Vector());
			}
			else if (null != _reader._objectTag && _display_property.equals(elementName))
			{
				Vector vec = (Vector) _reader._model.getObjectProperty(_reader._objToSetProps, _displayed_properties);
				if (null != vec)
					vec.addElement(new ENOVDisplayObjProperties(null, null));
			}
		}

		public void characters (char[] chars, int startIdx, int count)
		{
			// Text outside a node or transition is ignored.
			if (null == _reader._objectTag || _reader._elementStack.isEmpty())
				return;
			String st = new String(chars, startIdx, count);
			StringBuffer value = new StringBuffer();
			for (int i = 0; i < st.length(); i++)
			{
				char c = st.charAt(i);
				// LF, CR and tab are dropped, as in the connector
				if (c != '\n' && c != '\r' && c != '\t')
					value.append(c);
			}
			// Only LF, CR and tab are removed and spaces are kept: indentation "\n\t\t" becomes
			// empty and is dropped, while "  ab\n" reaches process as "  ab".
			if (0 == value.length())
				return;
			// Whitespace between child elements falls on the object element itself, e.g. key
			// "node.node". That key has no mapping, so the text is ignored.
			_reader.process((String) _reader._elementStack.peek(), value.toString());
		}

		public void endElement (String uri, String localName, String qName)
		{
			String elementName = ( null != localName && 0 < localName.length () ) ? localName : qName;
			// at the end of a transition its ends are joined to the nodes its From and To name,
			// as the connector joins them
			if (_transition.equals(elementName) && elementName.equals(_reader._objectTag))
				_reader.connect();
			// Closing the object ends it, so text after it is ignored until the next node or
			// transition opens.
			if (elementName.equals(_reader._objectTag))
				_reader._objectTag = null;
			if (!_reader._elementStack.isEmpty())
				_reader._elementStack.pop();
		}
	}

	public ENOVJVNodeTransXMLReader(Object objToSetProps, ENOVJVSDMModel model)
	{
		_objToSetProps = objToSetProps;
		_model = model;
		// Example: <name> inside <node> gives key "node.name" and property nodeName; both kinds of
		// object map their uuid element to objUUID.
		_stringMap.put("node.id","nodeId");
		_stringMap.put("node.name","nodeName");
		_stringMap.put("node.uuid","objUUID");
		_stringMap.put("node.icon","nodeIcon");
		_stringMap.put("node.subgraph","nodeSubgraph");
		_stringMap.put("node.objname","nodeObjname");
		_stringMap.put("node.status","status");
		_stringMap.put("node.split","split");
		_stringMap.put("node.join","join");
		_stringMap.put("transition.type","Type");
		_stringMap.put("transition.from_node","From");
		_stringMap.put("transition.to_node","To");
		_stringMap.put("transition.parentnode","parentnode");
		_stringMap.put("transition.uuid","objUUID");
	}

	/**
	 * Text of an element: appended to the property it maps to (SAX may give it in pieces).
	 */
	private void process(String elementName, String value)
	{
		if ("display_name".equals(elementName) || "display_value".equals(elementName))
		{
			// Display text goes to the last entry added, which belongs to the display_property
			// being read; with no entry the text is dropped.
			Vector vec = (Vector) _model.getObjectProperty(_objToSetProps, _displayed_properties);
			if (null == vec || vec.isEmpty())
				return;
			ENOVDisplayObjProperties pro = (ENOVDisplayObjProperties) vec.lastElement();
			if ("display_name".equals(elementName))
				pro.setName((null == pro.getName()) ? value : pro.getName() + value);
			else
				pro.setValue((null == pro.getValue()) ? value : pro.getValue() + value);
			return;
		}
		// Example: <from_node>N1</from_node> in a transition looks up "transition.from_node" and
		// sets From to "N1"; unmapped elements are ignored.
		String propertyName = (String) _stringMap.get(_objectTag + "." + elementName);
		if (null == propertyName)
			return;
		// A property this reader has not yet written is overwritten, so a value from before the
		// parse is replaced; later pieces are appended, e.g. text delivered as "Ap" then "prove"
		// gives "Approve".
		Object o = _model.getObjectProperty(_objToSetProps, propertyName);
		// a value set by this reader is extended; the first piece replaces the former value
		if (o instanceof String && _filled.contains(propertyName))
			_model.setObjectProperty(_objToSetProps, propertyName, (String) o + value);
		else
			_model.setObjectProperty(_objToSetProps, propertyName, value);
		if (!_filled.contains(propertyName))
			_filled.addElement(propertyName);
	}

	/**
	 * Joins the transition to the first nodes of the model whose nodeId is its From and its To;
	 * an end that names no node is left as it is.
	 */
	private void connect()
	{
		// Ids are compared with equals against each object's nodeId property; both ends must
		// resolve, or neither end is set.
		Object from = findNode(null, _model.getObjectProperty(_objToSetProps, "From"));
		Object to = findNode(null, _model.getObjectProperty(_objToSetProps, "To"));
		if (null != from && null != to)
		{
			_model.setFrom(_objToSetProps, from);
			_model.setTo(_objToSetProps, to);
		}
	}

	/**
	 * The first object under parent (depth first) whose nodeId is the given id, or null.
	 */
	private Object findNode(Object parent, Object nodeId)
	{
		if (null == nodeId)
			return null;
		// Top-level objects are searched when parent is null, otherwise the children of parent.
		Enumeration e = (null == parent) ? _model.getObjects() : _model.getChildren(parent);
		while (null != e && e.hasMoreElements())
		{
			Object obj = e.nextElement();
			if (nodeId.equals(_model.getObjectProperty(obj, "nodeId")))
				return obj;
			// Each object's subtree is searched before its next sibling, so the first match in
			// depth-first order wins.
			Object found = findNode(obj, nodeId);
			if (null != found)
				return found;
		}
		return null;
	}

	/**
	 * The properties this reader has set.
	 */
	private Vector _filled = new Vector();

	/**
	 * Reads the stream and sets the properties of the object.
	 */
	public void parse (InputStream stream)
	{
		if (null == stream || null == _objToSetProps || null == _model)
			return;
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// A non-validating parser with external entities switched off reads only what the
			// stream holds.
			spf.setValidating(false);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = spf.newSAXParser();
			// A new handler is made on each call, but the filled list belongs to the reader and is
			// not cleared between calls.
			parser.parse(stream, new WFContentHandler(this));
		}
		catch (Exception e)
		{
			// Failures are printed, not thrown; properties set before the failure stay on the
			// object.
			System.out.println("Exception in ENOVJVNodeTransXMLReader parse " + e.toString());
			e.printStackTrace();
		}
	}
}
