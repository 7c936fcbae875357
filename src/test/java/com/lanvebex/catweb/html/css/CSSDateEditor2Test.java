/*
 * Builds a page with a long-style US date editor and takes the head's script block that defines
 * isValidDate. It runs that block in Rhino and calls isValidDate on the text the editor shows, so
 * the page's own check must accept the format the editor writes.
 */
package com.lanvebex.catweb.html.css;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.html.HtmlForm;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * The date editor of an identity card's date row, as the browser reads its page's script.
 */
public class CSSDateEditor2Test {

	@Test
	public void dateShownInTheLongUSStylePassesThePageCheck() {
		// The codebase is set through a static call, so it stays in force for the rest of this
		// JVM.
		RuntimeServices.setCodeBase("http://portal/");
		CSSPage page = new CSSPage("Part");
		CSSDateEditor2 due = new CSSDateEditor2(page, new HtmlForm(), "PORTALDATE_V_DueDate", DateFormat.LONG, Locale.US);
		due.setDate(new GregorianCalendar(2024, 0, 5));
		StringBuffer head = new StringBuffer();
		page.getHead().writeTo(head);
		// The editor's script block, the one that defines isValidDate.
		Matcher script = Pattern.compile("(?s)<SCRIPT[^>]*>((?:(?!</SCRIPT>).)*function isValidDate.*?)</SCRIPT>").matcher(head);
		// The result of find() is not checked, so if nothing matches, group(1) throws
		// IllegalStateException.
		script.find();
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			cx.evaluateString(scope, script.group(1), "page", 1, null);
			Function isValidDate = (Function) scope.get("isValidDate", scope);
			// VALUE holds the formatted date the editor wrote into its input, passed as the only
			// argument; the assertion message repeats it.
			Object valid = isValidDate.call(cx, scope, scope, new Object[] { due.getAttribute("VALUE") });
			assertEquals(due.getAttribute("VALUE"), Boolean.TRUE, valid);
		} finally {
			Context.exit();
		}
	}
}
