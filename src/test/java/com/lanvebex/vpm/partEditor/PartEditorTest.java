/*
 * Signs on once for the class, then drives the part editor CATlet without a display. newNode and
 * newPart build a part as a master node carrying the identifier, followed by a version node.
 * createPart sends that part through the shared partEditorModel, while a listener records every
 * PartCreatedEvent, so the test can check who was told and read the part back by its master's
 * UUID. Because the model and session are static, the second part with the same identifier meets
 * the first on the same server. The paste test opens its own editor and checks that Paste ends
 * itself when the clipboard holds plain text.
 */
package com.lanvebex.vpm.partEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.partEditor.command.PasteCommand;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.datatransfer.StringSelection;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The part editor after logon, headless, against the product-data stand-in: a part (master and
 * version, as the creation form fills them) is created through the editor's model, its listeners
 * are told, and it reads back from the server; a second part of the same identifier is refused.
 */
public class PartEditorTest {

	/**
	 * Started in signOn and stopped in signOff; every test of the class shares it.
	 */
	private static ProductDataSession session;
	/**
	 * The model of the editor started in signOn; a listener added to it stays registered for the
	 * rest of the class.
	 */
	private static partEditorModel model;

	@BeforeClass
	public static void signOn() throws Exception {
		session = new ProductDataSession();
		// Started before the editor is made below, so the server exists when the editor starts.
		session.start();
		// Both properties are set before any CATlet is created; DocsJavaPath takes the test's own
		// class path.
		System.setProperty("FilePrefix", "VPM");
		System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
		// The role dialog of the change-role controller can't be made without a display (see
		// ProductEditorTest).
		Field controller = ENOVChangeRoleController.class.getDeclaredField("oChangeRoleController");
		controller.setAccessible(true);
		// newConstructorForSerialization builds an instance that runs only Object's constructor,
		// so none of ENOVChangeRoleController's own constructors or field initializers execute;
		// the instance is stored in the static field so later lookups find it already made.
		controller.set(null, ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ENOVChangeRoleController.class, Object.class.getDeclaredConstructor()).newInstance());
		// Commands made by ENOVAppCommandFactory use this class, so it must be set before the
		// editor starts and issues any.
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		partEditorCATlet editor = (partEditorCATlet) new ApplicationModel().createCATlet("com.lanvebex.vpm.partEditor.partEditorCATlet");
		editor.start();
		// Read only after start, on the editor made as the main window makes it.
		model = editor.getPartEditorModel();
	}

	@AfterClass
	public static void signOff() {
		// Null only when the ProductDataSession constructor failed in signOn.
		if (session != null)
			session.stop();
	}

	/**
	 * A node of a single type whose byte arrays start empty; a non-null id becomes its only V_ID
	 * attribute, and a null id, used for version nodes, leaves the attribute list empty.
	 */
	private static Node newNode(String type, String id) {
		ProductAttribute[] attributes = (id == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/**
	 * The master carries the identifier and comes first, the version second; the test reads
	 * Nodes[0] and Nodes[1] in that order.
	 */
	private static partTreeNode newPart(String id) {
		return new partTreeNode(new XNode("", "ENOVIA_VPMPartVersion", new Node[] {
			newNode("ENOVIA_VPMPartMaster", id), newNode("ENOVIA_VPMPartVersion", null) }));
	}

	@Test
	public void aPartIsCreatedInThePartEditor() throws Exception {
		// Receives the XNode of every PartCreatedEvent; it is final so the anonymous listener can
		// add to it.
		final List<XNode> told = new ArrayList<XNode>();
		model.addPartCreatedEventListener(new PartCreatedEventListener() {
			public void partCreated(PartCreatedEvent event) {
				told.add(event.getXNode());
			}
		});
		partTreeNode part = newPart("BRACKET-7");
		assertTrue(model.createPart(part));

		// A successful createPart told the listener exactly once.
		assertEquals(1, told.size());
		XNode created = told.get(0);
		assertEquals(2, created.Nodes.length);
		// The version node, sent with an empty byte array, comes back with a 16-byte UUID.
		assertEquals(16, created.Nodes[1].UUID.length);
		// The part is read back by its master's UUID and type, and the identifier given as V_ID
		// shows as the master's Name.
		XNode read = model.getXNode(created.Nodes[0].UUID, "ENOVIA_VPMPartMaster");
		assertNotNull("the part is not on the server", read);
		assertEquals("BRACKET-7", read.Nodes[0].Name);

		// The same identifier again: the server refuses it and nobody is told.
		assertFalse(model.createPart(newPart("BRACKET-7")));
		// Still one, because the refused creation fired no event.
		assertEquals(1, told.size());
	}

	@Test
	public void pasteAfterTextWasCopiedEndsWithoutPasting() throws Exception {
		// A part selected in the editor's tree, then text copied to the VPM clipboard: Paste ends
		// itself at once and pastes nothing.
		partEditorCATlet editor = (partEditorCATlet) new ApplicationModel().createCATlet("com.lanvebex.vpm.partEditor.partEditorCATlet");
		editor.start();
		partTreeNode part = newPart("SHAFT-2");
		TreePath path = new TreePath(part);
		JTree tree = new JTree(part);
		tree.setSelectionPath(path);
		// The JTree only serves as the event's source; the selection reaches the editor through
		// valueChanged on its tree sub-model, as a click in the tree would.
		editor.getTreeSubModel().valueChanged(new TreeSelectionEvent(tree, path, true, null, path));
		// Plain text, not a part, is put on VPMClipboard, so Paste has nothing it can paste.
		VPMClipboard.clipboard.setContents(new StringSelection("SHAFT-2"), null);
		PasteCommand paste = new PasteCommand();
		paste.setMasterCATlet(editor);
		final List<CommandEvent> ended = new ArrayList<CommandEvent>();
		paste.addCommandListener(new CommandListener() {
			public void commandSelected(CommandEvent e) {}
			// commandUnselected is how a command reports that it has ended, so each call is
			// recorded.
			public void commandUnselected(CommandEvent e) { ended.add(e); }
		});
		// initialize runs before start, the order in which the command framework calls them.
		paste.initialize();
		paste.start();
		// Exactly one unselect event shows that the command ended itself during start.
		assertEquals(1, ended.size());
	}
}
