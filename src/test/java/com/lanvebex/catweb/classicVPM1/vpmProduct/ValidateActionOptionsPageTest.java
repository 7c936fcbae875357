/*
 * Signs on to a classic VPM1 session with the DESIGNER role once for the class. It then posts a
 * ValidateActionOptions request straight to the command's perform method and checks that the
 * returned page still names the action when its stored parameters and action cannot be found.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The validation options page of an action, asked of ValidateActionOptions as the Add Rule form of
 * the action box posts it, with alice signed on to the classic VPM1 stand-in.
 */
public class ValidateActionOptionsPageTest {

	/**
	 * Shared by setup and teardown; it stays null if the constructor throws, which is why stop
	 * checks it.
	 */
	private static ClassicVPM1Session session;

	@BeforeClass
	public static void start() throws Exception {
		session = new ClassicVPM1Session();
		// The session must be started before the test asks the command for its page.
		session.start("DESIGNER");
		// The install directory the desktop starts from, the base of the page's images.
		BrowserServices.codeBase = new File(".").toURI().toString();
	}

	@AfterClass
	public static void stop() {
		if (session != null)
			session.stop();
	}

	@Test
	public void optionsPageWhoseStoredParametersAndActionAreGoneIsShown() {
		// The parameters key of the page it came from no longer names a stored string, and the
		// store holds no action for the request.
		String page = new ValidateActionOptions().perform(new RequestObject("POST",
				"/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ValidateActionOptions",
				"<Keyword>_portalActionID</Keyword><Value>A-1</Value>"
						+ "<Keyword>_portalParametersFrom</Keyword><Value>goneParameters</Value>", "text/html", "alice"))
				.getHTMLSteam();
		// The page must show the action id A-1 taken from the request body, even though nothing
		// else about the action is available.
		assertTrue(page, page.contains("A-1"));
	}
}
