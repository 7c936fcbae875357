package com.lanvebex.catweb.html.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The help-value editors of identity card rows, on pages that two requests build at once.
 */
public class CSSWithHelpEditor2Test {

	@Test
	public void anotherRequestBuildingItsPageMeanwhileLeavesThisPageItsOwnPanels() throws Exception {
		RuntimeServices.setCodeBase("http://portal/");
		CSSPage part = new CSSPage("Part");
		new CSSWithHelpEditor2(part, "V_Material", new String[] { "Steel", "Aluminium" });
		// Another request builds its document page in its own thread between two rows of this one.
		Thread other = new Thread() {
			public void run() {
				new CSSWithHelpEditor2(new CSSPage("Document"), "V_Format", new String[] { "A4" });
			}
		};
		other.start();
		other.join();
		new CSSWithHelpEditor2(part, "V_Finish", new String[] { "Matt", "Gloss" });
		StringBuffer head = new StringBuffer();
		part.getHead().writeTo(head);
		String html = head.toString();
		assertTrue(html, html.contains("SelectArea1"));
		assertEquals(html, html.indexOf("function TogglePopupPanel"), html.lastIndexOf("function TogglePopupPanel"));
	}
}
