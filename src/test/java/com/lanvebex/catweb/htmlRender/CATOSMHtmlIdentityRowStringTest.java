/*
 * Renders a text row after request parameters that hold another attribute only, and checks that
 * the HTML carries the stored value.
 */
package com.lanvebex.catweb.htmlRender;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;

import org.junit.Test;

public class CATOSMHtmlIdentityRowStringTest {

	@Test
	public void textRowKeepsItsStoredValueWhenTheRequestDoesNotCarryIt() {
		// A page redisplayed with the parameters of a request that does not hold this attribute
		// (another field was edited) still shows the value the object stores, not its default.
		PAAttribute name = new PAAttribute();
		name.setAttributeName("V_Name");
		name.setValue("WHEEL-26");
		// The default differs from the stored value, so the assertion can tell which of the two
		// the row chose.
		name.addParameter("_DefaultValue", "NewPart");
		CATOSMHtmlIdentityRowString row = new CATOSMHtmlIdentityRowString();
		row.setAttribute(name);
		row.setParameters("<Keyword>V_Other</Keyword><Value>x</Value>");
		StringBuffer html = new StringBuffer();
		row.getInter().writeTo(html);
		assertTrue(html.toString(), html.toString().contains("WHEEL-26"));
	}
}
