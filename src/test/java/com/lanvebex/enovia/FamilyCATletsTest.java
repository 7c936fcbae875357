/*
 * Starts one session for the whole class, seeded with both samples, then has the main window's
 * ApplicationModel list its CATlets. It builds each one whose label is in the family from the data
 * origin of its URL. The test passes only if every family label appears, in the listed order, and
 * each built CATlet has a model.
 */
package com.lanvebex.enovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * After logon, the CATlets of the variant and change applications are listed by the main
 * window's model and made by it from their bean urls, as the main window opens them; each
 * reads its objects from the product-data server.
 */
public class FamilyCATletsTest {

	/**
	 * Static so the servers and logon happen once per class, not once per test.
	 */
	private static ProductDataSession session = new ProductDataSession();

	@BeforeClass
	public static void start() throws Exception {
		session.start(ProductDataSession.VARIANT_SAMPLE + ProductDataSession.CHANGE_SAMPLE);
	}

	@AfterClass
	public static void stop() {
		session.stop();
	}

	@Test
	public void eachCATletOpensFromTheMainWindow() throws Exception {
		List<String> family = Arrays.asList("Categories", "Programs", "Rules", "Change Orders", "Change Requests");
		ApplicationModel model = new ApplicationModel();
		// The list is read from the class path, as outside a web server.
		System.clearProperty("WASServerRuntime");
		CATletInfo[] infos;
		try {
			infos = model.getCATletInfoList();
		} finally {
			// Put back to "true", as ProductDataSession.start left it, even when listing throws,
			// so the rest of the run still prints its messages.
			System.setProperty("WASServerRuntime", "true");
		}
		List<String> opened = new ArrayList<String>();
		for (CATletInfo info : infos) {
			if (!family.contains(info.getLabel()))
				continue;
			ICATlet catlet = model.createCATlet(new PortalURL(info.getURL()).getDataOrigin());
			assertTrue(info.getLabel(), catlet != null && catlet.getModel() != null);
			opened.add(info.getLabel());
		}
		// Compares order as well as content, so a missing, repeated or reordered family label
		// fails.
		assertEquals(family, opened);
	}
}
