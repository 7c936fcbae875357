/*
 * Runs the configuration comparison end to end in one session, which ProductDataSession starts
 * once for the class and stops after all tests. Each test creates configuration handlers with
 * VDPBOCommandNewRef and packs the product, two handlers and a parameters node into a criteria
 * XNode. It then calls PSCompareModel.compareConfigs and rebuilds the answer with
 * OpenPSCompareCommand.unpackTree. The first test compares, changes the data through server
 * commands and compares again. Both tests read the same BIKE-100, so the second checks only the
 * frame row, which the first test's changes leave alone whatever order they run in.
 */
package com.lanvebex.enovia.pscompare.command.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.pscompare.command.OpenPSCompareCommand;
import com.lanvebex.enovia.pscompare.command.view.PSCompareDialog;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The product structure compare job through PSCompareModel, with the criteria that
 * OpenPSCompareCommand builds from its dialog and the tree it unpacks from the answer: the
 * structure of a bike of the stand-in's sample data is compared as two configuration handlers
 * (units 1 and 2, made by the test) show it, after one wheel was made effective for unit 1 only
 * and a bell, added, from unit 2 on.
 */
public class PSCompareTest {

	@BeforeClass
	public static void start() throws Exception {
		ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	/**
	 * Builds a node of the given type from name/value pairs: attributes[2i] is a name and
	 * attributes[2i+1] its value, converted with convertStringToAny. The integer division drops an
	 * odd trailing entry, so 5 strings give 2 attributes. The name is empty and the level is 0.
	 */
	private static Node node(String type, String... attributes) {
		ProductAttribute[] list = new ProductAttribute[attributes.length / 2];
		for (int i = 0; i < list.length; i++)
			list[i] = new ProductAttribute(attributes[2 * i], VPMNLSUtils.convertStringToAny(attributes[2 * i + 1]));
		return new Node(new byte[0], new byte[0], "", list, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/**
	 * Runs a server command by name and passes the parameters as Param0, Param1, and so on, in
	 * order. An XNode goes in as an XNode parameter; anything else is cast to Boolean, so any
	 * other type throws ClassCastException. The test fails, with the command name as message, if
	 * execute returns false. The result key differs in case between commands ("Result" and
	 * "result").
	 */
	private static XNode execute(String command, String result, Object... parameters) throws Exception {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(command);
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i] instanceof XNode)
				cmd.setXNodeParameter("Param" + i, (XNode) parameters[i]);
			else
				cmd.setParameter("Param" + i, ((Boolean) parameters[i]).booleanValue());
		}
		assertTrue(command, cmd.execute());
		return cmd.getXNodeResult(result);
	}

	/** Sets the effectivity of an object, as the identity card sends a changed value. */
	private static void setEffectivity(EnovigatorNode instance, String range) throws Exception {
		// Only the clone's attribute list is replaced, so the node held by the tree keeps its own
		// attributes, and the update carries just V_effectivity.
		Node changed = (Node) instance.getNode().clone();
		changed.AttributeList = new ProductAttribute[] {
			new ProductAttribute("V_effectivity", VPMNLSUtils.convertStringToAny(range)) };
		execute("VDPUpdateXNode", "Result", new XNode(instance.getName(), instance.getType(), "PRODUCT", new Node[] { changed }));
	}

