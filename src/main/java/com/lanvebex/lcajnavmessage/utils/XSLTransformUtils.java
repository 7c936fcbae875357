/*
 * Single static helper that runs one stylesheet over one XML text and hands the output back as an
 * in-memory reader.
 */
package com.lanvebex.lcajnavmessage.utils;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Runs XSL transforms on the XML of the graph messages.
 */
public class XSLTransformUtils {

	/**
	 * Transforms the XML with the stylesheet.
	 * @return the result, or null when the transform gives nothing
	 * @throws Exception when the stylesheet or the XML cannot be read
	 */
	public static Reader readXSLTransform(Reader xsl, Reader xml) throws Exception {
		// A new factory and transformer are built on every call, so nothing is shared between
		// calls.
		Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
		StringWriter out = new StringWriter();
		transformer.transform(new StreamSource(xml), new StreamResult(out));
		String result = out.toString();
		// Output made only of whitespace counts as empty and gives null, which callers must check.
		return (result.trim().length() == 0) ? null : new StringReader(result);
	}
}
