package com.lanvebex.catweb.htmlRender;

import static org.junit.Assert.assertFalse;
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
		row.setParameters("<Keyword>V_Other</Keyword><Value>x</Value>");
		StringBuffer html = new StringBuffer();
		row.getInter().writeTo(html);
		assertTrue(html.toString(), html.toString().contains("FRAME-10"));
	}

	@Test
	public void aPasteGoesOnlyToTheFieldItWasAskedFor() {
		// The paste was asked for V_Name2, whose name contains V_Name.
		String request = "<Keyword>_portalPasteFor</Keyword><Value>V_Name2 Paste</Value>"
			+ "<Keyword>type</Keyword><Value>PART</Value><Keyword>ident</Keyword><Value>PASTED-1</Value>";
		assertFalse(pasteRow("V_Name", request).contains("PASTED-1"));
		assertTrue(pasteRow("V_Name2", request).contains("PASTED-1"));
	}

	private static String pasteRow(String name, String request) {
		PAAttribute attribute = new PAAttribute();
		attribute.setAttributeName(name);
		attribute.addParameter("_WriteEnabled", Boolean.TRUE);
		CATOSMHtmlIdentityRowPasteObject row = new CATOSMHtmlIdentityRowPasteObject();
		row.setAttribute(attribute);
		row.setObjectType("PART");
		row.setParameters(request);
		StringBuffer html = new StringBuffer();
		row.getInter().writeTo(html);
		return html.toString();
	}
}
