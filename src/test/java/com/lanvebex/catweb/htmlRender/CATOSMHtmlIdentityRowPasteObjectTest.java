/*
 * Renders the paste-object row of an attribute after request parameters that name only another
 * keyword, and expects the value the attribute stores to appear in the HTML.
 */
package com.lanvebex.catweb.htmlRender;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;

import org.junit.Test;

/**
 * The paste-object row of an identity card, as the page redisplayed from a request draws it.
 */
public class CATOSMHtmlIdentityRowPasteObjectTest {

	@Test
	public void pageRedisplayedWithoutThisFieldShowsTheStoredObject() {
		// The request holds other fields only: this one was not edited.
		PAAttribute responsible = new PAAttribute();
		responsible.setAttributeName("V_Responsible");
		responsible.setValue("FRAME-10");
		CATOSMHtmlIdentityRowPasteObject row = new CATOSMHtmlIdentityRowPasteObject();
		row.setAttribute(responsible);
		// The Keyword and Value pair names V_Other only, so nothing in the request matches
		// V_Responsible.
		row.setParameters("<Keyword>V_Other</Keyword><Value>x</Value>");
		StringBuffer html = new StringBuffer();
		row.getInter().writeTo(html);
		assertTrue(html.toString(), html.toString().contains("FRAME-10"));
	}
}
