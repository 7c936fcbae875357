package com.lanvebex.catweb.classicVPM1.vpmProduct;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class Vpm1ResultObjectContextTest {

	@Test
	public void errorMessagesReadBackFromTheXmlDescription() throws Exception {
		// The result context a command's redirection hands over, with the server's messages.
		Vpm1ResultObjectContext context = new Vpm1ResultObjectContext(3);
		context.setXmlDescription("Part 'WHEEL-26' is locked", "Nuts & bolts: quantity < 1");
		Element error = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(context.getXMLDescription()))).getDocumentElement();
		assertEquals("Part 'WHEEL-26' is locked",
				((Element) error.getElementsByTagName("ShortMessage").item(0)).getAttribute("value"));
		assertEquals("Nuts & bolts: quantity < 1",
				((Element) error.getElementsByTagName("LongMessage").item(0)).getAttribute("value"));
	}
}
