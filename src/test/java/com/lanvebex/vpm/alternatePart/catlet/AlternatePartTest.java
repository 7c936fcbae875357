/*
 * Drives the alternate-parts tab without a display. The class setup starts a product-data session
 * and prepares the client for headless use. The test then creates two parts through the
 * part-creation command, links one to the other through the tab's model, and reads the tab's tree
 * back. The tab is reloaded with setObject after every model change and before each read of its
 * tree. The session, system properties and ApplicationModel are static state set once for the
 * whole class.
 */
package com.lanvebex.vpm.alternatePart.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.alternatePart.catlet.model.AlternatePartModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The alternate parts tab after logon, headless, against the product-data stand-in: a part made
 * for the try is given an alternate part through the tab's model, the tab then lists it; a part
 * is refused as its own alternate or twice; removed, the alternate is no longer listed.
 */
public class AlternatePartTest {

	/**
	 * Assigned before start is called, so signOff sees null only if the constructor itself failed.
	 */
	private static ProductDataSession session;
	/**
	 * Built last in signOn, after the properties, the controller field and the command class are
	 * in place.
	 */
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
		// The field is private, so access is opened before the write. Passing null to set works
		// because the field is static.
		controller.setAccessible(true);
		// The serialization constructor runs only Object's constructor, so the instance exists
		// without any constructor of ENOVChangeRoleController having run.
		controller.set(null, ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ENOVChangeRoleController.class, Object.class.getDeclaredConstructor()).newInstance());
		// Commands created after this, including the one in newPart, use ENOVAppCommandNoSO.
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		desktop = new ApplicationModel();
	}

	@AfterClass
	public static void signOff() {
		if (session != null)
			session.stop();
	}

	/**
	 * The node has empty UUID byte arrays and an empty string. When an id is given, V_ID is its
	 * only attribute; with null it has no attributes.
	 */
	private static Node newNode(String type, String id) {
		ProductAttribute[] attributes = (id == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/** A part (master and version), as the part editor creates it; the version as the server gives it. */
	private static XNode newPart(String id) throws Exception {
		// VDPBOCommandNewRef takes the master and the version together in one XNode under Param0.
		// Only the master carries the id, e.g. AXLE-1.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
		cmd.setXNodeParameter("Param0", new XNode("", "ENOVIA_VPMPartVersion", new Node[] {
			newNode("ENOVIA_VPMPartMaster", id), newNode("ENOVIA_VPMPartVersion", null) }));
		// A failed command stops the test here, rather than later on a null result.
		assertTrue(cmd.execute());
		return cmd.getXNodeResult("Result");
	}

	/**
	 * Reads only the first level under the tree's root and returns the children's toString values
	 * in List format. No alternates gives "[]" and one gives "[AXLE-2]".
	 */
	private static String listed(AlternatePartCATlet tab) {
		TreeNode root = (TreeNode) tab.getAlternatePartView().getTree().getModel().getRoot();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++)
			names.add(root.getChildAt(i).toString());
		return names.toString();
	}

	@Test
	public void anAlternatePartIsSet() throws Exception {
		XNode axle = newPart("AXLE-1");
		XNode spare = newPart("AXLE-2");

		// The tab is created by class name through the desktop model and started before it is
		// asked about the part.
		AlternatePartCATlet tab = (AlternatePartCATlet) desktop.createCATlet("com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet");
		tab.start();
		assertTrue(tab.isEnabled(axle, null));
		tab.setObject(axle, null);
		// A freshly created part has no alternates yet, so the first listing is empty.
		assertEquals("[]", listed(tab));

		// The model is the tab's own, so the test expects its changes to show in the tab once
		// setObject reloads the part.
		AlternatePartModel model = (AlternatePartModel) tab.getModel();
		model.addAlternatePart(axle, spare);
		// setObject is called again so the tab reloads; the tree is read only after that.
		tab.setObject(axle, null);
		assertEquals("[AXLE-2]", listed(tab));

		// Refused: the part itself, and the same alternate again.
		model.addAlternatePart(axle, axle);
		// Neither refused call is expected to throw; the count of 1 below, the single AXLE-2 link,
		// shows both were ignored.
		model.addAlternatePart(axle, spare);
		assertEquals(1, model.getAlternateParts(axle).length);
		// One way: the alternate has none.
		assertEquals(0, model.getAlternateParts(spare).length);

		// After the removal the tab is reloaded once more and the listing is back to "[]".
		model.removeAlternatePart(axle, spare);
		tab.setObject(axle, null);
		assertEquals("[]", listed(tab));
	}
}
