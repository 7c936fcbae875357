package com.lanvebex.vpm.product.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.enovia.docdir.catlet.object.LinkRoleMiscPanel;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.command.CreateExistDocInEnvCommand;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The documents of a part after logon, headless, against the product-data stand-in: a document
 * found by the search of the product editor's document insertion is attached to a part instance
 * selected in the product structure (InsertDocumentsCommand), and the documents tab of the part's
 * identity card (DocCATlet) then lists it.
 */
public class InsertDocumentsTest {

	private static ProductDataSession session;
	private static ApplicationModel desktop;

	@BeforeClass
	public static void signOn() throws Exception {
		session = new ProductDataSession();
		session.start();
		System.setProperty("FilePrefix", "VPM");
		System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
		// The role dialog of the change-role controller can't be made without a display (see
		// ProductEditorTest).
		Field controller = ENOVChangeRoleController.class.getDeclaredField("oChangeRoleController");
		controller.setAccessible(true);
		controller.set(null, ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ENOVChangeRoleController.class, Object.class.getDeclaredConstructor()).newInstance());
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		desktop = new ApplicationModel();
	}

	@AfterClass
	public static void signOff() {
		if (session != null)
			session.stop();
	}

	private static Node newNode(String type, String id) {
		ProductAttribute[] attributes = (id == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/** A part instance under a product, as ItemInstanceModel sends it. */
	private static XNode addPart(XNode product, String id) throws Exception {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
		cmd.setXNodeParameter("Param0", product);
		cmd.setXNodeParameter("Param1", new XNode("", "VPMBOPartInstance", new Node[] {
			newNode("ENOVIA_VPMPartMaster", id), newNode("ENOVIA_VPMPartVersion", null), newNode("ENOVIA_VPMItemInstance", null) }));
		cmd.setParameter("Param2", false);
		cmd.setParameter("Param3", true);
		assertTrue(cmd.execute());
		return cmd.getXNodeResult("result");
	}

	/** A document (master and first revision), as the document directory creates them. */
	private static XNode newDocument(String id) throws Exception {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDDDocDirMethod");
		cmd.setXNodeSeqParameter("Param0", new XNode[] { new XNode("", "ENOVIA_VPMDocumentRevision", new Node[] {
			newNode("ENOVIA_VPMTPDocumentMaster", id), newNode("ENOVIA_VPMDocumentRevision", null) }) });
		cmd.setParameter("Param1", "create");
		cmd.setParameter("Param2", "ENOVIA_VPMTPDocumentMaster");
		assertTrue(cmd.execute());
		return cmd.getXNodeSeqResult("Result")[0];
	}

	/** The names of the documents the documents tab lists under its object. */
	private static List<String> listed(DocCATlet tab) {
		TreeNode root = (TreeNode) tab.getDocumentView().getTree().getModel().getRoot();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++)
			names.add(root.getChildAt(i).toString());
		return names;
	}

	@Test
	public void aDocumentIsAttachedToAPartAndShowsInItsDocuments() throws Exception {
		XNode product = session.createProduct("TRUCKS", "TRUCK-1");
		XNode instance = addPart(product, "AXLE-1");
		XNode drawing = newDocument("DRW-100");

		// The part has no document yet: its tab shows the folders of the primary and secondary
		// documents only.
		DocCATlet tab = (DocCATlet) desktop.createCATlet("com.lanvebex.vpm.doctree.catlet.DocCATlet");
		tab.start();
		tab.setObject(instance, null);
		assertEquals("[Prim, Supp]", listed(tab).toString());

		// The product structure, with the part selected.
		VpmApplicationCATlet editor = (VpmApplicationCATlet) desktop.createCATlet("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		editor.start();
		ProductEditorEvent event = new ProductEditorEvent(this, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		ItemInstanceModel model = editor.getItemInstanceModel();
		CellTree[] cells = model.getDisplayedCells(new XNode[] { instance });
		assertEquals(1, cells.length);
		model.setListOfInstance(new InstanceSelectedEvent(this, null, new XNode[] { instance }, 1, null, cells));

		// Insert documents: the search of the insertion panel gives the drawing.
		InsertDocumentsCommand insert = new InsertDocumentsCommand();
		insert.setMasterCATlet(editor);
		insert.initialize();
		insert.start();
		assertNotNull(insert.getGUI());
		try {
			insert.propertyChange(new PropertyChangeEvent(insert.getGUI(), "searchOperationOk", null, new XNode[] { drawing }));
			fail("no warning after a revision was attached");
		} catch (HeadlessException warningShown) {
			// A revision attached: the program warns with a dialog, which needs a display.
		}

		// The documents tab of the part, opened again.
		tab = (DocCATlet) desktop.createCATlet("com.lanvebex.vpm.doctree.catlet.DocCATlet");
		tab.start();
		tab.setObject(instance, null);
		assertEquals("[Prim, Supp, DRW-100]", listed(tab).toString());
	}

	@Test
	public void aDocumentMadeAfterASearchAndAddGetsThePanelsLink() throws Exception {
		XNode product = session.createProduct("VANS", "VAN-1");
		XNode instance = addPart(product, "AXLE-2");
		XNode manual = newDocument("MAN-200");
		XNode drawing = newDocument("DRW-201");

		VpmApplicationCATlet editor = (VpmApplicationCATlet) desktop.createCATlet("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		editor.start();
		ProductEditorEvent event = new ProductEditorEvent(this, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		ItemInstanceModel model = editor.getItemInstanceModel();
		model.setListOfInstance(new InstanceSelectedEvent(this, null, new XNode[] { instance }, 1, null,
				model.getDisplayedCells(new XNode[] { instance })));

		InsertDocumentsCommand insert = new InsertDocumentsCommand();
		insert.setMasterCATlet(editor);
		insert.initialize();
		insert.start();
		// Search and Add: the manual found is linked as documentation, and the panel stays open.
		Hashtable searchChoices = new Hashtable();
		searchChoices.put(DocumentData.LINK_TYPE, DocumentData.DOCUMENTATION);
		try {
			insert.propertyChange(new PropertyChangeEvent(insert.getGUI(), "searchOperationAdd", searchChoices, new XNode[] { manual }));
		} catch (HeadlessException warningShown) {
		}
		// Then a document made in the same panel, whose link choice is left at representation.
		Field result = UEDialogPanel.class.getDeclaredField("myResult");
		result.setAccessible(true);
		result.set(insert.getGUI(), drawing);
		try {
			insert.propertyChange(new PropertyChangeEvent(insert.getGUI(), "getResult", null, drawing));
		} catch (HeadlessException warningShown) {
		}

		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPFolderGetChild");
		cmd.setXNodeParameter("Param0", instance);
		cmd.setParameter("Param1", 1);
		cmd.setParameter("Param2", 3);
		cmd.setParameter("Param3", 0);
		cmd.setParameter("Param4", 0);
		assertTrue(cmd.execute());
		List<String> representations = new ArrayList<String>();
		XNode[] documents = cmd.getXNodeSeqResult("result");
		for (int i = 0; i < documents.length; i++)
			representations.add(documents[i].Name);
		assertEquals("[DRW-201]", representations.toString());
	}

	@Test
	public void aLockChangeOnTheSelectedDocumentRefreshesItsRow() throws Exception {
		XNode instance = addPart(session.createProduct("CARTS", "CART-1"), "AXLE-3");
		DocCATlet tab = (DocCATlet) desktop.createCATlet("com.lanvebex.vpm.doctree.catlet.DocCATlet");
		tab.start();
		assertTrue(tab.getDocumentModel().attachDocument(newDocument("DRW-300"), instance, false, true));
		tab.setObject(instance, null);
		JTree tree = tab.getDocumentView().getTree();
		DocTreeNode root = (DocTreeNode) tree.getModel().getRoot();
		DocTreeNode drawing = (DocTreeNode) root.getChildAt(listed(tab).indexOf("DRW-300"));
		tree.setSelectionPath(new TreePath(drawing.getPath()));

		// The lock command's answer names the document with a string of its own.
		XNode answer = drawing.getXNode();
		answer = new XNode(new String(answer.Name), answer.Type, answer.Environment, answer.Nodes);
		BOLockStatus before = drawing.getLockStatus();
		tab.getDocumentModel().publicfireDocumentEditorEvent(new DocumentEditorEvent(this, answer, before, 3));
		assertNotSame(before, drawing.getLockStatus());
	}

	/** An object made without its constructors, as a display-less JVM allows. */
	private static Object bare(Class c) throws Exception {
		return ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(c, Object.class.getDeclaredConstructor()).newInstance();
	}

	private static void set(CreateExistDocInEnvCommand command, String name, Object value) throws Exception {
		Field f = CreateExistDocInEnvCommand.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(command, value);
	}

	@Test
	public void twoExistingDocumentsInsertedTogetherEndTheCommandOnce() throws Exception {
		// A part version, as the part editor creates it, and two documents found for it.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
		cmd.setXNodeParameter("Param0", new XNode("", "ENOVIA_VPMPartVersion", new Node[] {
			newNode("ENOVIA_VPMPartMaster", "AXLE-4"), newNode("ENOVIA_VPMPartVersion", null) }));
		assertTrue(cmd.execute());
		XNode part = cmd.getXNodeResult("Result");
		final XNode[] found = { newDocument("DRW-400"), newDocument("DRW-401") };
		DocCATlet tab = (DocCATlet) desktop.createCATlet("com.lanvebex.vpm.doctree.catlet.DocCATlet");
		tab.start();
		tab.setObject(part, null);
		JTree tree = tab.getDocumentView().getTree();
		tree.setSelectionPath(new TreePath(((DocTreeNode) tree.getModel().getRoot()).getPath()));

		// Insert Existing Document, as start() leaves it with both documents selected in its
		// search (its dialog needs a display).
		CreateExistDocInEnvCommand insert = new CreateExistDocInEnvCommand();
		insert.setMasterCATlet(tab);
		insert.initialize();
		OKCancelCommandDialog dialog = (OKCancelCommandDialog) bare(OKCancelCommandDialog.class);
		dialog.OKButton = new JButton();
		LinkRoleMiscPanel panel = new LinkRoleMiscPanel();
		panel.setParentTypeVisible(false);
		set(insert, "docFormDialog", dialog);
		set(insert, "linkRolePanel", panel);
		set(insert, "fatherXNode", part);
		set(insert, "qryCtrl", new SearchController(tab.getClientID(), tab.getServerHost()) {
			public Vector getSelection() {
				return new Vector(Arrays.asList(found));
			}
		});
		final List<CommandEvent> ends = new ArrayList<CommandEvent>();
		insert.addCommandListener(new CommandListener() {
			public void commandSelected(CommandEvent e) {
			}
			public void commandUnselected(CommandEvent e) {
				ends.add(e);
			}
		});
		// The main window, with no CATlet active, which the editor event of each revision asks.
		Field window = ApplicationController.class.getDeclaredField("instance");
		window.setAccessible(true);
		window.set(null, bare(ApplicationController.class));
		try {
			insert.actionPerformed(new ActionEvent(dialog.OKButton, ActionEvent.ACTION_PERFORMED, "OK"));
		} finally {
			window.set(null, null);
		}

		assertEquals(1, ends.size());
		tab = (DocCATlet) desktop.createCATlet("com.lanvebex.vpm.doctree.catlet.DocCATlet");
		tab.start();
		tab.setObject(part, null);
		assertEquals("[Prim, Supp, DRW-400, DRW-401]", listed(tab).toString());
	}
}
