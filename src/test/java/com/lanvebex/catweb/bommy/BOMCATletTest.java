package com.lanvebex.catweb.bommy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.FileTreeCATlet;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.tree.view.TreeBean;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.standin.StandInSession;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Bill of Material, opened as the main window opens it (made by the desktop's model, placed in
 * its window and started), against the CATIA server of the product-server stand-in: the reporter
 * tree lists the reporters of the stand-in's reporter folder, and a model selected in the File
 * Tree is reported with a reporter chosen in that tree. The server's licence check refuses the
 * server, and the CATlet goes on behind it, as its code does; reading the model needs the CAD
 * kernel, which the server has not, so the report is empty and the code tells so. The CATlet is
 * made of AWT widgets: without a display, the class runs again in a JVM that has one.
 */
public class BOMCATletTest {

	private static File models;

	@BeforeClass
	public static void signOn() throws Exception {
		if (GraphicsEnvironment.isHeadless())
			return;
		File reporters = new File(StandInSession.folder(), "reporters");
		new File(reporters, "piping").mkdirs();
		new File(reporters, "parts.reporter").createNewFile();
		new File(reporters, "notes.txt").createNewFile();
		new File(reporters, "piping/tubes.reporter").createNewFile();
		models = new File(StandInSession.folder(), "models");
		new File(models, "parts").mkdirs();
		new File(models, "parts/bracket.model").createNewFile();
		StandInSession.start("-DCATStandInRootPath=" + models.getPath(), "-DCATStandInReporterPath=" + reporters.getPath());
	}

	@AfterClass
	public static void signOff() {
		StandInSession.stop();
	}

	@Test
	public void theReportersAreListedAndASelectedModelIsReported() throws Exception {
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(BOMCATletTest.class);
			assertTrue(run, run.contains("OK (2 tests)"));
			return;
		}
		ApplicationModel desktop = new ApplicationModel();
		BOMCATlet catlet = (BOMCATlet) desktop.createCATlet(BOMCATlet.class.getName());
		Frame window = new Frame();
		window.add(catlet);
		window.setSize(1000, 700);
		window.setVisible(true);
		catlet.start();

		// The reporter tree lists the reporter folder; a click opens it: its folders, then its
		// reporters.
		TreeBean reporters = tree(catlet, "reporters");
		assertNotNull("no reporter tree", reporters);
		reporters.leafStateChanged(new LeafEvent(reporters.getToile(), cell(reporters, "reporters"), 2));
		assertEquals(Arrays.asList("reporters", "piping", "parts.reporter"), values(reporters));

		// A reporter chosen in that tree, the reporter mode, a kind of objects chosen in the object
		// tree for the selection, and a model selected in the File Tree, whose files events reach
		// the CATlet through Hookup.
		reporters.getToile().selectItems(new TreeCell[] { cell(reporters, "parts.reporter") });
		check(catlet, "Reporter");
		TreeBean objects = tree(catlet, "All Except Sol");
		objects.getToile().selectItems(new TreeCell[] { cell(objects, "All Except Sol") });
		check(catlet, BaseLanguageRep.getWidgetsString("Message_Label_Multisel"));
		String model = new File(models, "parts/bracket.model").getPath();
		FileTreeCATlet files = (FileTreeCATlet) desktop.createCATlet(FileTreeCATlet.class.getName());
		files.fireFilesEvent(new FilesEvent(files, new Document[] { new Document(model) }, new String[] { "ANY" }, null, FilesEvent.FILES_SELECTED));
		assertEquals(Arrays.asList(model), Arrays.asList(((java.awt.List) component(catlet, java.awt.List.class, null)).getItems()));

		// Update: the model is loaded and reported with the reporter; the server has read nothing:
		// the code says the report is empty, then gives its blank message for the server's status
		// (nothing loaded).
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Button update = (Button) component(catlet, Button.class, "update");
			update.dispatchEvent(new ActionEvent(update, ActionEvent.ACTION_PERFORMED, "update"));
		} finally {
			System.setOut(stdout);
		}
		assertEquals(Arrays.asList("sendNonAckMessage(1," + BaseLanguageRep.getMessagesString("Message_33") + ")", "sendNonAckMessage(1, )"),
				messages(printed.toString()));
		window.dispose();
	}

	@Test
	public void aReporterDialogShowsItsView() {
		// Without a display, the run of the first test holds this one.
		if (GraphicsEnvironment.isHeadless())
			return;
		Label view = new Label("report");
		Frame window = new Frame();
		ReporterDialog dialog = new ReporterDialog(view, window, "Reporter", false);
		assertTrue(dialog.getContentPane().isAncestorOf(view));
		window.dispose();
	}

	/** Checks a check box of the CATlet as its user does. */
	private static void check(Component catlet, String label) {
		Checkbox box = (Checkbox) component(catlet, Checkbox.class, label);
		box.setState(true);
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, label, ItemEvent.SELECTED));
	}

	/** The messages the program printed. */
	private static List<String> messages(String printed) {
		List<String> messages = new ArrayList<String>();
		for (String line : printed.split("\n"))
			if (line.indexOf("sendNonAckMessage(") != -1)
				messages.add(line.substring(line.indexOf("sendNonAckMessage(")).trim());
		return messages;
	}

	/** The tree of the CATlet that shows a value. */
	private static TreeBean tree(Component component, String value) {
		if (component instanceof TreeBean && cell((TreeBean) component, value) != null)
			return (TreeBean) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				TreeBean tree = tree(child, value);
				if (tree != null)
					return tree;
			}
		return null;
	}

	/** The widget of a class with a label or command (any when null). */
	private static Component component(Component component, Class<?> type, String name) {
		if (type.isInstance(component) && (name == null || name.equals(component instanceof Button ? ((Button) component).getActionCommand()
				: ((Checkbox) component).getLabel())))
			return component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				Component found = component(child, type, name);
				if (found != null)
					return found;
			}
		return null;
	}

	private static List<String> values(TreeBean tree) {
		List<String> values = new ArrayList<String>();
		for (TreeCell cell : tree.getTree().getArray())
			values.add(cell.getValue());
		return values;
	}

	private static TreeCell cell(TreeBean tree, String value) {
		if (tree.getTree() == null)
			return null;
		for (TreeCell cell : tree.getTree().getArray())
			if (cell.getValue().equals(value))
				return cell;
		return null;
	}
}
