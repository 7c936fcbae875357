/*
 * Supplies the subscribe command with the XNode of the first node selected in the substitute
 * instance tree, wrapped as the single element of a Vector.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.util.Vector;

public class SubscribeCommand extends subscribeObject
{
	// to get the node on which the command has been launched
	protected Vector getSelectedXNodes()
	{
		SubstituteInstanceCATlet substituteInstanceCATlet = (SubstituteInstanceCATlet)getMasterCATlet();
		SubstituteInstanceModel substituteInstanceModel = substituteInstanceCATlet.getSubstituteInstanceModel();
		SubstituteInstanceTreeNode[] selectedNodes = substituteInstanceModel.getSelectedNodes();

		XNode currentNode=null;
		// Assumes the selection array is non-null and has at least one element; only the first
		// entry is used.
		currentNode=selectedNodes[0].getXNode();

		Vector selectedXNodes = new Vector(1);
		selectedXNodes.addElement(currentNode);
		return selectedXNodes;
	}
}
