/*
 * Serializes a sequence of write calls into well-formed XML bytes sent to an IOutputSource. Start
 * tags are held back: writeStartElement pushes a StackElement, attributes collect in a pending
 * set, and _flushStartTag writes the tag once content, a child or the end arrives, ending it with
 * "/>" if nothing was added. A bitmask of state flags permits the declaration only before any
 * element and the DOCTYPE only after the declaration and before the first element, and it rejects
 * every write once the document is closed. Each stack element carries its URI-to-prefix map,
 * copied whenever a child binds a new prefix.
 */
package com.lanvebex.xmlparser.stream.impl;

import com.lanvebex.xmlparser.stream.ConfigurationException;
import com.lanvebex.xmlparser.stream.IOutputSource;
import com.lanvebex.xmlparser.stream.IWriter;
import com.lanvebex.xmlparser.stream.NotWellFormedException;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

/**
 * XML writer implementation class.
 */
public class WriterImpl implements IWriter
{
	/**
	 * Reads the options one at a time, and each bad option becomes a ConfigurationException. A
	 * value of the wrong type fails its cast with ClassCastException, and that is caught and
	 * wrapped too. With a null map every default stays: no indentation, "\n", unsorted attributes
	 * and no declared encoding.
	 */
	public WriterImpl(IOutputSource source, Map options) throws ConfigurationException{

		if (options != null) {
			char indentationChar = ' ';
			int indentationSize = 0;

			try {
				// Indentation is a count of characters per nesting level; 0 (the default) turns
				// off all line breaks between markup.
				Integer indentation = (Integer) options.get("CATIndentation");

				if (indentation != null) {
					indentationSize = indentation.intValue();
					if (indentationSize < 0)
						throw new IllegalArgumentException( "Negative indentation not allowed." );
				}
			}
			catch (Throwable e) {
				String message = "Invalid value for option CATIndentation.";
				throw new ConfigurationException(message,e);
			}

			try {
				// The character is repeated indentationSize times below; with size 3 and ' ' the
				// unit is three spaces.
				Character indentationCharacter = (Character) options.get("CATIndentationCharacter");

				if (indentationCharacter != null) {
					indentationChar = indentationCharacter.charValue();
				}
			}
			catch (Throwable e) {
				String message = "Invalid value for option CATIndentationCharacter.";
				throw new ConfigurationException(message,e);
			}

			try {
				// Must be read before _attributes is created below, because it picks TreeSet or
				// HashSet.
				Boolean sortAttributes = (Boolean) options.get("CATSortAttributes");

				if (sortAttributes != null) {
					_sortAttributes = sortAttributes.booleanValue();
				}
			}
			catch (Throwable e) {
				String message = "Invalid value for option CATSortAttributes.";
				throw new ConfigurationException(message,e);
			}

			try {
				// A null or empty encoding means UTF-8 bytes and no encoding pseudo-attribute in
				// the declaration.
				_encoding = (String) options.get("CATEncoding");
			}
			catch (Throwable e) {
				String message = "Invalid value for option CATEncoding.";
				throw new ConfigurationException(message,e);
			}

			try {
				String lineSeparator = (String) options.get("CATLineSeparator");
				if (lineSeparator != null) {
					// Only "\n" and "\r\n" are accepted; anything else, such as "\r", fails the
					// configuration.
					if (lineSeparator.equals("\n") || lineSeparator.equals("\r\n"))
					_lineSeparator = lineSeparator;
					else
						throw new IllegalArgumentException( "Invalid line separator." );
				}
			}
			catch (Throwable e) {
				String message = "Invalid value for option CATLineSeparator.";
				throw new ConfigurationException(message,e);
			}

			// Builds the per-level indentation unit, e.g. size 2 with '\t' gives "\t\t".
			char[] indentarray = new char[indentationSize];
			for (int i = 0; i < indentationSize; i++)
				indentarray[i] = indentationChar;
			_indentation = new String(indentarray);
		}

		_outputSource = source;
		_stack = new Stack();
		// A TreeSet writes attributes ordered by qualified name; a HashSet gives no fixed order.
		_attributes = (_sortAttributes?(Set)new TreeSet():(Set)new HashSet());
		// The declaration is allowed until writeStartDocument or the first writeStartElement
		// clears this flag.
		_setTrue(CAN_WRITE_DECLARATION);

	}

