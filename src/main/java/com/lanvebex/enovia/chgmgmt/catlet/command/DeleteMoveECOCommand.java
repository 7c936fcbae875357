package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

/**
 * Deletes the selected hierarchy links, moving their children.
 *
 */
public class DeleteMoveECOCommand extends ChangeMgmtCommand {
	/**
	 * Trace object.
	 */
	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	private boolean windowClosed = false;

	/**
	 * Creates a DeleteMoveECOCommand.
	 */
	public DeleteMoveECOCommand() {
		super();
	}

	/**
	 * Deletes the selected nodes after asking the user for confirmation.
	 */
	public void doCommand() {
		ECOTreeNode[]       selectedNodes;
		int             index;

		ECOCATlet master = (ECOCATlet)getMasterCATlet();
		ECOTreeSubModel subModel = (ECOTreeSubModel)master.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
      	selectedNodes = subModel.getSelectedNodes();
        
        {{
			// Each node is confirmed on its own; a cancel skips only that node and the loop
			// continues with the rest.
			for (index = 0; index < selectedNodes.length; index++) {
				windowClosed = false;
				if (confirmDelete(selectedNodes[index]))
				{
					if (ECOTrace.getActive()) {
						System.out.println("DeleteMoveECOCommand.doCommand(): The node to delete is: ");
						selectedNodes[index].dump();
					}
					if (selectedNodes[index].isHierarchyRelatedECOType()) {
						ECOTrace.println("It is a Hierarchy link");
						// LinkMove marks the hierarchy link for deletion with its children moved
						// rather than deleted.
						selectedNodes[index].addNewAttribute("X_confirmChildlinkDelete", "LinkMove");
						fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, selectedNodes[index], "deleteEco"));
					}
					else {
						// windowClosed is reset for each node but never set by this class, so this
						// check never blocks the event.
						if (!windowClosed) {
							fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, selectedNodes[index], "deleteEco"));
						}
					}
				}
			}
        }}
    	
    }
 

	/**
	 * Returns false -- nodes are not deletable through this command.
	 * @return false.
	 */
	public boolean isDeletable() {
		return false;
	}
	
	/**
	 * Displays a panel asking the user to confirm deletion of the node.
	 * @return true or false depending on what the user selects.
	 */
	private boolean confirmDelete(ECOTreeNode node) {
		// Every node gets the link-deletion prompt regardless of type.
		String confirmationPrompt;
		String[] buttons = {EnoviaLanguage.ChangeManagementRB.getString("CmdOK"), EnoviaLanguage.ChangeManagementRB.getString("CmdCancel")};
		JCATlet masterCATlet = (JCATlet)getMasterCATlet();

		Object[] args = {node.getName()};
		confirmationPrompt = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteLinkMsg"), args);

	    // Only OK, button 0, confirms the deletion.
	    return (CATJOvalButtonPane.createCATJOvalButtonPanel(masterCATlet, buttons, 1, 2, -1,
	    		confirmationPrompt, BaseLanguage.getWidgetsString("Messages_Warning"), null) == 0);
	}
}
