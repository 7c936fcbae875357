package com.lanvebex.enovipdintegrationui.sendtomh.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The export of product roots to the Manufacturing Hub, against the product-data stand-in on its
 * sample data: each product root selected gets the export dialog of its own, one after the other.
 * The dialog is a window: without a display, the class runs again in a JVM that has one.
 */
public class ExportIPDCommandTest {

	@Test
	public void twoProductRootsGetTheirDialogsInTurn() throws Exception {
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(ExportIPDCommandTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		ProductDataSession.start();
		try {
			ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();
			final PortalURL[] roots = { url(ProductDataSession.find("ENOVIA_VPMProductRootClass", "BIKE-100")),
					url(ProductDataSession.find("ENOVIA_VPMProductRootClass", "BIKE-200")) };
			final ExportIPDCommand command = new ExportIPDCommand();
			Thread export = new Thread() {
				public void run() {
					command.handlePortalURL(roots);
				}
			};
			export.start();
			// The first root's dialog waits for its user: the second root has none yet.
			OKCancelCommandDialog first = shown(null);
			export.join(3000);
			assertEquals(1, dialogs().size());
			cancel(first);
			OKCancelCommandDialog second = shown(first);
			assertNotSame(first, second);
			assertEquals(1, dialogs().size());
			cancel(second);
			export.join(10000);
			assertFalse(export.isAlive());
		} finally {
			ProductDataSession.stop();
		}
	}

	private static PortalURL url(XNode root) throws Exception {
		return new PortalURL("enovia://host/" + UUIDObject.seqToString(root.Nodes[root.Nodes.length - 1].UUID));
	}

	/** The export dialogs on the screen. */
	private static List<OKCancelCommandDialog> dialogs() {
		List<OKCancelCommandDialog> shown = new ArrayList<OKCancelCommandDialog>();
		for (Window window : Window.getWindows())
			if (window instanceof OKCancelCommandDialog && window.isShowing())
				shown.add((OKCancelCommandDialog) window);
		return shown;
	}

	/** Waits for an export dialog other than the given one to be shown. */
	private static OKCancelCommandDialog shown(OKCancelCommandDialog other) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (OKCancelCommandDialog dialog : dialogs())
				if (dialog != other)
					return dialog;
			Thread.sleep(100);
		}
		throw new AssertionError("no export dialog was shown");
	}

	private static void cancel(final OKCancelCommandDialog dialog) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.cancelButton.doClick();
			}
		});
	}
}
