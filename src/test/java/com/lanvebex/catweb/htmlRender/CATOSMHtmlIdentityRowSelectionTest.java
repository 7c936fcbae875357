/*
 * Renders a writable selection row whose authorized values come as a PAList of EasyObject entries
 * rather than a string array. The row must render through that list and show the attribute name.
 */
package com.lanvebex.catweb.htmlRender;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;

import org.junit.Test;

/**
 * The selection row of an identity card.
 */
public class CATOSMHtmlIdentityRowSelectionTest {

	@Test
	public void writableSelectionWhoseValuesAreAnObjectListIsDrawn() {
		PAAttribute owner = new PAAttribute();
		owner.setAttributeName("V_Owner");
		owner.setValue("alice");
		owner.addParameter("_WriteEnabled", Boolean.TRUE);
		owner.addParameter("_AuthorizedValues", new PAList(PAList.EasyObject, new Object[] { "alice", "bob" }));
		CATOSMHtmlIdentityRowSelection row = new CATOSMHtmlIdentityRowSelection();
		row.setAttribute(owner);
		StringBuffer html = new StringBuffer();
		row.getInter().writeTo(html);
		assertTrue(html.toString(), html.toString().contains("V_Owner"));
	}
}
