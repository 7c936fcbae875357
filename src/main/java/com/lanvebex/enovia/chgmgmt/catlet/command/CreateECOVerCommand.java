/*
 * Starts a new ECO version for the node that the tree submodel currently holds. It sends that
 * node, with the "createEcoVer" action, to the command event listeners. The command cannot be
 * deleted.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

public class CreateECOVerCommand extends ChangeMgmtCommand 
{
  /**
   * Empty constructor
   */
  public CreateECOVerCommand()
  {
  }

	public void doCommand() {
	    ECOCATlet mctlet = (ECOCATlet)getMasterCATlet();
		ECOTreeSubModel model = (ECOTreeSubModel)mctlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
		// The node is read when the command runs, so it is the tree's current node at that moment.
		ECOTreeNode node = model.getCurrentNode();

		fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, node,  "createEcoVer"));
	}

	public boolean isDeletable()
	{
		return false;
	}

}