	/**
	 * One open element: its name, URI and the prefix map in scope, plus two flags that shape the
	 * output. _isEmpty picks "/>" over a separate end tag, and _containsJustText keeps the end tag
	 * on the same line as the text.
	 */
	private static class StackElement
	{
		/**
		 * Constructor.
		 *
		 * @param localName Local name for the element.
		 * @param uri URI for the element.
		 * @param uriToPrefixMap URI to prefix mapping that is active for this scope.
		 */
		public StackElement (String localName,
							 String uri,
							 Map uriToPrefixMap
                             )
		{
			// Both flags start true; child writes clear them through setEmpty and
			// setContainsJustText.
			_localName = localName;
			_uri = uri;
			_uriToPrefixMap = uriToPrefixMap;
			_isEmpty = true;
			_containsJustText = true;
		}

		String getLocalName ()
		{
			return _localName;
		}

		String getUri ()
		{
			return _uri;
		}

		Map getPrefixes ()
		{
			return _uriToPrefixMap;
		}

		boolean isEmpty ()
		{
			return _isEmpty;
		}

		void setEmpty (boolean empty)
		{
			_isEmpty = empty;
		}

		boolean containsJustText ()
		{
			return _containsJustText;
		}

		void setContainsJustText (boolean containsJustText)
		{
			_containsJustText = containsJustText;
		}

		/**
		 * A URI with no prefix bound in this element's map gives the local name alone.
		 */
		String getQualifiedName ()
		{
			StringBuffer buffer = new StringBuffer();

			if (_uriToPrefixMap != null && _uri != null && _uriToPrefixMap.get(_uri) != null) {
				buffer.append(_uriToPrefixMap.get(_uri));
				buffer.append(":");
			}
			buffer.append(_localName);

			return buffer.toString();
		}

		/**
		 * Debug form "[{uri}p:name {map}]"; when the URI is null only the prefix map is shown.
		 */
		public String toString ()
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("[");
			if (_uri != null) {
				buffer.append("{");
				buffer.append(_uri);
				buffer.append("}");
				buffer.append(getQualifiedName());
			}
			buffer.append(" ");
			buffer.append(_uriToPrefixMap.toString());
			buffer.append("]");
			return buffer.toString();
		}

