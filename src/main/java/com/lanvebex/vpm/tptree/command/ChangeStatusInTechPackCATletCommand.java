/*
 * Adapts the generic status-change command to the tech pack tree: the model's first selected node
 * supplies the XNode to change and the type shown as title, and receives the XNode returned after
 * the change.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

public class ChangeStatusInTechPackCATletCommand extends ChangeStatusCommand {

	private TPTreeNode selectedNode = null;

	protected XNode[] getSelectedElements() {

		if (((TechPackCATlet) getMasterCATlet()).getTPModel().getSelectedNodes2() != null) {
			// The node is kept so statusChanged can write the result back into it; at most one
			// element is returned.
			selectedNode = ((TechPackCATlet) getMasterCATlet()).getTPModel().getSelectedNodes2()[0];
			XNode[] xn = { selectedNode.getXNode() };
			return xn;
		}
		return null;
	}

	protected String[] getTitles() {
		String[] titles = new String[1];
		titles[0] = ((TechPackCATlet) getMasterCATlet()).getTPModel().getSelectedNodes2()[0].getXNode().Type;

		return titles;
	}

	protected void statusChanged(XNode xn) {
		if (xn != null) {
			selectedNode.setXNode(xn);
		}
	}

	protected boolean canChangeStatus(String status) {
		// Every status is permitted.
		return true;
	}
} // end of class ChangeStatusInTechPackCATletCommand
