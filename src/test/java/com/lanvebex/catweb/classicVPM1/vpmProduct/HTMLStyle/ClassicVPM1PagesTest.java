package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.personal_es.portableRuntime.WEBTOPPortableRuntimeImpl;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pages of the classic VPM1 product commands, drawn in the desktop's data session from what their
 * command hands them, as each command asks for its page.
 */
public class ClassicVPM1PagesTest {

	@BeforeClass
	public static void dataSession() {
		System.setProperty("java.awt.headless", "true");
		// A desktop working without its server: the pages are drawn from what the request carries.
		BrowserServices.get().setConnect(false);
		// The install directory the desktop starts from, the base of the pages' images.
		BrowserServices.codeBase = new File(".").toURI().toString();
		PortableRuntimeManager.setPRImpl(new WEBTOPPortableRuntimeImpl());
		assertNotNull(DataSession.getDataSession(null));
	}

	static RequestObject request(String command) {
		return new RequestObject("GET", "/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct." + command,
				"<Keyword>_portalObject</Keyword><Value>selection</Value>", "text/html", "alice");
	}

	static int count(String page, String text) {
		int shown = 0;
		for (int at = page.indexOf(text); at != -1; at = page.indexOf(text, at + 1))
			shown++;
		return shown;
	}

	@Test
	public void replacePageAskedTwiceWithAnEmptyClipboardShowsItsMessageOnce() {
		// As ReplaceVpmProduct asks for the page when the clipboard holds nothing.
		String message = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.NotingInClipboard");
		Hashtable parameters = new Hashtable();
		parameters.put("_portalObject", "selection");
		parameters.put("LinkWithMessage", message);
		new HTMLStyleReplaceVpmProduct().render(new Hashtable(parameters), request("ReplaceVpmProduct"));
		String page = new HTMLStyleReplaceVpmProduct().render(new Hashtable(parameters), request("ReplaceVpmProduct")).getHTMLSteam();
		assertEquals(page, 1, count(page, message));
	}

	@Test
	public void validateOptionsPageAskedTwiceWithItsDatesPostsOneMilestonesKey() {
		// As ValidateActionOptions asks for the page of an action whose rules are dated.
		Hashtable parameters = new Hashtable();
		parameters.put("_portalPageTitle", "Action+A-1");
		parameters.put("_portalDateRangeFromOptionsCommand", "Date");
		new HTMLStyleValidateActionOptions().render(new Hashtable(parameters), request("ValidateActionOptions"));
		String page = new HTMLStyleValidateActionOptions().render(new Hashtable(parameters), request("ValidateActionOptions")).getHTMLSteam();
		assertEquals(page, 1, count(page, "_portalMilestoneInputs"));
	}

	@Test
	public void commitResultPageDoesNotShowAgainThePartNamesOfAnEarlierCommit() {
		RequestObject request = new RequestObject("GET", "/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification",
				"", "text/html", "alice");
		// As CommitModification hands over the part names its auto-operation associated.
		Hashtable first = new Hashtable();
		Vector names = new Vector();
		names.addElement("WHEEL-26");
		first.put("_portalPartNamesAOOK", names);
		String page = new HTMLStyleCommitModificationResult().render(first, request).getHTMLSteam();
		assertTrue(page, page.indexOf("WHEEL-26") != -1);
		// The next commit associates nothing.
		page = new HTMLStyleCommitModificationResult().render(new Hashtable(), request).getHTMLSteam();
		assertTrue(page, page.indexOf("WHEEL-26") == -1);
	}

	@Test
	public void commitProcessResultPageShowsACancelSentWithoutALog() {
		// As CommitProcess hands over the Cancel button of its form, sent with no log id.
		Hashtable parameters = new Hashtable();
		parameters.put("cancelButt", "Cancel");
		String page = new HTMLStyleCommitProcessResult().render(parameters, new RequestObject("GET",
				"/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitProcess", "", "text/html", "alice")).getHTMLSteam();
		assertTrue(page, page.indexOf(ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.cancel")) != -1);
	}

	@Test
	public void settingsPageShowsASubtitleWithMarkupCharactersAsTyped() {
		// As DisplayVPMV4Settings hands over the subtitle the request carries.
		Hashtable parameters = new Hashtable();
		parameters.put("_portalPageSubTitle", "Bolts+<M8>");
		String page = new HTMLStyleDisplayVPMV4Settings().render(parameters, request("DisplayVPMV4Settings")).getHTMLSteam();
		assertTrue(page, page.indexOf("Bolts &lt;M8&gt;") != -1);
	}
}
