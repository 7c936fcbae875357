/*
 * Starts a classic VPM1 session with the DESIGNER role once for the class. It then saves the
 * session's environment through VPM1DataExchangeModel and reads the environments back, checking
 * that the saved one becomes the current environment.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.model;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data exchange settings of the classic VPM1 server (stand-in, see ClassicVPM1Session), as
 * the Data Exchange CATlet reads them.
 */
public class VPM1DataExchangeModelTest {

	/**
	 * Stays null if the constructor throws, which is why stop checks it before stopping.
	 */
	private static ClassicVPM1Session session;

	@BeforeClass
	public static void start() throws Exception {
		session = new ClassicVPM1Session();
		session.start("DESIGNER");
	}

	@AfterClass
	public static void stop() {
		if (session != null)
			session.stop();
	}

	@Test
	public void theOnlyDeclaredEnvironmentIsTheCurrentOne() throws Exception {
		VPM1DataExchangeModel model = new VPM1DataExchangeModel();
		// The model is bound to the session's driver before anything is saved or read.
		model.initializeModel(ClassicVPM1Session.DRIVER);
		// "PRODUCT" sorts before the model's default environment, which is not declared.
		assertEquals(0, model.saveEnvironment(ClassicVPM1Session.ENV));
		// Read back as the CATlet reads them when it starts.
		model.setEnvironments();
		assertEquals(ClassicVPM1Session.ENV, model.getCurrentEnv());
	}
}
