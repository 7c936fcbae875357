/*
 * Builds, reads and writes a small in-memory XML tree. createNode(String) wraps the text in a
 * synthetic root whose recursive parse makes one child per start tag, keeps attributes in the
 * order first seen, and places text in three spots: the node's content, the text before its first
 * child, or the text after a child (stored on that child). toString puts these pieces back in the
 * same order. Attribute values are stored raw, decoded by getAttr and re-escaped on output only
 * when flagged. toZipBytes and createNode(byte[]) form a pair: a 4-byte big-endian original
 * length, then raw deflate data of the UTF-8 text.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISimpleDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Children and attributes are kept in Vector and Hashtable fields that stay null until first used,
 * so every reader checks for null first.
 */
public class SimpleXmlNode implements ENOVISimpleDataObject {
	/**
	 * Maps an attribute name to its raw value, which may still contain entity text that getAttr
	 * decodes.
	 */
	protected Hashtable _attributes;
	/**
	 * Holds attribute names in the order they were first set; getAttributeNames and toString use
	 * it, so output keeps the input order.
	 */
	protected Vector _attrorder;
	/**
	 * Holds names whose value held &, < or > when set; only these are escaped by toString, and a
	 * name stays flagged even if a later value has none.
	 */
	protected Vector _attrdirty;
	protected Vector _children;
	/**
	 * Trimmed text found before the first child start tag; toString writes it right after the
	 * opening tag.
	 */
	protected String _firstContent;
	protected boolean _CDATAcontent = false;
	/**
	 * Set by setContent to true when the content has no &, < or >, which lets toString write it
	 * without escaping.
	 */
	protected boolean _contentClean = false;
	/**
	 * Trimmed text that follows this node inside its parent, up to the parent's next tag or end
	 * tag; the parent's toString writes it right after this node.
	 */
	protected String _fatherXMLNodeContent;
	protected String _content;
	protected String _tag;
	protected String _localtag; // tag without its namespace prefix
	/**
	 * Parsed tag names stop at '>', so they can never equal this name; parse also skips its
	 * end-of-data error for this tag.
	 */
	protected final static String rootNodeTag = "<ROOT>";
															
	public SimpleXmlNode(String tag) {
		_tag = tag.intern();
		_localtag = tag;
		// Only the first colon splits: "soap:Body" gives local tag "Body", and a tag with no colon
		// is its own local tag.
		int i = _localtag.indexOf(':');
		if (i > -1) {
			_localtag = _localtag.substring(i + 1);
		}
		_children = null; // allocated only when first child is added
		_attributes = null; // allocated only when first attribute is set
	}
	
	/**
	 * Sets _content directly instead of through setContent, so _contentClean stays false and
	 * toString escapes this content.
	 */
	public SimpleXmlNode(String tag, String content) {
		this(tag);
		_content = content;
	}
	
	/**
	 * Returns null if the file can't be opened or read, because the IOException is swallowed.
	 */
	public static SimpleXmlNode createNode(File f) {
		FileReader r;
		SimpleXmlNode ret = null;
		try {
			r = new FileReader(f);
			ret = createNode(r);
			r.close();
		} catch (IOException e) {
		}
		return ret;
	}
	
	/**
	 * Reads the whole reader in 4096-char chunks before parsing; any read error returns null, and
	 * the reader is closed only on success.
	 */
	public static SimpleXmlNode createNode(Reader r) {
		StringBuffer buf = new StringBuffer(500);
		try {
			char c[] = new char[4096];
			int n;
			while ((n = r.read(c, 0, 4096)) != -1)
				buf.append(c, 0, n);
			r.close();
		} catch (Exception e) {
			return null;
		}
		return createNode(buf.toString());
	}
	
