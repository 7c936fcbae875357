package com.lanvebex.catweb.html.css;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.html.HtmlForm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The mandatory fields of a page, as the browser runs its page's check on submit.
 */
public class CSSMandatoryTextTest {

	@Test
	public void submittingTheSecondFormWithItsMandatoryFieldEmptyIsRefused() {
		RuntimeServices.setCodeBase("http://portal/");
		CSSPage page = new CSSPage("Part");
		HtmlForm first = new HtmlForm("first", "casta/first");
		HtmlForm second = new HtmlForm("second", "casta/second");
		new CSSMandatoryText(page, first, "V_Name", "WHEEL-26");
		new CSSMandatoryText(page, second, "V_Description");
		StringBuffer head = new StringBuffer();
		page.getHead().writeTo(head);
		Matcher script = Pattern.compile("(?s)<SCRIPT[^>]*>((?:(?!</SCRIPT>).)*function getPermission.*?)</SCRIPT>").matcher(head);
		script.find();
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			cx.evaluateString(scope, "var alerts=0; function alert(m){alerts++;}"
					+ "var document={first:{elements:[{className:'mandatory',value:'WHEEL-26'}]},"
					+ "second:{elements:[{className:'mandatory',value:''}]}};", "browser", 1, null);
			cx.evaluateString(scope, script.group(1), "page", 1, null);
			Object submitted = cx.evaluateString(scope, "(function(){" + second.getAttribute("OnSubmit") + "}).call(document.second)", "form", 1, null);
			assertEquals(Boolean.FALSE, submitted);
		} finally {
			Context.exit();
		}
	}
}
