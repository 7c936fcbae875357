/*
 * Compares two product roots found in the session with NewPartCompareCommandModel.CompareParts. It
 * then inserts a new part under the second root through the VDPInstanceAdd command and compares
 * again. The result is read row by row: each row pairs a source node with a target node, and the
 * target carries the status and the tree level. The global status is 0 for the matching structures
 * and 1 once the second has an extra part.
 */
package com.lanvebex.enovia.partcompare.command.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * The part compare job through NewPartCompareCommandModel, as the part compare dialog runs it on
 * its reference tab: the two bikes of the stand-in's sample data, the second given a bell (a new
 * part inserted as ItemInstanceModel.addItemInstance sends it), are compared and the differences
 * come back row by row, with the global status the tree view shows.
 */
public class PartCompareTest {

	@BeforeClass
	public static void start() throws Exception {
		ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	/**
	 * Builds a bare Node whose type fills both type fields; V_ID is set only when an id is given,
	 * and a null id gives an empty attribute list.
	 */
	private static Node newNode(String type, String id) {
		ProductAttribute[] attributes = (id == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	@Test
	public void twoPartsAreComparedAndTheirDifferencesShown() throws Exception {
		XNode first = ProductDataSession.find("ENOVIA_VPMProductRootClass", "BIKE-100");
		XNode second = ProductDataSession.find("ENOVIA_VPMProductRootClass", "BIKE-200");
		NewPartCompareCommandModel model = new NewPartCompareCommandModel();

		// The same structure on both sides: the frame and two wheels, unchanged.
		CompareResult result = model.CompareParts(first, second, 0, false);
		assertEquals(0, result.getGlobalCompareStatus());
		// Four rows: the root plus its frame and two wheels.
		assertEquals(4, result.getNodeCount());
		assertFalse(result.isPartsSwappedOnServer());

		// A bell inserted under the second bike.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
		cmd.setXNodeParameter("Param0", second);
		cmd.setXNodeParameter("Param1", new XNode("", "ENOVIA_VPMItemInstance", new Node[] {
			newNode("ENOVIA_VPMPartMaster", "BELL-1"), newNode("ENOVIA_VPMPartVersion", null),
			newNode("ENOVIA_VPMItemInstance", null) }));
		cmd.setParameter("Param2", false);
		cmd.setParameter("Param3", true);
		assertTrue(cmd.execute());
		// The name the server gives the new instance is what the compare shows on the target side
		// of the new row.
		String bell = cmd.getXNodeResult("result").Name;

		// Compared again on the same two XNodes, which the insertion has not replaced.
		result = model.CompareParts(first, second, 0, false);
		assertEquals(1, result.getGlobalCompareStatus());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < result.getNodeCount(); i++)
			rows.add(result.getSrcNode(i).getSdisplayName() + "|" + result.getTargetNode(i).getSdisplayName() + "|"
					+ result.getTargetNode(i).getsStatus() + "|" + result.getTargetNode(i).getiLevel());
		// The four existing rows keep their order and stay unchanged; the bell comes last at level
		// 1 as ADDED, with an empty source name.
		assertEquals(Arrays.asList("BIKE-100|BIKE-200|UNCHANGED|0", "FRAME-10.1|FRAME-10.1|UNCHANGED|1",
				"WHEEL-26.1|WHEEL-26.1|UNCHANGED|1", "WHEEL-26.2|WHEEL-26.2|UNCHANGED|1", "|" + bell + "|ADDED|1"), rows);
	}
}
