/*
 * Drives ModellerProductCATlet and DMUCATlet through ApplicationModel.createCATlet and inspects
 * their Swing component trees. signOn either starts StandInSession in this JVM or, when headless,
 * reruns the whole class through ProductDataSession.runWithDisplay and keeps its output in
 * displayRun. Each test calls ranWithDisplay first and returns early when that output exists. The
 * main test gets past the refused licence by setting the model's private document field through
 * reflection before calling documentCreated. Helpers walk the component hierarchy to find the
 * JTree and to count toolbar buttons.
 */
package com.lanvebex.catweb.product.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.model.CATIAProductDocumentORBHelper;
import com.lanvebex.catweb.basecx.catlet.view.Remote3DPixelImageViewer;
import com.lanvebex.catweb.basecx.swing.DoubleStringTreeNode;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.product.catlet.model.ModellerProductModel;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.standin.StandInSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DMU and the Product Modeller, opened as the main window opens them, against the plain CAD
 * application of the product-server stand-in. Their model's server obtains no licence, and the
 * licence check refuses it: the test begins behind the check, where the model creates its product
 * document on the server as its constructor does once connected, and the CATlet's view is
 * initialised on it. A file opened in the CATlet is inserted as a component of the product, and the
 * tree view shows the root product and the component. A 3D viewer's workshop shows in the CATlet's
 * toolbars. The models show their waiting messages in windows: without a display, the class runs
 * again in a JVM that has one, and each test reads its outcome.
 */
public class ModellerProductCATletTest {

	/**
	 * Output of the rerun in a JVM with a display; null when this JVM has a display and runs the
	 * tests itself.
	 */
	private static String displayRun;

	@BeforeClass
	public static void signOn() throws Exception {
		if (!GraphicsEnvironment.isHeadless())
			StandInSession.start();
		else
			displayRun = ProductDataSession.runWithDisplay(ModellerProductCATletTest.class);
	}

	@AfterClass
	public static void signOff() {
		// Runs in both modes, including the headless one where signOn did not call
		// StandInSession.start.
		StandInSession.stop();
	}

	@Test
	public void aProductOpensWithAnInsertedComponentInTheModellers() throws Exception {
		if (ranWithDisplay())
			return;
		// The file stays empty: the tree is expected to name the inserted component after the
		// file's base name with a ".1" suffix.
		File part = new File(StandInSession.folder(), "parts/bracket.CATPart");
		part.getParentFile().mkdirs();
		part.createNewFile();
		// The cast below requires DMUCATlet to be a ModellerProductCATlet. Both are created by the
		// one ApplicationModel, so their documents are numbered in turn, Product1 then Product2,
		// hence "Product" + (i + 1).
		String[] classes = { ModellerProductCATlet.class.getName(), DMUCATlet.class.getName() };
		ApplicationModel desktop = new ApplicationModel();
		for (int i = 0; i < classes.length; i++) {
			ModellerProductCATlet catlet = (ModellerProductCATlet) desktop.createCATlet(classes[i]);
			ModellerProductModel model = (ModellerProductModel) catlet.getModelCx();
			// isNull() being true shows construction stopped before a server document existed; the
			// steps below supply one.
			assertTrue("the licence check passed", model.isNull());

			// Behind the check: the product document, as the constructor creates it on the server.
			assertTrue(model.createDocumentOnServer("Product"));
			// docProdStub is private, so reflection sets it to the new document's stub narrowed to
			// the product document interface. The model then holds it before documentCreated
			// builds the view.
			Field document = ModellerProductModel.class.getDeclaredField("docProdStub");
			document.setAccessible(true);
			document.set(model, CATIAProductDocumentORBHelper.narrow(model.getDocumentStub()));
			catlet.documentCreated(model);
			TreeModel tree = tree(catlet).getModel();
			assertEquals("[Product" + (i + 1) + "]", names(tree));

			// A file opened in the CATlet becomes a component of the product.
			assertTrue(catlet.openDocument(part.getPath()));
			// The tree is looked up again rather than reusing the earlier model, so the check
			// holds whether the view replaces its model or updates it.
			tree = tree(catlet).getModel();
			assertEquals("[Product" + (i + 1) + ", bracket.1]", names(tree));
		}
	}

	@Test
	public void aViewerShowsItsWorkshopInTheCATlet() throws Exception {
		if (ranWithDisplay())
			return;
		ModellerProductCATlet catlet = (ModellerProductCATlet) new ApplicationModel().createCATlet(ModellerProductCATlet.class.getName());
		assertTrue("the licence check passed", catlet.getModelCx().isNull());
		// A fresh CATlet with no viewer attached shows no toolbar buttons.
		assertEquals(0, toolbarButtons(catlet));

		// A 3D viewer created on the CATlet's hookup: the toolbar of its workshop shows in the
		// CATlet, a button for each of the 11 commands of Remote3DPixelImageViewer.workshop, and
		// goes with the viewer.
		Remote3DPixelImageViewer viewer = new Remote3DPixelImageViewer();
		viewer.setHookup(catlet.getHookup());
		assertEquals(11, toolbarButtons(catlet));
		// cleanup() takes the workshop's toolbar away again, bringing the count back to 0.
		viewer.cleanup();
		assertEquals(0, toolbarButtons(catlet));

		// Started as the main window starts it, the CATlet shows the toolbar of its own 3D viewer.
		catlet.doActivate();
		assertEquals(11, toolbarButtons(catlet));
	}

	/** Whether the run with a display passed the tests; false when this JVM is to run them. */
	private static boolean ranWithDisplay() {
		// Null means this JVM has a display and must run the tests itself.
		if (displayRun == null)
			return false;
		// JUnit's text runner ends a fully passing run of this class with "OK (2 tests)". The
		// whole output is the assertion message, so a failure shows the rerun's report.
		assertTrue(displayRun, displayRun.contains("OK (2 tests)"));
		return true;
	}

	/** The number of buttons in the toolbars that a component shows. */
	private static int toolbarButtons(Component component) {
		// A button counts only when its direct parent is a JToolBar, so buttons outside toolbars
		// or nested deeper inside one are skipped; the recursion then adds the counts of every
		// child.
		int buttons = component instanceof AbstractButton && component.getParent() instanceof JToolBar ? 1 : 0;
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++)
				buttons += toolbarButtons(children[i]);
		}
		return buttons;
	}

	/** The names of the root of a tree and of its children. */
	private static String names(TreeModel tree) {
		DoubleStringTreeNode root = (DoubleStringTreeNode) tree.getRoot();
		// Nodes print through toString: a root with one child gives, for example, "[Product1,
		// bracket.1]".
		StringBuffer names = new StringBuffer("[" + root);
		for (int i = 0; i < tree.getChildCount(root); i++)
			names.append(", " + tree.getChild(root, i));
		return names + "]";
	}

	/** The tree of the CATlet's tree viewer. */
	private static JTree tree(Component component) {
		// Depth-first: returns the first JTree met in component order, or null when the hierarchy
		// holds none.
		if (component instanceof JTree)
			return (JTree) component;
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				JTree tree = tree(children[i]);
				if (tree != null)
					return tree;
			}
		}
		return null;
	}
}