		private String _localName;
		private String _uri;
		private Map _uriToPrefixMap;
		private boolean _isEmpty;
		private boolean _containsJustText;

	}

	/**
	 * A pending attribute. equals and hashCode use only the local name and prefix, so the URI and
	 * value play no part in duplicate detection.
	 */
	private static class Attribute implements Comparable
	{
		public Attribute (String localName, String uri, String prefix, String value)
		{
			_localName = localName;
			_uri = uri;
			_prefix = prefix;
			_value = value;
		}

		String getLocalName ()
		{
			return _localName;
		}

		String getUri ()
		{
			return _uri;
		}

		String getPrefix ()
		{
			return _prefix;
		}

		String getValue ()
		{
			return _value;
		}

		String getQualifiedName ()
		{
			StringBuffer buffer = new StringBuffer();
			if (_prefix != null) {
				buffer.append(_prefix);
				buffer.append(":");
			}
			buffer.append(_localName);
			return buffer.toString();
		}

		public boolean equals (Object o)
		{
			if (o instanceof Attribute) {
				Attribute attr = (Attribute) o;
				return (_localName.equals(attr._localName))
					   && ((_prefix == null) ? (attr._prefix == null) : _prefix.equals(attr._prefix));
			}
			return false;
		}

		public int hashCode ()
		{
			return _localName.hashCode() ^ ((_prefix != null) ? _prefix.hashCode() : 1);
		}

		/**
		 * Used when the TreeSet is active, so there a duplicate is any attribute with the same
		 * qualified name, e.g. "p:a" and "p:a".
		 */
		public int compareTo (Object o)
		{
			return getQualifiedName().compareTo(((Attribute) o).getQualifiedName());
		}

		private String _localName;
		private String _uri;
		private String _prefix;
		private String _value;
	}

	/**
	 * Declaration form: version 1.0 always, then encoding if configured, then standalone="yes"
	 * when requested.
	 */
	public void writeStartDocument (boolean standalone) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}
		// Fails after an earlier declaration or once any element has been started.
		if (_isFalse(CAN_WRITE_DECLARATION)) {
			throw new NotWellFormedException(ERR_DECLARATION);
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\"");
		if (_encoding != null && _encoding.length() > 0) {
			buffer.append(" encoding=\"");
			buffer.append(_encoding);
			buffer.append("\"");
		}
		if (standalone) {
			buffer.append(" standalone=\"yes\"");
		}

		buffer.append(" ?>");
		_write(buffer.toString());

		// From here a DOCTYPE may follow, and writeEndDocument becomes legal because DOCUMENT_OPEN
		// is set.
		_setFalse(CAN_WRITE_DECLARATION);
		_setTrue(CAN_WRITE_DOCTYPE);
		_setTrue(DOCUMENT_OPEN);
	}

	public void writeStartElement (String localName) throws NotWellFormedException, IOException
	{
		writeStartElement(localName, null);
	}

	/**
	 * Resolves the prefix from the innermost open element's map. At the root there is no map, so a
	 * namespaced root must use the three-argument form.
	 */
	public void writeStartElement (String localName, String uri) throws NotWellFormedException, IOException
	{
		String prefix = null;
		if (uri != null) {
			Map prefixes = _getCurrentPrefixes();
			if ((prefixes == null) || ((prefix = (String) prefixes.get(uri)) == null)) {
				throw new NotWellFormedException(ERR_NO_PREFIX_DEFINED);
			}
		}

		writeStartElement(localName, uri, prefix);
	}

	/**
	 * Opens an element without writing it yet. A prefix bound here is recorded only in the map; an
	 * xmlns declaration reaches the output only if the caller adds it with writeAttribute.
	 */
	public void writeStartElement (String localName, String uri, String prefix) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		_ensureValidName(localName);
		_ensureValidNCName(prefix);

		// The parent now has child markup, so it gets a real end tag and that end tag is indented.
		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			current.setEmpty(false);
			current.setContainsJustText(false);
		}

		// Writes the parent's pending start tag while it is still on top of the stack, before the
		// new element is pushed over it.
		_flushStartTag();
        // The root gets a fresh map. A child reuses its parent's map unless it binds a different
        // prefix for the URI.
        Map allPrefixes = _getCurrentPrefixes();
		if (allPrefixes == null) {
			allPrefixes = new HashMap();
			if (uri != null && prefix != null) {
				allPrefixes.put(uri, prefix);
			}
		}
		else if ((uri != null) && (prefix != null) && (!(prefix.equals((String) allPrefixes.get(uri))))) {
			// Copy before adding so the parent's scope keeps its old binding after this element is
			// popped.
			allPrefixes = copyMap(allPrefixes);
			allPrefixes.put(uri, prefix);
		}
        // We have to create a new stack element.
        StackElement element = new StackElement(localName,
                                                uri,
                                                allPrefixes);

        _stack.push(element);
        // Marks a start tag as pending, which is what lets writeAttribute add to it.
        _setTrue(ELEMENT_START_ONSTACK);
        _setFalse(CAN_WRITE_DECLARATION);
        _setFalse(CAN_WRITE_DOCTYPE);
	}

	public void writeAttribute (String localName, String value) throws NotWellFormedException, IOException
	{
		writeAttribute(localName, value, null);
	}

	/**
	 * The reserved namespace URIs map straight to "xmlns" and "xml". For example,
	 * writeAttribute("p", "urn:x", NS_URI) yields xmlns:p="urn:x".
	 */
	public void writeAttribute (String localName, String value, String uri) throws NotWellFormedException, IOException
	{
		String prefix = null;
		if (uri != null) {
			if (NS_URI.equals(uri)) {
				prefix = "xmlns";
			}
			else if (XML_URI.equals(uri)) {
				prefix = "xml";
			}
			else {
				Map prefixes = _getCurrentPrefixes();
				if ((prefixes == null) || ((prefix = (String) prefixes.get(uri)) == null)) {
					throw new NotWellFormedException(ERR_NO_PREFIX_DEFINED);
				}
			}
		}

		writeAttribute(localName, value, uri, prefix);
	}

	public void writeAttribute (String localName,
								String value,
								String uri,
								String prefix) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		// Attributes are only accepted between writeStartElement and the next write that flushes
		// the start tag.
		if (_isFalse(ELEMENT_START_ONSTACK)) {
			throw new NotWellFormedException(ERR_NO_CURRENT_ELEMENT);
		}

		if ("xmlns".equals(prefix) && !(NS_URI.equals(uri))) {
			throw new NotWellFormedException(ERR_XMLNS_PREFIX);
		}

		if ("xml".equals(prefix) && !(XML_URI.equals(uri))) {
			throw new NotWellFormedException(ERR_XML_PREFIX);
		}

		Attribute attr = new Attribute(localName, uri, prefix, value);

		if (attr.getQualifiedName().equals("xml:space") && !("preserve".equals(value) || "default".equals(value))) {
			throw new NotWellFormedException(ERR_XMLSPACE_VALUE);
		}

		// The check runs before name validation, so a duplicate is reported as such even when its
		// name is also invalid.
		if (_attributes.contains(attr)) {
			throw new NotWellFormedException(ERR_ATTRIBUTE_DEFINED);
		}

		_ensureValidName(localName);
		_ensureValidNCName(prefix);
		_ensureValidChars(value);

		// Added only after every check passes, so a rejected attribute leaves the pending set
		// unchanged.
		_attributes.add(attr);
	}

	/**
	 * Processing instructions may also appear outside any element, where the stack is empty. They
	 * are written as indentation, "<?", target, a space, data and " ?>".
	 */
	public void writeProcessingInstruction (String target, String data) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		_ensureValidName(target);
		// Target XML is reserved for use in XML specifications.
		if (target.equalsIgnoreCase("xml")) {
			throw new NotWellFormedException(ERR_PI_XML);
		}
		// The processing instruction data should not contain the symbol ?>.
		if (data.indexOf("?>") != -1) {
			throw new NotWellFormedException(ERR_PI_INVALID_DATA);
		}
		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			current.setEmpty(false);
			current.setContainsJustText(false);
		}

		_ensureValidChars(data);
		_flushStartTag();

		StringBuffer buffer = new StringBuffer();
		// The indentation level is the current stack depth, so the instruction lines up with the
		// children of the innermost element.
		buffer.append(_indent(_stack.size()));
		buffer.append("<?");
		buffer.append(target);
		buffer.append(" ");
		buffer.append(data);
		buffer.append(" ?>");

		_write(buffer.toString());
	}

	/**
	 * Writes the data unescaped between "<!--" and "-->", at the same indentation a child element
	 * would get.
	 */
	public void writeComment (String data) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		// Cannot put a double hyphen in a comment.
		if (data.indexOf("--") != -1) {
			throw new NotWellFormedException(ERR_INVALID_COMMENT);
		}

		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			current.setEmpty(false);
			current.setContainsJustText(false);
		}

		_ensureValidChars(data);
		_flushStartTag();

		StringBuffer buffer = new StringBuffer();
		buffer.append(_indent(_stack.size()));
		buffer.append("<!--");
		buffer.append(data);
		buffer.append("-->");

		_write(buffer.toString());
	}

	/**
	 * Writes the DOCTYPE on a new line after the declaration. It is allowed once, and only after
	 * writeStartDocument and before the first element.
	 */
	public void writeDocumentType (String qualifiedName,
								   String publicId,
								   String systemId,
								   String internalSubset) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		if (_isFalse(CAN_WRITE_DOCTYPE)) {
			throw new NotWellFormedException(ERR_DOCTYPE);
		}

		// System ID must be present when public ID is set.
		// System ID should not contain a quote.
		if (((publicId != null) && ((systemId == null) || (systemId.indexOf('\"') != -1)))
				|| (systemId != null && systemId.indexOf('\"') != -1)) {
			// Rejects a public ID with no system ID, and a system ID containing a double quote,
			// since it is written inside double quotes.
			throw new NotWellFormedException(ERR_INVALID_SYSTEMID);
		}

		_ensureValidName(qualifiedName);

		StringBuffer buffer = new StringBuffer();
		// For example ("root", null, "r.dtd", null) writes "\n<!DOCTYPE root SYSTEM \"r.dtd\">".
		buffer.append(_lineSeparator);
		buffer.append("<!DOCTYPE ");
		buffer.append(qualifiedName);
		// Check if public or system ID are present.
		if (publicId != null) {
			buffer.append(" PUBLIC \"");
			_ensureValidPubid(publicId);
			buffer.append(publicId);
			buffer.append("\" \"");
			buffer.append(systemId);
			buffer.append("\"");
		}
		else if (systemId != null) {
			buffer.append(" SYSTEM \"");
			buffer.append(systemId);
			buffer.append("\"");
		}
		// Check if internal subset exist.

		if (internalSubset != null) {
			buffer.append(" [");
			buffer.append(internalSubset);
			buffer.append("]");
		}

		buffer.append(">");

		_write(buffer.toString());
		// Cleared so a second DOCTYPE fails; writeStartElement also clears it.
		_setFalse(CAN_WRITE_DOCTYPE);
	}

	/**
	 * Unlike comments and processing instructions, CDATA needs an open element.
	 */
	public void writeCData (String data) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		// CDATA section cannot contain this symbol.
		if (data.indexOf("]]>") != -1) {
			throw new NotWellFormedException(ERR_CDATA_INVALID);
		}
		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			current.setEmpty(false);
			current.setContainsJustText(false);

			_ensureValidChars(data);
			_flushStartTag();

			StringBuffer buffer = new StringBuffer();
			buffer.append(_indent(_stack.size()));
			buffer.append("<![CDATA[");
			buffer.append(data);
			buffer.append("]]>");

			_write(buffer.toString());
		}
		else {
			throw new NotWellFormedException(ERR_NO_CURRENT_ELEMENT);
		}
	}

	/**
	 * Escapes text and writes it with no indentation, keeping it on the start tag's line.
	 */
	public void writeCharacters (String data) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		// Character data cannot contain ]]>.
		if (data.indexOf("]]>") != -1) {
			throw new NotWellFormedException(ERR_CHARACTER_INVALID);
		}

		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			// containsJustText is left as it is, so an element holding only text ends as
			// "<a>text</a>" on one line.
			current.setEmpty(false);

			_ensureValidChars(data);

			_flushStartTag();

			// With indentation on, whitespace-only text is dropped, but the element still counts
			// as non-empty: "<a></a>" rather than "<a/>".
			if (_indentation.length() == 0 || !_isWhiteSpace(data)) {
				// "&" is escaped before "<" so the "&" in "&lt;" is not escaped again; ">" needs
				// no escape because "]]>" was already rejected.
				_write(_replaceAll(_replaceAll(data, "&", "&amp;"), "<", "&lt;"));
			}
		}
		else {
			throw new NotWellFormedException(ERR_NO_CURRENT_ELEMENT);
		}
	}

	/**
	 * Writes "&name;" unindented and leaves the name unchecked against any declared entity; it is
	 * also accepted outside an element.
	 */
	public void writeEntityReference (String name) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}


		_ensureValidName(name);
		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			current.setEmpty(false);
			current.setContainsJustText(false);
		}

		_flushStartTag();

		StringBuffer buffer = new StringBuffer();
		buffer.append("&");
		buffer.append(name);
		buffer.append(";");

		_write(buffer.toString());
	}

	/**
	 * Emits a hexadecimal reference, e.g. 233 gives "&#xe9;".
	 */
	public void writeCharacterEntity (int value) throws NotWellFormedException, IOException
	{

		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		// Make sure the character entity value is in the Unicode code point range.
		if (value < 0 || value > 0x10FFFF) {
			throw new NotWellFormedException(ERR_INVALID_CHARACTER_ENTITY);
		}
		// Clears containsJustText, so the parent's end tag goes on its own indented line when
		// indentation is on.
		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			current.setEmpty(false);
			current.setContainsJustText(false);
		}

		_flushStartTag();

		StringBuffer buffer = new StringBuffer();
		buffer.append("&#x");
		buffer.append(Integer.toHexString(value));
		buffer.append(";");

		_write(buffer.toString());
	}



	/**
	 * Requires writeStartDocument, since only that sets DOCUMENT_OPEN; a document begun directly
	 * with an element cannot be ended here.
	 */
	public void writeEndDocument () throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}
		if (_isFalse(DOCUMENT_OPEN)) {
			throw new NotWellFormedException(ERR_NO_DOCUMENT);
		}

		// Close all current open elements.

		while (_stack.size() > 0) {
			// Pops innermost first, so each end tag is written at its own depth.
			writeEndElement();
		}

		// Terminate the document with a line separator.
		_write(_lineSeparator);

		// From here every write method throws ERR_DOCUMENT_CLOSED.
		_setTrue(DOCUMENT_CLOSED);
	}

	public void writeEndElement () throws NotWellFormedException, IOException
	{

		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}

		if (_stack.empty()) {
			throw new NotWellFormedException(ERR_NO_CURRENT_ELEMENT);
		}

		// Flushing before the pop gives an element with no content "/>", and its isEmpty check
		// below then skips the end tag.
		_flushStartTag();

		StackElement current = (StackElement) _stack.pop();

		if (!current.isEmpty()) {
			StringBuffer buffer = new StringBuffer();

			// After the pop the stack size equals this element's own depth, matching the
			// indentation of its start tag.
			if (!current.containsJustText()) {
				buffer.append(_indent(_stack.size()));
			}

			buffer.append("</");
			buffer.append(current.getQualifiedName());
			buffer.append(">");

			_write(buffer.toString());
		}
	}

	/**
	 * Writes the data as given, apart from the character check, with no escaping or indentation.
	 * containsJustText is kept, so the end tag stays on the same line.
	 */
	public void writeRawXml(String data) throws NotWellFormedException, IOException
	{
		if (_isTrue(DOCUMENT_CLOSED)) {
			throw new NotWellFormedException(ERR_DOCUMENT_CLOSED);
		}
		if (_stack.size() > 0) {
			StackElement current = (StackElement) _stack.peek();
			current.setEmpty(false);
		}

		_ensureValidChars(data);

		_flushStartTag();

		_write(data);
	}

	/**
	 * Returns null at the root level, which callers treat as "no prefixes bound".
	 */
	private Map _getCurrentPrefixes ()
	{
		return _stack.empty() ? null : ((StackElement) _stack.peek()).getPrefixes();
	}

	/**
	 * Writes the pending start tag of the top element together with its collected attributes; it
	 * does nothing if no start tag is pending.
	 */
	private void _flushStartTag () throws IOException
	{
		if (_isTrue(ELEMENT_START_ONSTACK)) {
			StringBuffer buffer = new StringBuffer();

			// The element is already pushed, so its depth is size - 1; a root child at stack size
			// 2 gets one indentation unit.
			buffer.append(_indent(_stack.size() - 1));
			buffer.append("<");
			StackElement start = (StackElement) _stack.peek();
			buffer.append(start.getQualifiedName());

			if (_attributes.size() > 0) {
				Iterator it = _attributes.iterator();
				while (it.hasNext()) {
					buffer.append(" ");

					Attribute attr = (Attribute) it.next();
					// Attributes without a prefix are written by local name; prefixed ones keep
					// their prefix so their namespace is kept.
					if (attr.getPrefix() == null) {
						buffer.append(attr.getLocalName());
					}
					else {
						buffer.append(attr.getQualifiedName());
					}
					buffer.append("=\"");

					String value = attr.getValue();
					// "&" goes first so the entities added below are not escaped again. CR, LF and
					// tab become character references so that attribute-value normalization on
					// reading keeps them.
					value = _replaceAll(value, "&", "&amp;");
					value = _replaceAll(value, "\"", "&quot;");
					value = _replaceAll(value, "<", "&lt;");
					value = _replaceAll(value, "\r", "&#xD;");
					value = _replaceAll(value, "\n", "&#xA;");
					value = _replaceAll(value, "\t", "&#x9;");
					buffer.append(value);
					buffer.append("\"");
				}
				// Emptied here so the next element starts with no attributes.
				_attributes.clear();
			}
			// Still empty means nothing was written inside yet. This is only reached from
			// writeEndElement, and the element then gets no separate end tag.
			if (start.isEmpty()) {
				buffer.append("/>");
			}
			else {
				buffer.append(">");
			}

			_write(buffer.toString());

			// Clearing the flag ends the window in which writeAttribute is accepted.
			_setFalse(ELEMENT_START_ONSTACK);
		}
	}

	/**
	 * Returns a line separator followed by level copies of the unit, e.g. level 2 with "  " gives
	 * "\n    ". Without indentation it returns "", which also means no line breaks.
	 */
	private String _indent (int level)
	{
		StringBuffer buffer = new StringBuffer();

		if (_indentation.length() > 0) {
			buffer.append(_lineSeparator);
			for (int ii = 0; ii < level; ++ii) {
				buffer.append(_indentation);
			}
		}

		return buffer.toString();
	}

	/**
	 * Each flag constant is a distinct bit, so several states can be tested, set and cleared
	 * independently in _state.
	 */
	private boolean _isTrue (int test)
	{
		return ((_state & test) != 0);
	}

	private boolean _isFalse (int test)
	{
		return !_isTrue(test);
	}

	private void _setTrue (int flag)
	{
		_state |= flag;
	}

	private void _setFalse (int flag)
	{
		_state &= ~flag;
	}

	/**
	 * Literal, non-regex replacement of every non-overlapping occurrence, scanning left to right;
	 * e.g. ("a&b&", "&", "&amp;") gives "a&amp;b&amp;".
	 */
	private static String _replaceAll (String str, String reg, String rep)
	{
		StringBuffer buffer = new StringBuffer();
		int last = 0;
		int start;
		int lreg = reg.length();

		while ((start = str.indexOf(reg, last)) != -1) {
			if (last != start) {
				buffer.append(str.substring(last, start));
			}
			buffer.append(rep);
			last = start + lreg;
		}

		// Appends the tail after the last match; when the string ends in a match, last equals the
		// length and nothing is appended.
		if (last < str.length()) {
			buffer.append(str.substring(last));
		}

		return buffer.toString();
	}

	/**
	 * Uses Character.isWhitespace on each char; an empty string counts as whitespace and returns
	 * true.
	 */
	public static boolean _isWhiteSpace (String str)
	{
		int length = str.length();
		for (int ii = 0; ii < length; ++ii) {
			if (!Character.isWhitespace(str.charAt(ii))) {
				return false;
			}
		}
		return true;
	}

	private void _ensureValidName (String name) throws NotWellFormedException
	{
		if (!XMLTokens.isValidName(name)) {
			throw new NotWellFormedException(ERR_INVALID_NAME);
		}
	}

	private void _ensureValidNCName (String name) throws NotWellFormedException
	{
		if (!XMLTokens.isValidNCName(name)) {
			throw new NotWellFormedException(ERR_INVALID_NCNAME);
		}
	}

	private void _ensureValidPubid (String pubid) throws NotWellFormedException
	{
		if (! XMLTokens.isValidPubid(pubid)) {
			throw new NotWellFormedException(ERR_INVALID_PUBID);
		}
	}

	private void _ensureValidChars (String data) throws NotWellFormedException
	{
		if (!XMLTokens.isValidXmlValue(data)) {
			throw new NotWellFormedException(ERR_INVALID_CHARS);
		}
	}

	/**
	 * Each chunk is encoded on its own with the same encoding that the declaration names. An
	 * unknown encoding name makes getBytes throw UnsupportedEncodingException, which is an
	 * IOException.
	 */
	private void _write (String string) throws IOException
	{
		byte[] bytes;

		if (_encoding == null || _encoding.length() == 0 || _encoding.equals("UTF-8")) {
			// The default rule is using UTF-8.
			bytes = string.getBytes("UTF8");
		}
		else {
			bytes = string.getBytes(_encoding);
		}
		_outputSource.write(bytes, 0, bytes.length);
	}

	/**
	 * Shallow copy into a new HashMap, so adding a binding leaves the source map, which other
	 * stack elements may share, unchanged.
	 */
	private static Map copyMap (Map map)
	{
		HashMap hmap = new HashMap();
		Iterator it = map.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			hmap.put(entry.getKey(), entry.getValue());
		}

		return hmap;
	}

	/**
	 * Treats null and "" as equal, e.g. _equals(null, "") is true, while "a" and "A" differ.
	 */
	private static boolean _equals (String str1, String str2)
	{
		if (str1 == null) {
			return ((str2 == null) || (str2.length() == 0));
		}
		else if (str2 == null) {
			return (str1.length() == 0);
		}
		else {
			return str1.equals(str2);
		}
	}

	private IOutputSource _outputSource;
	private String _indentation = ""; // Indentation string.
	private String _lineSeparator = "\n";
	private boolean _sortAttributes;
	private String _encoding;
	/**
	 * Holds the open StackElements, innermost on top; its size is the current nesting depth used
	 * for indentation.
	 */
	private Stack _stack;
	/**
	 * Combination of the flag bits below, starting at 0 and changed only through _setTrue and
	 * _setFalse.
	 */
	private int _state;
	/**
	 * Set of attributes in the current tag to write.
	 */
	private Set _attributes;

	private static final int CAN_WRITE_DECLARATION = 1;
	private static final int ELEMENT_START_ONSTACK = 2;
	private static final int DOCUMENT_CLOSED = 4;
	private static final int CAN_WRITE_DOCTYPE = 8;
	private static final int DOCUMENT_OPEN = 16;

	private static final String NS_URI = "http://www.w3.org/2000/xmlns/";
	private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

	private static final String ERR_CHARACTER_INVALID = "Illegal sequence \']]>\' in character data.";
	private static final String ERR_CDATA_INVALID = "Illegal sequence \']]>\' in CDATA section.";
	private static final String ERR_PI_INVALID_DATA = "Invalid characters in processing instruction data.";
	private static final String ERR_PI_XML = "Illegal processing instruction target.";
	private static final String ERR_INVALID_COMMENT = "Illegal sequence \'--\' in comment.";
	private static final String ERR_ATTRIBUTE_DEFINED = "Attribute already defined.";
	private static final String ERR_XMLSPACE_VALUE = "Invalid value for attribute xml:space.";
	private static final String ERR_XMLNS_PREFIX = "xmlns prefix is reserved for xml namespaces.";
	private static final String ERR_XML_PREFIX = "the xml prefix is reserved.";
	private static final String ERR_INVALID_VALUE = "Invalid value for option ";
	private static final String ERR_DECLARATION = "Cannot write the XML declaration.";
	private static final String ERR_DOCTYPE = "Cannot write the document type.";
	private static final String ERR_NO_PREFIX_DEFINED = "No defined prefix for uri.";
	private static final String ERR_DOCUMENT_CLOSED = "The document has already been closed.";
	private static final String ERR_NO_CURRENT_ELEMENT = "No current element.";
	private static final String ERR_NO_DOCUMENT = "No open document.";
	private static final String ERR_INVALID_NAME = "Invalid name.";
	private static final String ERR_INVALID_NCNAME = "Invalid ncname.";
	private static final String ERR_INVALID_PUBID = "Invalid public id.";
	private static final String ERR_INVALID_CHARS = "Invalid XML characters.";
	private static final String ERR_INVALID_SYSTEMID = "Invalid system id.";
	private static final String ERR_INVALID_CHARACTER_ENTITY = "Invalid character entity.";

}
