package com.lanvebex.catweb.catlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.util.DSWebtopSupport;
import com.lanvebex.enovia.util.ProductDataSession;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

/**
 * The broken-links dialog of a CATlet, closed by its user and shown again. It is an AWT dialog:
 * without a display, the class runs again in a JVM that has one.
 */
public class BrokenLinksDialogTest {

	@Test
	public void aDialogShownAgainHoldsOnePanelOfEach() throws Exception {
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(BrokenLinksDialogTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		// The desktop's support, as the main window answers it: the current CATlet is the Viewer.
		CommonSupport.getMainFrame();
		Field support = CommonSupport.class.getDeclaredField("support");
		support.setAccessible(true);
		support.set(null, new DSWebtopSupport() {
			public String getCurrentCATletName() {
				return "Viewer";
			}
		});
		Vector links = new Vector();
		links.addElement(new SheetData("bracket", "/parts/bracket.model"));
		BrokenLinksDialog dialog = new BrokenLinksDialog("Broken links", null, links);
		// Hidden, as closing its window leaves it.
		dialog.setVisible(false);
		dialog.showDlg();
		// The label, sheet and button panels.
		assertEquals(3, dialog.getContentPane().getComponentCount());
		dialog.dispose();
	}
}
