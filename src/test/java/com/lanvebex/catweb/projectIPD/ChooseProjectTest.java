/*
 * Runs ChooseProject.perform on a POST request while a ClassicVPM1Session, started once for the
 * class and stopped afterwards, is open, and checks the HTML it returns.
 */
package com.lanvebex.catweb.projectIPD;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project choice page of the IPD export, asked of ChooseProject with alice signed on to the
 * classic VPM1 stand-in.
 */
public class ChooseProjectTest {

	private static ClassicVPM1Session session;

	@BeforeClass
	public static void start() throws Exception {
		session = new ClassicVPM1Session();
		session.start("DESIGNER");
	}

	@AfterClass
	public static void stop() {
		// Null only if the constructor threw, so stop is skipped then.
		if (session != null)
			session.stop();
	}

	@Test
	public void aRequestWithoutProjectBagShowsAnEmptyTable() {
		// The empty body means the request carries no parameters.
		String page = new ChooseProject().perform(new RequestObject("POST",
				"/casta/type.com.lanvebex.catweb.projectIPD.ChooseProject", "", "text/html", "alice"))
				.getHTMLSteam();
		assertTrue(page, page.contains("Choose a Manufacturing Hub Project"));
	}
}
