package com.lanvebex.vpm1.rulemgr.server;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * XML exchanged with the server "RuleMgr" command.
 * <p>
 * Objects travel in the form the dictionaries are decoded from: a root element named
 * "VPM1CfgDictionary" whose "types" attribute lists the simple class names of the objects it
 * holds, and one element per object, named after the object's class, whose attributes are those
 * the object writes in {@link VPM1CfgObject#encode} (or only its id for
 * {@link VPM1CfgObject#encodeID}). Name lists inside attributes start with their separator, as in
 * ";Red;Large".
 */
public class XMLUtils
{
	/** Root element of the exchanged documents. */
	public static final String ROOT = "VPM1CfgDictionary";

	/** Separator written before each name of a name list. */
	public static final String LIST_SEPARATOR = ";";

	private final DocumentBuilder _builder;
	private final Transformer _transformer;

	public XMLUtils() throws ParserConfigurationException, TransformerException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		_builder = factory.newDocumentBuilder();
		_transformer = TransformerFactory.newInstance().newTransformer();
		_transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	}

	/**
	 * Parses a document sent by the server.
	 */
	public Document parse(String xml) throws Exception
	{
		return _builder.parse(new InputSource(new StringReader(xml)));
	}

	/** The objects with all their attributes; "" for null or no objects. */
	public String encodeObjects(VPM1CfgObject[] objs)
	{
		return encode(objs, false);
	}

	/** The objects by their ids only; "" for null or no objects. */
	public String encodeObjectIDs(VPM1CfgObject[] objs)
	{
		return encode(objs, true);
	}

	/** One object by its id only; "" for null. */
	public String encodeObjectID(VPM1CfgObject obj)
	{
		return obj == null ? "" : encode(new VPM1CfgObject[] { obj }, true);
	}

	private String encode(VPM1CfgObject[] objs, boolean idOnly)
	{
		if (objs == null || objs.length == 0)
			return "";
		Document doc = _builder.newDocument();
		Element root = doc.createElement(ROOT);
		doc.appendChild(root);
		Vector types = new Vector();
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] == null)
				continue;
			String type = objs[i].getClass().getSimpleName();
			if (!types.contains(type))
				types.add(type);
			Element elt = doc.createElement(type);
			if (idOnly)
				objs[i].encodeID(elt);
			else
				objs[i].encode(elt);
			root.appendChild(elt);
		}
		StringBuffer typeList = new StringBuffer();
		for (int i = 0; i < types.size(); i++)
			typeList.append(LIST_SEPARATOR).append(types.get(i));
		root.setAttribute("types", typeList.toString());
		return toString(doc);
	}

	private String toString(Document doc)
	{
		StringWriter out = new StringWriter();
		try {
			_transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IllegalStateException(e.getMessage());
		}
		return out.toString();
	}

	/**
	 * Reads a boolean sent as text: "1" and "true" (any case) are true, anything else, null
	 * included, is false.
	 */
	public static boolean toBoolean(String value)
	{
		if (value == null)
			return false;
		String v = value.trim();
		return v.equals("1") || v.equalsIgnoreCase("true");
	}

	/**
	 * Splits a name list whose first character is the separator: ";Red;Large" gives
	 * {"Red", "Large"}. Null or "" gives no names.
	 */
	public static String[] stringToArray(String list)
	{
		if (list == null || list.length() == 0)
			return new String[0];
		String sep = list.substring(0, 1);
		Vector names = new Vector();
		int from = 1;
		while (from <= list.length()) {
			int next = list.indexOf(sep, from);
			if (next == -1)
				next = list.length();
			names.add(list.substring(from, next));
			from = next + 1;
		}
		String[] out = new String[names.size()];
		names.copyInto(out);
		return out;
	}

	/** The names of the objects as a list, each preceded by {@link #LIST_SEPARATOR}. */
	public static String arrayToString(NamedObject[] objs)
	{
		StringBuffer list = new StringBuffer();
		for (int i = 0; objs != null && i < objs.length; i++)
			list.append(LIST_SEPARATOR).append(objs[i].getName());
		return list.toString();
	}
}