	/**
	 * Gives one string per direct child of the root, in the form name|comparison result|child
	 * count, so a whole level is checked with one list equality. Grandchildren show only as the
	 * count.
	 */
	private static List<String> rows(EnovigatorNode root) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			EnovigatorNode child = (EnovigatorNode) root.getChildAt(i);
			rows.add(child.getName() + "|" + child.getStringValue(PSCompareTreeView.COMP_RESULT_ATTR) + "|" + child.getChildCount());
		}
		return rows;
	}

	@Test
	public void twoConfigurationsOfAProductStructureAreCompared() throws Exception {
		XNode bike = ProductDataSession.find("ENOVIA_VPMProductRootClass", "BIKE-100");
		// Two handlers, with effectivity 1 and 2, each a one-node XNode whose V_ID names it; the
		// first node of each result goes into the criteria.
		XNode unit1 = execute("VDPBOCommandNewRef", "Result",
				new XNode("", "ENOVIA_CFHANDLER", "PRODUCT", new Node[] { node("ENOVIA_CFHANDLER", "V_ID", "UNIT-1", "V_effectivity", "1") }));
		XNode unit2 = execute("VDPBOCommandNewRef", "Result",
				new XNode("", "ENOVIA_CFHANDLER", "PRODUCT", new Node[] { node("ENOVIA_CFHANDLER", "V_ID", "UNIT-2", "V_effectivity", "2") }));
		PSCompareModel model = new PSCompareModel();
		model.compareFilterOnly(false);
		// An empty parameters node, with numParms 0, takes the place the second test fills with
		// the dialog's parameters node.
		EnovigatorNode parameters = new EnovigatorNode("PARAMETERS");
		parameters.setShortValue("numParms", (short) 0);
		// The criteria hold four nodes in this order: the product, the first handler, the second
		// handler, and the parameters.
		XNode criteria = new XNode(bike.Name, OpenPSCompareCommand.CRITERIA_TYPE, new Node[] {
			bike.Nodes[0], unit1.Nodes[0], unit2.Nodes[0], parameters.getNode() });

		// Both units show the same bike: the frame with its two brakes, and two wheels.
		EnovigatorNode root = OpenPSCompareCommand.unpackTree(model.compareConfigs(criteria).Nodes);
		assertEquals("BIKE-100", root.getName());
		// Before any change, units 1 and 2 agree: the frame has 2 children, the wheels have none,
		// and every row is UNCHANGED.
		assertEquals(Arrays.asList("FRAME-10.1|UNCHANGED|2", "WHEEL-26.1|UNCHANGED|0", "WHEEL-26.2|UNCHANGED|0"), rows(root));

		// The second wheel only for unit 1, a bell from unit 2 on.
		setEffectivity((EnovigatorNode) root.getChildAt(2), "1-1");
		// Adds a part master, a version and an instance under the bike: the bike goes in as
		// Param0, the new objects as Param1, and the two Booleans as Param2 and Param3. The last
		// node of the result is taken as the new instance.
		XNode bell = execute("VDPInstanceAdd", "result", bike, new XNode("", "ENOVIA_VPMItemInstance", new Node[] {
			node("ENOVIA_VPMPartMaster", "V_ID", "BELL-1"), node("ENOVIA_VPMPartVersion"), node("ENOVIA_VPMItemInstance") }),
			Boolean.FALSE, Boolean.TRUE);
		// Effectivity 2- makes the bell present from unit 2 on only, so unit 1 lacks it and the
		// row reads ADDED.
		setEffectivity(new EnovigatorNode(bell.Nodes[bell.Nodes.length - 1]), "2-");

		// The same criteria are compared again and now reflect both changes; the bell's row is
		// named by the result's Name.
		root = OpenPSCompareCommand.unpackTree(model.compareConfigs(criteria).Nodes);
		assertEquals(Arrays.asList("FRAME-10.1|UNCHANGED|2", "WHEEL-26.1|UNCHANGED|0", "WHEEL-26.2|DELETED|0",
				bell.Name + "|ADDED|0"), rows(root));
	}

	/** With all levels unchecked in the dialog, the number of levels typed limits the comparison. */
	@Test
	public void theLevelsTypedInTheDialogLimitTheComparison() throws Exception {
		XNode bike = ProductDataSession.find("ENOVIA_VPMProductRootClass", "BIKE-100");
		XNode unit = execute("VDPBOCommandNewRef", "Result",
				new XNode("", "ENOVIA_CFHANDLER", "PRODUCT", new Node[] { node("ENOVIA_CFHANDLER", "V_ID", "UNIT-L", "V_effectivity", "1") }));
		// An anonymous subclass whose instance initializer sets the dialog's own fields as a user
		// would: all levels unchecked and 1 typed.
		PSCompareDialog dialog = new PSCompareDialog() {
			{
				allLevelsCheckBox.setSelected(false);
				numLevelsField.setText("1");
			}
		};
		PSCompareModel model = new PSCompareModel();
		model.compareFilterOnly(false);
		// The same handler is passed on both sides, so every row is UNCHANGED and only the depth
		// is under test.
		XNode criteria = new XNode(bike.Name, OpenPSCompareCommand.CRITERIA_TYPE, new Node[] {
			bike.Nodes[0], unit.Nodes[0], unit.Nodes[0], dialog.getParametersNode().getNode() });

		// One level: the frame without its two brakes.
		EnovigatorNode root = OpenPSCompareCommand.unpackTree(model.compareConfigs(criteria).Nodes);
		// With one level, FRAME shows a child count of 0 although it has two brakes.
		assertEquals("FRAME-10.1|UNCHANGED|0", rows(root).get(0));
	}
}
