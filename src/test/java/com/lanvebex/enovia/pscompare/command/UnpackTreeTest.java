/*
 * Checks OpenPSCompareCommand.unpackTree, which takes a flat depth-first array of nodes, each
 * carrying its level, builds a tree from it and returns the root. One test traces a six-node
 * structure whose root is at level 2. The other gives a node two levels below the root and expects
 * an IllegalArgumentException.
 */
package com.lanvebex.enovia.pscompare.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import org.junit.Test;

/**
 * The rule the compared structure is rebuilt by: the server sends it depth first, each node with
 * its level, and a node goes under the last node of the level above, whatever the level of the
 * root.
 */
public class UnpackTreeTest {

	/**
	 * Only the name and the level matter to unpackTree. The identifiers and attribute lists are
	 * empty, and the level is cast to short to fit the Node constructor.
	 */
	private static Node node(String name, int level) {
		return new Node(new byte[0], new byte[0], name, new ProductAttribute[0], new ProductAttribute[0],
				"ENOVIA_VPMItemInstance", "ENOVIA_VPMItemInstance", (short) level, 0, expandedType.EXPANDED);
	}

	@Test
	public void nodesGoUnderTheLastNodeOfTheLevelAbove() {
		// Trace: BIKE at 2 is the root. FRAME at 3 goes under BIKE, and both brakes at 4 go under
		// FRAME, the last level-3 node. WHEEL at 3 goes back under BIKE. SPOKE at 4 goes under
		// WHEEL, which is now the last level-3 node, not FRAME.
		EnovigatorNode root = OpenPSCompareCommand.unpackTree(new Node[] {
			node("BIKE", 2), node("FRAME", 3), node("BRAKE.1", 4), node("BRAKE.2", 4), node("WHEEL", 3), node("SPOKE", 4) });
		assertEquals("BIKE", root.getName());
		assertEquals(2, root.getChildCount());
		EnovigatorNode frame = (EnovigatorNode) root.getChildAt(0);
		assertEquals("FRAME", frame.getName());
		assertEquals(2, frame.getChildCount());
		assertEquals("BRAKE.2", ((EnovigatorNode) frame.getChildAt(1)).getName());
		EnovigatorNode wheel = (EnovigatorNode) root.getChildAt(1);
		assertEquals("SPOKE", ((EnovigatorNode) wheel.getChildAt(0)).getName());
	}

	@Test
	public void aNodeThatSkipsALevelIsRefused() {
		// After level 0 there is no level-1 node for BRAKE at level 2 to go under, so the call
		// must throw; fail runs only if it returns.
		try {
			OpenPSCompareCommand.unpackTree(new Node[] { node("BIKE", 0), node("BRAKE", 2) });
			fail("a node two levels below the root was taken");
		} catch (IllegalArgumentException expected) {
		}
	}
}
