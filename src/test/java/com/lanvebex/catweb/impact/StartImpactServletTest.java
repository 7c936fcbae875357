/*
 * Sends the servlet a GET request and checks the applet tag in the page it returns.
 */
package com.lanvebex.catweb.impact;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.casta.RequestObject;

import org.junit.Test;

public class StartImpactServletTest {

	@Test
	public void impactViewerPageDeclaresTheAppletJarsBesideItsCodebase() {
		// The archive attribute stands after the closed CODEBASE value, so the applet's jars load.
		String page = new StartImpactServlet().perform(new RequestObject("GET",
				"/casta/type.com.lanvebex.catweb.impact.StartImpactServlet", "", "text/html", "alice")).getHTMLSteam();
		// [^']* stops at the quote closing CODEBASE, so archive must follow that quote after one
		// space, listing the five jars in this order.
		assertTrue(page, page.matches("(?s).*<APPLET [^>]*CODEBASE='[^']*' archive=\"jviews.jar,"
				+ "PSNBrowser.jar,graphlayout.jar,PLBbase.jar,PSNImpact.jar\" .*"));
	}
}
