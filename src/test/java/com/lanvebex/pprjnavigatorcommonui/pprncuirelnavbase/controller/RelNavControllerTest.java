package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjsystem.CATSession;

import org.junit.Test;

/**
 * The process navigator (the relations browser of the PPR navigator) in a window of a user's
 * session: it opens only with the licences of its products, which no licence server grants here.
 */
public class RelNavControllerTest {

	@Test
	public void theNavigatorDoesNotOpenWithoutItsLicences() {
		CATSession session = new CATSession(null, "en", "Default", null);
		CATDocumentManager window = new CATDocumentManager(session, "Navigator");
		RelNavController navigator = new RelNavController();
		try {
			navigator.onCreate(window, null, null);
			fail("the navigator opened without licence");
		} catch (CATLicensingError e) {
			assertEquals("No license for W3N.prd", e.getMessage());
		}
		// Nothing of the navigator was built.
		assertNull(navigator._relNavFrame);
		assertNull(window.getCommand());
	}
}
