/*
 * Exercises StatusInfoModel on its own, with no server. Rows are made from an array of XNodes;
 * update and updateXNodes then pass in other XNode objects for the same objects, and status text
 * is set and cleared on those rows. Objects are told apart by a two-byte node id, so a new XNode
 * with the same id but another name plays an object read again from the server.
 */
package com.lanvebex.vpm.sheeteditor.model;

import static org.junit.Assert.assertEquals;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.junit.Test;

/**
 * The status column of the sheet editor: after an apply or a lock, the sheet holds the server's
 * copies of its objects, and the status rows are found by them (the rows of the objects they
 * show), not only by the very XNodes they were made with.
 */
public class StatusInfoModelTest {

	/**
	 * The id bytes {0, id} are what makes two objects the same or different; the name is set on
	 * both the node and the XNode.
	 */
	private static XNode object(byte id, String name) {
		Node node = new Node(new byte[] { 0, id }, new byte[0], name, new ProductAttribute[0], new ProductAttribute[0],
				"ENOVIA_VPMItemInstance", "ENOVIA_VPMItemInstance", (short) 1, 0, expandedType.EXPANDED);
		return new XNode(name, "VPMBOPartInstance", new Node[] { node });
	}

	@Test
	public void theServerCopyOfAnObjectFindsItsRow() {
		StatusInfoModel status = new StatusInfoModel(new XNode[] { object((byte) 1, "AXLE-1.1"), object((byte) 2, "WHEEL-1.1") });

		// As VPMSheetEditorCATlet.update and the Apply button pass them: copies read again.
		status.update(new XNode[] { object((byte) 2, "WHEEL-1.2") });
		Vector applied = new Vector();
		applied.addElement(object((byte) 1, "AXLE-1.1"));
		status.updateXNodes(applied);
		// With rows found only by the very XNodes, the copy's row is not found and this throws.
		status.updateStatus(applied, "UpdateOK");

		// The copies replace rows and never add any, so there are still two rows.
		assertEquals(2, status.getRowCount());
		// Column 1 shows the object's name, so row 1 now shows the copy's name.
		assertEquals("WHEEL-1.2", status.getValueAt(1, 1));
	}

	@Test
	public void anEditedObjectShowsItsEditStatus() {
		XNode axle = object((byte) 1, "AXLE-1.1");
		StatusInfoModel status = new StatusInfoModel(new XNode[] { axle });

		// As VPMSheetEditorCATlet marks an edited object, then clears the marks before an apply.
		status.updateStatus(axle, "Dirty");
		// Column 0 holds the status text. removeAllUpdateStatus resets every row's status to the
		// empty string.
		assertEquals("Dirty", status.getValueAt(0, 0));
		status.removeAllUpdateStatus();
		assertEquals("", status.getValueAt(0, 0));
	}
}
