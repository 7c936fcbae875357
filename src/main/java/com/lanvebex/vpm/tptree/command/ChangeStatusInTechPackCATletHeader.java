/*
 * Keeps the change-status command enabled only while the selected node has the tech pack version
 * type and passes the shared lock check on substatus index 1. Attaching to a CATlet registers it
 * with the tech pack model and reads the current selection; later selection, deselection and lock
 * events re-check it until cleanup unregisters it.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

public class ChangeStatusInTechPackCATletHeader extends CmdHeader implements TPEventListener {

	private TPTreeNode selectedNode;
	private LogonEvent logon;

	public void setMasterCATlet(
		ICATlet mycatlet) {
		super.setMasterCATlet(mycatlet);
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet) getMasterCATlet()).getTPModel().addTPEventListener(this);
		TPTreeNode[] nodes = null;
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			nodes = ((TechPackCATlet) getMasterCATlet()).getTPModel().getSelectedNodes2();
		// At attach time a node is taken only when exactly one is selected.
		if ((nodes != null) && (nodes.length == 1))
			selectedNode = nodes[0];
		logon = ((TechPackCATlet) getMasterCATlet()).getLogonEvent();
		setValidation();
	}

	public void cleanup() {
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet) getMasterCATlet()).getTPModel().removeTPEventListener(this);
		logon = null;
	} // end of cleanup() 

	/**
	 * Starts disabled, so a missing node or XNode leaves the command off.
	 */
	private void setValidation() {
		setEnabled(false);
		if ((selectedNode == null) || (selectedNode.getXNode() == null))
			return;
		if (selectedNode.getXNode().Type.equals("ENOVIA_V514TechPackVersion") && DeleteInTechPackCATletHeader.checkLock(selectedNode.getXNode(), 1, 2))
			setEnabled(true);
		else
			setEnabled(false);
	}

	public void techPackPerformed(TPEvent event) {
		switch (event.getType()) {
			// A selection event takes the first node whatever the count, unlike setMasterCATlet.
			case 3 :
				if ((event.getNodes() != null) && (event.getNodes()[0] != null))
					selectedNode = event.getNodes()[0];
				else
					selectedNode = null;
				setValidation();
				break;

			case 4 :
				selectedNode = null;
				setEnabled(false);
				break;

			// Lock changes re-check the same node.
			case 7 :
				setValidation();
				break;
		}
	}
}
