/*
 * Writes a V0 identity card for a mask with one writable attribute whose default is the second of
 * three authorized values. The drop-down must mark that value, not the first, as selected.
 */
package com.lanvebex.catweb.htmlRenderV0;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEMask;

import org.junit.Test;

public class V0HtmlIdentityCardTest {

	@Test
	public void dropDownPreselectsTheAttributesValueNotTheFirstAuthorizedOne() {
		// An editable attribute whose value is the second of its authorized values: the card
		// must not offer the first one, or saving it as shown overwrites the value.
		PEAttribute status = new PEAttribute("V_Status", "Status", null, 0);
		status.setAuthorizedValues(new String[] { "Draft", "Released", "Obsolete" });
		status.setDefaultValue("Released");
		PEMask mask = new PEMask("Edit", new PEAttribute[] { status });
		mask.setWritableAttribute(status, true);
		StringBuffer html = new StringBuffer();
		new V0HtmlIdentityCard(null, null, mask, null).writeTo(html);
		// Collapsing every whitespace run to one space removes line breaks, so the pattern's dots
		// can cross what were separate lines.
		String page = html.toString().replaceAll("\\s+", " ");
		// The lookahead requires SELECTED somewhere in the same OPTION tag, on either side of
		// VALUE, and [^>]* keeps both inside that one tag.
		assertTrue(page, page.matches(".*<OPTION (?=[^>]*SELECTED)[^>]*VALUE='Released'.*"));
	}
}
