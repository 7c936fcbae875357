/*
 * Uses one session and one application model for the class. The test builds a product with one
 * instance plus a separate part, opens an editor on the product, selects the instance, and passes
 * SubstituteCommand the chosen part as its panel would. The result is checked in two places: a
 * substitute instance tab set on the instance, and the tree of a second editor opened afterwards
 * on the same product.
 */
package com.lanvebex.vpm.product.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.event.ProductEditorEvent;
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
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The substitutes of an instance after logon, headless, against the product-data stand-in: in the
 * product editor, the substitute command gives the selected part instance a substitute part, as
 * its insertion panel sends the chosen part; the substitute instance tab then lists it, and the
 * product structure itself does not.
 */
public class SubstituteTest {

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
		// The serialization constructor makes the controller without running its own constructor;
		// it is stored before any CATlet is created.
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
		// A node with only its type and, when id is not null, a V_ID attribute; the other fields
		// are empty.
		ProductAttribute[] attributes = (id == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/** A part instance under a product, as ItemInstanceModel sends it. */
	private static XNode addPart(XNode product, String id) throws Exception {
		// VDPInstanceAdd gets the product and a master, version and instance template; the result
		// is the new instance XNode.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
		cmd.setXNodeParameter("Param0", product);
		cmd.setXNodeParameter("Param1", new XNode("", "VPMBOPartInstance", new Node[] {
			newNode("ENOVIA_VPMPartMaster", id), newNode("ENOVIA_VPMPartVersion", null), newNode("ENOVIA_VPMItemInstance", null) }));
		cmd.setParameter("Param2", false);
		cmd.setParameter("Param3", true);
		assertTrue(cmd.execute());
		return cmd.getXNodeResult("result");
	}

	/** A part (master and version), as the part editor creates it; the version as the server gives it. */
	private static XNode newPart(String id) throws Exception {
		// VDPBOCommandNewRef creates a master and version from the template. The part is not
		// placed under any product, so it exists only as the substitute's reference.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
		cmd.setXNodeParameter("Param0", new XNode("", "ENOVIA_VPMPartVersion", new Node[] {
			newNode("ENOVIA_VPMPartMaster", id), newNode("ENOVIA_VPMPartVersion", null) }));
		assertTrue(cmd.execute());
		// The result key here is Result with a capital R, unlike result in addPart.
		return cmd.getXNodeResult("Result");
	}

	private static VpmApplicationCATlet open(XNode product) throws Exception {
		// Each call starts a new editor. The final assertion therefore reads a structure loaded
		// after the substitute was set.
		VpmApplicationCATlet editor = (VpmApplicationCATlet) desktop.createCATlet("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		editor.start();
		ProductEditorEvent event = new ProductEditorEvent(SubstituteTest.class, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		return editor;
	}

	private static String tree(VpmApplicationCATlet editor) {
		// Keeps the name of each row's last node.
		XNode[] tree = ((instanceClassView) editor.getSubView(instanceClassView.class)).getTreeXNode();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tree.length; i++)
			names.add(tree[i].Nodes[tree[i].Nodes.length - 1].Name);
		return names.toString();
	}

	@Test
	public void aSubstituteIsSetOnAnInstance() throws Exception {
		XNode product = session.createProduct("TRUCKS", "TRUCK-1");
		XNode axle = addPart(product, "AXLE-1");
		XNode spare = newPart("AXLE-2");

		VpmApplicationCATlet editor = open(product);
		ItemInstanceModel model = editor.getItemInstanceModel();
		CellTree[] cells = model.getDisplayedCells(new XNode[] { axle });
		// The instance must be among the displayed rows; the selection event gives it to the
		// command.
		model.setListOfInstance(new InstanceSelectedEvent(this, null, new XNode[] { axle }, 1, null, cells));

		// The substitute command, given the part its panel found.
		SubstituteCommand substitute = new SubstituteCommand();
		substitute.setMasterCATlet(editor);
		substitute.initialize();
		substitute.start();
		// getResult carries the new part as its new value, with the command's existing UI as the
		// source. No HeadlessException is caught, so this path must not open a dialog.
		substitute.propertyChange(new PropertyChangeEvent(substitute.getExistingUI(), "getResult", null, spare));

		// The substitute instance tab of the instance lists it.
		SubstituteInstanceCATlet tab = (SubstituteInstanceCATlet) desktop.createCATlet(
				"com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet");
		tab.start();
		// setObject receives the editor along with the instance.
		tab.setObject(axle, editor);
		TreeNode root = (TreeNode) tab.getSubstituteInstanceView().getVpmJTree().getModel().getRoot();
		// The only child is the substitute. Its name AXLE-2.1 combines the new part's identifier
		// with the instance suffix.
		assertEquals(1, root.getChildCount());
		SubstituteInstanceTreeNode listed = (SubstituteInstanceTreeNode) root.getChildAt(0);
		assertEquals("AXLE-2.1", listed.toString());
		assertTrue(listed.isSubstitute());
		// The substitute carries its primary's parent, the product TRUCK-1.
		assertNotNull(listed.getPrimaryParentXNode());
		assertEquals("TRUCK-1", listed.getPrimaryParentXNode().Name);

		// The structure itself still shows the primary only.
		assertEquals("[TRUCK-1, AXLE-1.1]", tree(open(product)));
	}
}
