/*
 * Starts a StandInSession once per class, whose start returns the client ID, and stops it after.
 * The test launches the server of the shell runServerCATIA on the session's host and queries it
 * through License.
 */
package com.lanvebex.catweb.misc.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.standin.StandInSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence object of a client's CATIA server (the server of its shell runServerCATIA), as
 * License reaches it for the Bill of Material, the classic VPM1 driver and the remote viewers,
 * against the product-server stand-in, whose licence server grants nothing: the licence asked for
 * is refused, and the user's variables are the server's settings.
 */
public class LicenseTest {

	private static String clientID;

	@BeforeClass
	public static void signOn() throws Exception {
		// Set before the session starts, so nothing it loads tries to open a window.
		System.setProperty("java.awt.headless", "true");
		// The -D option passed here is the value that getEnvVar must later return.
		clientID = StandInSession.start("-DCATIA_INDUSTRIAL_DOMAIN=AEC");
	}

	@AfterClass
	public static void signOff() {
		StandInSession.stop();
	}

	@Test
	public void theServersLicenceObjectRefusesTheLicenceAndGivesTheUsersVariables() {
		String host = StandInSession.getServerHost();
		// The server must be launched for this host and client before License connects to it with
		// the same pair.
		assertNotNull(ServerConnectionServices.launchServer("runServerCATIA", host, clientID));
		License license = new License(host, clientID);
		assertFalse("a licence was granted", license.checkLicense("RA      "));
		assertEquals("AEC", license.getEnvVar("CATIA_INDUSTRIAL_DOMAIN"));
		// A variable that was never set comes back as an empty string, not null.
		assertEquals("", license.getEnvVar("CATIA_NOT_SET"));
	}
}
