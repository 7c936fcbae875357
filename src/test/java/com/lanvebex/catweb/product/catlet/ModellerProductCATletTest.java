package com.lanvebex.catweb.product.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.model.CATIAProductDocumentORBHelper;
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
 * tree view shows the root product and the component.
 */
public class ModellerProductCATletTest {

	@BeforeClass
	public static void signOn() throws Exception {
		if (!GraphicsEnvironment.isHeadless())
			StandInSession.start();
	}

	@AfterClass
	public static void signOff() {
		StandInSession.stop();
	}

	@Test
	public void aProductOpensWithAnInsertedComponentInTheModellers() throws Exception {
		// The models show their waiting messages in windows: without a display, the class runs
		// again in a JVM that has one.
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(ModellerProductCATletTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		File part = new File(StandInSession.folder(), "parts/bracket.CATPart");
		part.getParentFile().mkdirs();
		part.createNewFile();
		String[] classes = { ModellerProductCATlet.class.getName(), DMUCATlet.class.getName() };
		ApplicationModel desktop = new ApplicationModel();
		for (int i = 0; i < classes.length; i++) {
			ModellerProductCATlet catlet = (ModellerProductCATlet) desktop.createCATlet(classes[i]);
			ModellerProductModel model = (ModellerProductModel) catlet.getModelCx();
			assertTrue("the licence check passed", model.isNull());

			// Behind the check: the product document, as the constructor creates it on the server.
			assertTrue(model.createDocumentOnServer("Product"));
			Field document = ModellerProductModel.class.getDeclaredField("docProdStub");
			document.setAccessible(true);
			document.set(model, CATIAProductDocumentORBHelper.narrow(model.getDocumentStub()));
			catlet.documentCreated(model);
			TreeModel tree = tree(catlet).getModel();
			assertEquals("[Product" + (i + 1) + "]", names(tree));

			// A file opened in the CATlet becomes a component of the product.
			assertTrue(catlet.openDocument(part.getPath()));
			tree = tree(catlet).getModel();
			assertEquals("[Product" + (i + 1) + ", bracket.1]", names(tree));
		}
	}

	/** The names of the root of a tree and of its children. */
	private static String names(TreeModel tree) {
		DoubleStringTreeNode root = (DoubleStringTreeNode) tree.getRoot();
		StringBuffer names = new StringBuffer("[" + root);
		for (int i = 0; i < tree.getChildCount(root); i++)
			names.append(", " + tree.getChild(root, i));
		return names + "]";
	}

	/** The tree of the CATlet's tree viewer. */
	private static JTree tree(Component component) {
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
