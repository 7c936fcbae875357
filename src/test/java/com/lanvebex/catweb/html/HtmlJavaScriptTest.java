/*
 * Renders a page script with one selection check whose message holds an apostrophe, strips the
 * SCRIPT tags and runs the rest in Rhino. The test passes only if the script still parses and
 * defines checkSelection as a function.
 */
package com.lanvebex.catweb.html;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * The script functions a page gets from HtmlJavaScript, as a browser reads them.
 */
public class HtmlJavaScriptTest {

	@Test
	public void selectionCheckWhoseMessageHoldsAnApostropheIsDefined() {
		HtmlJavaScript script = new HtmlJavaScript();
		script.addCheckSelectionFunction("checkSelection", "mainform", "Select the part's line first");
		StringBuffer html = new StringBuffer();
		script.writeTo(html);
		// Only a leading opening tag and a trailing closing tag are removed; (?s) lets the
		// whitespace around them span line breaks.
		String code = html.toString().replaceAll("(?s)^\\s*<SCRIPT[^>]*>|</SCRIPT>\\s*$", "");
		Context cx = Context.enter();
		try {
			Scriptable page = cx.initStandardObjects();
			cx.evaluateString(page, code, "page", 1, null);
			assertTrue(code, page.get("checkSelection", page) instanceof Function);
		} finally {
			Context.exit();
		}
	}
}
