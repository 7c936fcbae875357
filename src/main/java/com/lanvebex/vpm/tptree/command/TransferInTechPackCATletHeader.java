/*
 * Enables the transfer menu item only when the tracked node is a tech-pack version that passes the
 * shared lock check. setMasterCATlet registers for tree events and tracks a node only when exactly
 * one is selected. Type 3 events replace the node, type 4 clears it, and type 7 rechecks the kept
 * node.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

public class TransferInTechPackCATletHeader extends CmdHeader implements
		TPEventListener {

	private TPTreeNode selectedNode;

	private LogonEvent logon;

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet) getMasterCATlet()).getTPModel()
					.addTPEventListener(this);
		TPTreeNode[] selectedNodes = null;
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			selectedNodes = ((TechPackCATlet) getMasterCATlet())
					.getTPModel().getSelectedNodes2();
		if ((selectedNodes != null) && (selectedNodes.length == 1)) {
			selectedNode = selectedNodes[0];
		}
		logon = ((TechPackCATlet) getMasterCATlet()).getLogonEvent();
		setValidation();
	}

	public void cleanup() {
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet) getMasterCATlet()).getTPModel()
					.removeTPEventListener(this);
		logon = null;
	}

	/**
	 * Disabled first; with no node or no XNode it stays disabled. The lock check is
	 * DeleteInTechPackCATletHeader.checkLock with arguments 1 and 2.
	 */
	private void setValidation() {
		setEnabled(false);
		if ((selectedNode == null) || (selectedNode.getXNode() == null)) {
			return;
		}
		if (selectedNode.getXNode().Type
				.equals("ENOVIA_V514TechPackVersion")
				&& DeleteInTechPackCATletHeader.checkLock(selectedNode
						.getXNode(), 1, 2))
			setEnabled(true);
		else
			setEnabled(false);
	}

	public void techPackPerformed(TPEvent tpe) {
		switch (tpe.getType()) {
		case 3:
			// Takes the event's first node even when several are sent, unlike setMasterCATlet,
			// which tracks a node only for a single selection.
			if (tpe.getNodes() != null && tpe.getNodes()[0] != null) {
				selectedNode = tpe.getNodes()[0];
			} else {
				selectedNode = null;
			}
			setValidation();
			break;
		case 4:
			selectedNode = null;

			setEnabled(false);
			break;
		case 7:
			setValidation();
			break;
		default:
			break;
		}
	}

}
