package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.util.ProductDataSession;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The commit dialog opens with one configuration tab, and OK waits until every operation is in a
 * valid configuration.
 */
public class CommitV5ModifDialogTest {

	@Test
	public void theDialogOpensWithOKDisabledForAnOperationNotYetDispatched() throws Exception {
		// The dialog needs a display: without one, the class runs again in a JVM that has one.
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(CommitV5ModifDialogTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		CommitV5ModifDialog dialog = new CommitV5ModifDialog(null, "|@header@1|ADD|F|a|old|b|new");
		try {
			assertFalse(dialog.btnOK.isEnabled());
		} finally {
			dialog.dispose();
		}
	}
}
