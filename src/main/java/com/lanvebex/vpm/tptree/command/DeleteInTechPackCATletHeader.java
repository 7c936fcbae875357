/*
 * Keeps the delete command enabled only while every non-null selected node has the tech pack
 * version type, passes the lock check on substatus index 1, and has a parent XNode passing it on
 * index 0. checkLock is static and also used by the change-status header. The logon field is
 * static as well, so all headers share it and any one's cleanup clears it.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

public class DeleteInTechPackCATletHeader extends CmdHeader implements TPEventListener {

	private TPTreeNode[] selectedNodes = null;
	private static LogonEvent logon = null;

	public void setMasterCATlet(
		ICATlet mycatlet) {
		super.setMasterCATlet(mycatlet);
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet) getMasterCATlet()).getTPModel().addTPEventListener(this);
			// When the model reports no selection, the method returns before the logon is captured
			// and before validation.
			if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null
					&& ((TechPackCATlet) getMasterCATlet()).getTPModel().getSelectedNodes2() == null)
				return;
		if (logon == null)
		logon = ((TechPackCATlet) getMasterCATlet()).getLogonEvent();
		setValidation();
	}

	public void cleanup() {
		if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet) getMasterCATlet()).getTPModel().removeTPEventListener(this);
		logon = null;
	} // end of cleanup() 

	/**
	 * Null nodes are skipped and the first failing node disables the command and stops. Example:
	 * two nodes, the first passing and the second failing, end disabled; an array of only null
	 * entries stays disabled.
	 */
	private void setValidation() {
		setEnabled(false);
		if (selectedNodes == null)
			return;
			for (int i=0;i<selectedNodes.length;i++){
		TPTreeNode selectedNode = selectedNodes[i];
		if ((selectedNode == null) || (selectedNode.getXNode() == null))
			continue;
		if (selectedNode.getXNode().Type.equals("ENOVIA_V514TechPackVersion") && checkLock(selectedNode.getXNode(), 1, 2) && checkLock(selectedNode.getParentXNode(), 0, 1))
			setEnabled(true);
		else {
			setEnabled(false);
			return;
		}
			}
	}

	// Checks the lock substatus character in [com1, com2) for the given node
	protected static boolean checkLock(XNode xNode, int com1, int com2) {
		// No lock status or no owner counts as passing. Otherwise the character in [com1, com2)
		// must be 1 and the owner either empty or the current user, ignoring case; for substatus
		// 01 with com1 1 that character is 1. An empty substatus reads as 0 and fails.
		if (xNode == null)
			return false;
		boolean ret = true;
		BOLockStatus bols = BOLockStatusUtility.getLockStatus(xNode);
		if ((bols != null) && (bols.owner != null)) {
			ret = false;
			String substatus = bols.substatus;
			String roStatus;
			if (substatus.length() > 0)
				roStatus = substatus.substring(com1, com2);
			else
				roStatus = "0";
			if ((bols.owner.length() == 0)  && (roStatus.equals("1")))
				ret = true;
				else {
				// With logon null, as after any header's cleanup, an owner match is never
				// accepted.
				if ((logon != null) && (ENOVTypesManager.getCurrentUser() != null) && (bols.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) && (roStatus.equals("1")))
					ret = true;
				}
		}
		return ret;
	}

	public void techPackPerformed(TPEvent event) {
		switch (event.getType()) {
			case 3 :
				if ((event.getNodes() != null) && (event.getNodes()[0] != null))
					selectedNodes = event.getNodes();
				else
					selectedNodes = null;
				setValidation();
				break;

			case 4 :
				selectedNodes = null;
				setEnabled(false);
				break;

			case 7 :
				setValidation();
				break;
		}
	}
}
