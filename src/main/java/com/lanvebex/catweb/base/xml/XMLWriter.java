/*
 * Exposes the xmlutils writer in this package; the constructor only passes the stream on to it.
 */
package com.lanvebex.catweb.base.xml;

import java.io.OutputStream;

/**
 * Writes an XML document (or any DOM node) to an output stream in UTF-8; the writing itself is
 * the one of com.lanvebex.xmlparser.xmlutils.XMLWriter.
 * <br><br>
 * Usage example:<br>
 * <code>
 *    new XMLWriter(outStream).print(domTree);
 * </code>
 */
public class XMLWriter extends com.lanvebex.xmlparser.xmlutils.XMLWriter {

	public XMLWriter (OutputStream stream) {
		super (stream);
	}
}