	/**
	 * Returns null when the text held no element; otherwise it returns the first top-level element
	 * only, and later top-level siblings are dropped.
	 */
	public static SimpleXmlNode createNode(String data) {
		SimpleXmlNode sxn;
		SimpleXmlNode rootNode;
		rootNode = new SimpleXmlNode(rootNodeTag);
		rootNode.parse(data, 0);
		if (!rootNode.hasChildren())
			sxn = null;
		else {
			sxn = (SimpleXmlNode) rootNode._children.firstElement();
			// A node tagged "?xml" is replaced by its first child, repeatedly; processing
			// instructions are already skipped by parse.
			while (sxn != null && sxn.tagIs("?xml")) { // Skip initial lines
				sxn = sxn.getFirstChild();
			}
		}
		return sxn;
	}
	
	/**
	 * Reads the format written by toZipBytes; the masks stop sign extension of negative bytes, so
	 * 00 00 01 2C gives 256 + 44 = 300.
	 */
	public static SimpleXmlNode createNode(byte[] data) {
		SimpleXmlNode ret;
		ret = null;
		try {
			int origLen = 0;
			origLen += (data[0] << 24) & 0xFF000000;
			origLen += (data[1] << 16) & 0x00FF0000;
			origLen += (data[2] << 8) & 0x0000FF00;
			origLen += data[3] & 0x000000FF;
			WSTraceMgr.println("ZipBytes:undo:Compressed size " + (data.length - 4) + " orig size " + origLen);
			ByteArrayOutputStream origData = new ByteArrayOutputStream();
			
			// Then uncompress the body
			Inflater infl = new Inflater(true);
			infl.setInput(data, 4, data.length - 4);
			byte[] chunk = new byte[4096];
			// remaining caps the output at the recorded length, and the loop also stops when the
			// stream ends first.
			int remaining = origLen;
			while (remaining > 0 && !infl.finished()) {
				int n = infl.inflate(chunk, 0, Math.min(chunk.length, remaining));
				// inflate returns 0 when input runs out or a dictionary is needed; breaking here
				// keeps truncated data from looping forever and keeps only what was inflated.
				if (n == 0 && (infl.needsInput() || infl.needsDictionary())) {
					break;
				}
				origData.write(chunk, 0, n);
				remaining -= n;
			}
			
			// Decoded as UTF-8, the encoding toZipBytes used.
			String str = new String(origData.toByteArray(), "UTF-8");
			
			// Now to undo what was done in toZipBytes:
			WSTraceMgr.println("Creating node from xml data string:");
			WSTraceMgr.println(str);
			
			ret = createNode(str);
		} catch (Exception e) {
			// Any failure, such as data shorter than the 4-byte header or a bad deflate stream, is
			// printed and null is returned.
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Ignores null and returns its argument so a new child can be built in one expression.
	 */
	public SimpleXmlNode addNode(SimpleXmlNode sxn) {
		if (sxn != null) {
			if (_children == null) {
				_children = new Vector();
			}
			_children.addElement(sxn);
		}
		return sxn;
	}
	
	/**
	 * Unlike addNode, this does not skip a null argument.
	 */
	public void addNodeAtBegin(SimpleXmlNode sxn) {
		if (_children == null) {
			_children = new Vector();
		}
		
		_children.insertElementAt(sxn, 0);
	}
	
	public boolean attrIs(String name, String valueString) {
		String value = getAttr(name, null);
		// Compares the decoded value; a missing attribute matches a null valueString, so
		// attrIs(name, null) is true when name is absent.
		return (value != null && valueString != null) ? value.equals(valueString) : (value == valueString);
	}
	
	public boolean attrIsDirty(String name) {
		if (_attrdirty == null) { return false; }
		return _attrdirty.contains(name);
	}
	
	/**
	 * Decodes entities on every read; defVal is returned as given, without decoding.
	 */
	public String getAttr(String name, String defVal) {
		String ret;
		ret = null;
		if (_attributes != null) {
			ret = (String) _attributes.get(name);
			ret = fromXmlFormattedString(ret);
		}
		if (ret == null) {
			ret = defVal;
		}
		return ret;
	}
	
	// return an attribute (resName) from a node which has another attribute which value is value
	public String getAttrFromAnother(String tag, String name, String value, String resName) {
		// Checks direct children only and stops at the first match; e.g. with child <p k="a"
		// v="1"/>, ("p","k","a","v") gives "1", while no match, or a match without resName,
		// returns value itself.
		String str = value;
		SimpleXmlNode sxnc;
		String val;
		if (_children != null) {
			boolean done = false;
			int i = 0;
			while (i < _children.size() && !done) {
				sxnc = (SimpleXmlNode) _children.elementAt(i);
				if (tag == null || sxnc.tagIs(tag)) {
					val = sxnc.getAttr(name, null);
					if (val != null && val.equals(value)) {
						str = sxnc.getAttr(resName, value);
						done = true;
					}
				}
				++i;
			}
		}
		return str;
	}
	
	public Enumeration getAttributeNames() {
		// _attrorder is created together with _attributes in setAttr, so it is non-null here.
		if (_attributes == null)
			return new java.util.Vector().elements();
		else
			return _attrorder.elements();
	}
	
	/**
	 * Collects the decoded values of name from direct children with the given tag (null means
	 * any), in child order, skipping children without it.
	 */
	public Enumeration getAttrValues(String tag, String name) {
		Vector v = new Vector();
		SimpleXmlNode sxnc;
		if (_children != null) {
			WSTraceMgr.println("children  = " + _children.size());
			for (int i = 0; i < _children.size(); i++) {
				sxnc = (SimpleXmlNode) _children.elementAt(i);
				if (tag == null || sxnc.tagIs(tag)) {
					String val = sxnc.getAttr(name, null);
					if (val != null) {
						v.addElement(val);
					}
				}
			}
		}
		return v.elements();
	}
	
	public boolean getCDATAcontent() {
		return _CDATAcontent;
	}
	
	/**
	 * Matches the full tag, prefix included, among direct children only; returns the first match
	 * or null.
	 */
	public SimpleXmlNode getChildNode(String tag) {
		SimpleXmlNode sxnc;
		WSTraceMgr.println("Tag = " + tag);
		if (_children != null) {
			WSTraceMgr.println("children  = " + _children.size());
			for (int i = 0; i < _children.size(); i++) {
				sxnc = (SimpleXmlNode) _children.elementAt(i);
				if (sxnc.tagIs(tag)) {
					return sxnc;
				}
			}
		}
		return null;
	}
	
	public Enumeration getChildren() {
		if (_children == null)
			return new java.util.Vector().elements();
		else
			return _children.elements();
	}
	
	public int getChildCount(String tag) {
		int cnt;
		SimpleXmlNode sxnc;
		cnt = 0;
		if (_children != null) {
			// A null tag counts every child without calling tagIs.
			if (tag == null) {
				cnt = _children.size();
			} else {
				for (int i = 0; i < _children.size(); i++) {
					sxnc = (SimpleXmlNode) _children.elementAt(i);
					if (sxnc.tagIs(tag)) {
						cnt++;
					}
				}
			}
		}
		return cnt;
	}
	
	/**
	 * Counts children that have attribute orname; a null orvalue accepts any value, and a null tag
	 * accepts any child.
	 */
	public int getChildCount(String tag, String orname, String orvalue) {
		int cnt;
		SimpleXmlNode sxnc;
		String value;
		cnt = 0;
		if (_children != null) {
			for (int i = 0; i < _children.size(); i++) {
				sxnc = (SimpleXmlNode) _children.elementAt(i);
				if (tag == null || sxnc.tagIs(tag)) {
					value = sxnc.getAttr(orname, null);
					if (value != null) {
						if (orvalue == null || value.equals(orvalue)) {
							cnt++;
						}
					}
				}
			}
		}
		return cnt;
	}
	
	public Vector getChildren(String tag) {
		Vector ret = new Vector();
		SimpleXmlNode sxnc;
		
		if (_children != null) {
			if (tag == null && _children.size() > 0) {
				// A shallow copy, so changing the returned Vector leaves this node's list as it
				// was, but the child nodes are shared.
				ret = (Vector) _children.clone();
			} else {
				for (int i = 0; i < _children.size(); i++) {
					sxnc = (SimpleXmlNode) _children.elementAt(i);
					if (sxnc.tagIs(tag)) {
						ret.addElement(sxnc);
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same filter as the three-argument getChildCount, but returns the matching nodes.
	 */
	public Vector getChildren(String tag, String orname, String orvalue) {
		Vector matchingChildren;
		matchingChildren = new Vector();
		SimpleXmlNode sxnc;
		String value;
		if (_children != null) {
			for (int i = 0; i < _children.size(); i++) {
				sxnc = (SimpleXmlNode) _children.elementAt(i);
				if (tag == null || sxnc.tagIs(tag)) {
					value = sxnc.getAttr(orname, null);
					if (value != null) {
						if ((orvalue == null || value.equals(orvalue))) {
							matchingChildren.addElement(sxnc);
						}
					}
				}
			}
		}
		return matchingChildren;
	}
	
	public String getContent() {
		return _content;
	}
	
	public SimpleXmlNode getFirstChild() {
		try {
			if (_children == null || _children.size() < 1)
				return null;
			else
				return (SimpleXmlNode) _children.firstElement();
		} catch (Exception e) {
			return null;
		}
	}
	
	public String getFirstContent() {
		return _firstContent;
	}
	
	public SimpleXmlNode getLastChild() {
		try {
			if (_children == null || _children.size() < 1)
				return null;
			else
				return (SimpleXmlNode) _children.lastElement();
		} catch (Exception e) {
			return null;
		}
	}
	
	public String getLocalTag() {
		return _localtag;
	}
	
	public String getTag() {
		return _tag;
	}
	
	public boolean hasAttributes() {
		return (_attributes != null && _attributes.size() > 0);
	}
	
	public boolean hasChildren() { // returns true if _children has at least one element
		return (_children != null && _children.size() > 0);
	}
	
	// return index of first character NOT parsed.
	private int parse(String data, int idx) {
		char[] buffer = new char[data.length()];
		data.getChars(0, buffer.length, buffer, 0);
		return parse(buffer, idx);
	}
	
	/**
	 * Scans from idx1, gathering text in sbuf and recursing for each child start tag, until it
	 * reaches this node's own end tag. It returns the index just after that tag so the caller's
	 * loop can resume there.
	 */
	private int parse(char buffer[], int idx1) {
		int blen;
		char c;
		String tempstr;
		char delimiter;
		StringBuffer sbuf;
		
		int tagLength;
		int len;
		int idx;
		
		idx = idx1;
		// Stays true while sbuf holds only whitespace, so whitespace-only runs between tags are
		// never stored.
		boolean blank_only = true;
		tagLength = _tag.length();
		len = buffer.length;
		sbuf = new StringBuffer(256);
		
		while (idx < len) {
			if (buffer[idx] == '<') {
				idx++;
				blen = len - idx;
				if (buffer[idx] == '/') {
					// Needs exactly "</" + _tag + ">": for tag "item" (length 4) it checks for '>'
					// five characters after '/', so whitespace before '>' doesn't match.
					if (idx + tagLength + 1 < len && buffer[idx + tagLength + 1] == '>' && _tag.equals(new String(buffer, idx + 1, tagLength))) {
						idx = idx + tagLength + 2;
						if (blank_only == false) {
							// Text after the last child becomes that child's trailing text; with
							// no children it becomes this node's decoded content.
							if (hasChildren()) {
								SimpleXmlNode laNode = getLastChild();
								laNode.setFatherNodeContent(sbuf.toString().trim());
							} else {
								setContent(fromXmlFormattedString(sbuf.toString().trim()));
							}
						}
						return idx;
					}
				} else if (blen >= 11 && "!--".equals(new String(buffer, idx, 3))) {
					// Comment
					int end = len - 3;
					idx += 3;
					
					while (idx < end) {
						if (buffer[idx] == '-' && buffer[idx + 1] == '-' && buffer[idx + 2] == '>') {
							idx += 3;
							break;
						}
						idx++;
					}
				} else if (buffer[idx] == '?') {
					// Processing instructions such as the XML declaration are skipped through "?>"
					// and create no node.
					idx++;
					while (idx < len - 1) {
						if (buffer[idx] == '?' && buffer[idx + 1] == '>') {
							idx += 2;
							break;
						}
						idx++;
					}
				} else if ((buffer[idx] == '!') && blen >= 11 && "![CDATA[".equals(new String(buffer, idx, 8))) {
					int end = len - 3;
					idx += 8;
					while (idx < end) {
						c = buffer[idx];
						if (c == ']' && buffer[idx + 1] == ']' && buffer[idx + 2] == '>') {
							idx += 3;
							break;
						}
						sbuf.append(c);
						idx++;
					}
					setContent(sbuf.toString());
					setCDATAcontent(true);
					sbuf.setLength(0);
					blank_only = true;
					continue;
				}
				else {
					// Text before a new start tag is the previous child's trailing text, or this
					// node's first content if it has no child yet; it is trimmed but not decoded.
					if (blank_only == false) {
						tempstr = sbuf.toString().trim();
						
						if (hasChildren()) {
							SimpleXmlNode laNode;
							
							laNode = getLastChild();
							laNode.setFatherNodeContent(tempstr);
						} else {
							setFirstContent(tempstr);
						}
					}
					
					sbuf.setLength(0);
					blank_only = true;
					
					// go to first character after <
					int i = idx;
					int j;
					
					while (buffer[i] <= ' ') {
						i++;
					}
					j = i; // buffer[j] = first non-whitespace character after <
					// The tag name runs up to '/', '>' or whitespace and keeps any namespace
					// prefix.
					while (i < len && (buffer[i] != '/' && buffer[i] != '>' && buffer[i] > ' ')) {
						i++;
					} // buffer[i] = first whitespace character or slash or '>'
					
					tempstr = new String(buffer, j, i - j);
					SimpleXmlNode sxn = new SimpleXmlNode(tempstr);
					
					while (i < len && buffer[i] != '>') {
						while (buffer[i] <= ' ') {
							i++;
						} // skip white space
						// On "/>", i is left on the '>' so the step after the loop moves past it.
						if (buffer[i] == '/' && buffer[i + 1] == '>') {
							i++;
							break;
						}
						if (buffer[i] != '>') { // new attribute found
							j = i;
							// The attribute name ends at '=' or whitespace, and the scan then
							// moves ahead to the opening quote, which may be ' or ".
							while (buffer[i] > ' ' && buffer[i] != '=') {
								i++;
							}
							String attrName = new String(buffer, j, i - j);
							while (buffer[i] != '"' && buffer[i] != '\'') {
								i++;
							}
							delimiter = buffer[i];
							i++;
							j = i;
							// The value ends at the matching quote unless a backslash comes before
							// it, or at a control character; it is stored raw, so title='a\'b'
							// keeps a\'b.
							while (buffer[i] >= ' ' && (buffer[i] != delimiter || buffer[i - 1] == '\\')) {
								i++;
							}
							String attrValue = new String(buffer, j, i - j);
							sxn.setAttr(attrName, attrValue);
							i++;
						}
					}
					// Moves past the closing '>' of the start tag.
					i++;
					idx = i;
					addNode(sxn);
					
					// a self-closing tag has no content to parse
					if (buffer[idx - 1] != '>' || buffer[idx - 2] != '/') {
						// The child parses its own content and end tag and returns the index after
						// them, and this node resumes there.
						idx = sxn.parse(buffer, idx);
					}
				}
			} else {
				if (blank_only) {
					// Once a non-whitespace character is seen, blank_only stays false until the
					// buffer is next cleared.
					blank_only = Character.isWhitespace(buffer[idx]);
				}
				sbuf.append(buffer[idx]);
				idx++;
			}
		}
		// Only the synthetic root is expected to reach the end of the data; any other node logs an
		// error and keeps the buffered text raw as its content.
		if (!tagIs(rootNodeTag)) {
			WSTraceMgr.printError("SimpleXmlNode.parse: reached data of data before end tag, start tag=" + _tag);
		}
		_content = sbuf.toString();
		return idx;
	}
	
	/**
	 * SimpleXmlNode doesn't override equals, so this removes the first child that is this very
	 * object.
	 */
	public void removeNode(SimpleXmlNode sxn) {
		if (_children != null) {
			_children.removeElement(sxn);
		}
	}
	
	public SimpleXmlNode setAttr(String name, int value) {
		setAttr(name, String.valueOf(value));
		return this;
	}
	
	/**
	 * A null value is ignored; setting an existing name again replaces its value but keeps its
	 * first position in _attrorder.
	 */
	public SimpleXmlNode setAttr(String name, String value) {
		if (value != null) {
			name = name.intern();
			if (_attributes == null) {
				_attributes = new Hashtable();
			}
			if (_attrorder == null) {
				_attrorder = new Vector();
			}
			if (_attrdirty == null) {
				_attrdirty = new Vector();
			}
			// Parsed values like "a&amp;b" are flagged too, so toString decodes them to "a&b" and
			// escapes them back to "a&amp;b".
			if ((value.indexOf('&') >= 0 || value.indexOf('<') >= 0 || value.indexOf('>') >= 0) && !_attrdirty.contains(name)) {
				_attrdirty.addElement(name);
			}
			if (_attributes.get(name) == null) {
				_attrorder.addElement(name);
			}
			_attributes.put(name, value);
		}
		return this;
	}
	
	public void setCDATAcontent(boolean onOff) {
		_CDATAcontent = onOff;
	}
	
	public void setContent(String str) {
		_content = str;
		// A null argument throws NullPointerException here.
		_contentClean = (_content.indexOf('&') == -1 && _content.indexOf('<') == -1 && _content.indexOf('>') == -1);
	}
	
	public void setFatherNodeContent(String str) {
		_fatherXMLNodeContent = str;
	}
	
	public void setFirstContent(String str) {
		_firstContent = str;
	}
	
	/**
	 * Compares the full tag, prefix included; a null tag equals only a null argument.
	 */
	public boolean tagIs(String stag) {
		return (_tag != null && stag != null) ? _tag.equals(stag) : (_tag == stag);
	}
	
	public String toString() {
		return toString(true, false, "");
	}
	
	// converting an XmlNode to a string
	public String toString(boolean recurse, boolean newline, String indent) {
		StringBuffer buffer = new StringBuffer();
		boolean addLF = newline;
		
		buffer.append(indent + "<" + getTag());
		
		for (Enumeration e = getAttributeNames(); e.hasMoreElements();) {
			String attr = (String) e.nextElement();
			String v = getAttr(attr, null);
			if (attrIsDirty(attr)) {
				v = toXmlFormattedString(v);
			}
			buffer.append(" " + attr + "=\"" + v + "\"");
		}
		if (recurse && hasChildren()) {
			String CR;
			String tab;
			
			buffer.append(">");
			
			// With first content present, newlines and indentation are turned off for the children
			// so added whitespace doesn't change the mixed text.
			if (_firstContent != null) {
				buffer.append(_firstContent);
				addLF = false;
			}
			
			CR = (addLF ? "\n" : "");
			// Each level adds two spaces: indent "" gives children "  " and grandchildren "    ".
			tab = (addLF ? indent + "  " : "");
			
			for (Enumeration e = getChildren(); e.hasMoreElements();) {
				SimpleXmlNode child = (SimpleXmlNode) e.nextElement();
				buffer.append(CR + child.toString(recurse, addLF, tab));
				if (child._fatherXMLNodeContent != null) {
					buffer.append(child._fatherXMLNodeContent);
				}
			}
			// The closing tag gets only the indent, with no newline before it.
			CR = (addLF ? indent : "");
			buffer.append(CR + "</" + getTag() + ">");
			
		} else if (_content != null) {
			buffer.append(">");
			// CDATA content is checked first, so it is wrapped as-is even when _contentClean is
			// false.
			if (_CDATAcontent) {
				buffer.append("<![CDATA[" + _content + "]]>");
			} else if (_contentClean) {
				buffer.append(_content);
			} else {
				buffer.append(toXmlFormattedString(_content));
			}
			buffer.append("</" + getTag() + ">");
		} else {
			buffer.append("/>");
		}
		return buffer.toString();
	}
	
	/**
	 * Escapes &, < and >, but an "&amp;" already in the text stays one "&amp;": "a&amp;b<c" gives
	 * "a&amp;b&lt;c".
	 */
	public String toXmlFormattedString(String str) {
		StringBuffer buf;
		char[] charArray;
		
		buf = new StringBuffer(str.length());
		charArray = str.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] == '&') {
				buf.append("&amp;");
				if ((charArray.length - i) > 4 && charArray[i + 1] == 'a' && charArray[i + 2] == 'm' && charArray[i + 3] == 'p' &&
					charArray[i + 4] == ';') {
					i = i + 4;
				}
			}
			
			else if (charArray[i] == '<') {
				buf.append("&lt;");
			} else if (charArray[i] == '>') {
				buf.append("&gt;");
			} else {
				buf.append(charArray[i]);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Decodes only &amp;, &gt; and &lt; in one pass, so "&amp;lt;" gives "&lt;" rather than "<",
	 * and other entities stay as they are.
	 */
	public String fromXmlFormattedString(String strg) {
		if (strg == null) { return null; }
		
		StringBuffer buf;
		int i;
		int dif;
		char[] charArray;
		
		buf = new StringBuffer(strg.length());
		charArray = strg.toCharArray();
		
		for (i = 0; i < charArray.length; i++) {
			if (charArray[i] == '&') {
				dif = charArray.length - i;
				if (dif > 4 && charArray[i + 1] == 'a' && charArray[i + 2] == 'm' && charArray[i + 3] == 'p' && charArray[i + 4] == ';') {
					i = i + 4;
					buf.append('&');
				}
				
				else if (dif > 3 && charArray[i + 1] == 'g' && charArray[i + 2] == 't' && charArray[i + 3] == ';') {
					i = i + 3;
					buf.append('>');
				}
				
				else if (dif > 3 && charArray[i + 1] == 'l' && charArray[i + 2] == 't' && charArray[i + 3] == ';') {
					i = i + 3;
					buf.append('<');
				} else {
					buf.append(charArray[i]);
				}
			} else {
				buf.append(charArray[i]);
			}
		}
		return buf.toString();
	}
	
	/**
	 * The header holds the original UTF-8 length big-endian (300 becomes 00 00 01 2C), followed by
	 * the compressed bytes; any exception returns null.
	 */
	public byte[] toZipBytes() {
		byte[] origData;
		byte[] compressedData = null;
		try {
			// Get data from string:
			origData = toString().getBytes("UTF-8");
			// A single deflate call writes into this buffer, which is 2000 bytes larger than the
			// input.
			byte[] resData = new byte[origData.length + 2000];
			
			// nowrap=true writes raw deflate without the zlib header, which is what
			// createNode(byte[]) expects.
			Deflater def = new Deflater(Deflater.BEST_COMPRESSION, true);
			
			def.setInput(origData);
			def.finish();
			int resSize = def.deflate(resData);
			def.end();
			int origLen = origData.length;
			WSTraceMgr.println("ZipBytes:Compressed size " + resSize + " orig size " + origLen);
			compressedData = new byte[resSize + 4];
			// Record the original size so the data can be inflated again:
			compressedData[0] = (byte) ((origLen >> 24) & 0xFF);
			compressedData[1] = (byte) ((origLen >> 16) & 0xFF);
			compressedData[2] = (byte) ((origLen >> 8) & 0xFF);
			compressedData[3] = (byte) ((origLen >> 0) & 0xFF);
			// And then record the compressed data:
			System.arraycopy(resData, 0, compressedData, 4, resSize);
		} catch (Exception e) {
		}
		return compressedData;
	}
	
	/**
	 * Returns the tag without its prefix, e.g. "Body" for "soap:Body".
	 */
	public String getObjectType() {
		return getLocalTag();
	}
	
	public Object getAttrValue(String attrName) {
		return getAttr(attrName, null);
	}
	
	/**
	 * A Date is stored as its epoch-millisecond count and any other value through toString; the
	 * method always returns true.
	 */
	public boolean setAttrValue(String attrName, Object newVal) {
		if (!(newVal instanceof java.util.Date))
			setAttr(attrName, newVal.toString());
		else
			setAttr(attrName, String.valueOf(((java.util.Date) newVal).getTime()));
		return true;
	}
}
