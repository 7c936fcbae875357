/*
 * Checks whether a tree node may be used by looking at the status of its father: the father's
 * XNode is searched for its ENOVIA_VPMPartVersion sub-node and that node's V_status attribute, and
 * a value of nls_REL rejects the node with a localized message read through getError. Both
 * positions are cached by the father's Type, so every XNode of one Type is treated as having the
 * same layout.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.CommandClass;

import java.util.Hashtable;

public class CommandCheckFather implements CommandClass {
	/**
	 * Maps a Type to the position of its part version node, or to -1 when none was found; -1 is
	 * cached too, so that Type is not scanned again.
	 */
	private Hashtable indexTable = new Hashtable(4);
	/**
	 * Maps a Type to the position of V_status within the part version node, with -1 also cached.
	 */
	private Hashtable indexAttribut = new Hashtable(4);
	private String error_Msg;
	public final String getError() {
		return error_Msg;
	}
	/**
	 * Returns false when the father of the node is released.
	 */
	public boolean isValidObject(Object obj) {
		// Other objects are rejected, and error_Msg then keeps whatever the last check left in it.
		if (obj instanceof CellTreeNode) {
			error_Msg = "";
			CellTreeNode currentNode = (CellTreeNode) obj;
			CellTree father = currentNode.getFather();
			// A node without a father is accepted.
			if (father == null)
				return true; 
			XNode xNode = father.getXNode();
			int index = -1;
			if (!indexTable.containsKey(xNode.Type))
				index = buildIndex(xNode, xNode.Type);
			else
				index = ((Integer) indexTable.get(xNode.Type)).intValue();
			// If no part version node or no V_status attribute is found, the node is accepted
			// rather than rejected.
			if (index == -1)
				return true;
			int indexAttr = -1;
			if (!indexAttribut.containsKey(xNode.Type))
				indexAttr = findAttributInObject(xNode, index);
			else
				indexAttr = ((Integer) indexAttribut.get(xNode.Type)).intValue();
			if (indexAttr == -1)
				return true;
			org.omg.CORBA.Any obj2 = xNode.Nodes[index].AttributeList[indexAttr].Value;
			String value = VpmUtilities.convertAnyToString(obj2);
			// Only the exact status text nls_REL rejects the node; any other value is accepted.
			if (value.equals("nls_REL")) {
				error_Msg = father.toString() + " " + VpmLanguage.VPMInstanceEditorRB.getString("error_object_release");
				return false;
			}
			return true;

		}
		return false;
	}
	// Utility method
	
	private int findAttributInObject(XNode xNode, int index) {
		//Search the index of the status attribute in the node
		//and cache it by type
		int indexAttr = -1;
		Node onode = xNode.Nodes[index];
		int longeurObject = onode.AttributeList.length;
		for (int i = 0; i < longeurObject && indexAttr == -1; i++) {
			if (onode.AttributeList[i].Name.equals("V_status")) {
				indexAttr = i;
			}
		}
		indexAttribut.put(xNode.Type, new Integer(indexAttr));
		return indexAttr;
	}
	// Utility method
	private int buildIndex(XNode xNode, String _key) {
		//Search the index of the part version node
		//and cache it by key
		int indexNode = -1;
		int longeurObject = xNode.Nodes.length;
		for (int i = 0; i < longeurObject && indexNode == -1; i++) {
			if (xNode.Nodes[i].Type.equals("ENOVIA_VPMPartVersion"))
				indexNode = i;
		}

		indexTable.put(_key, new Integer(indexNode));
		return indexNode;
	}
}
