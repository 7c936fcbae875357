package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

/**
 * Deletes the selected ECO tree nodes.
 * 
 */
public class DeleteECOCommand extends ChangeMgmtCommand {
	/**
	 * Trace object.
	 */
	private Trace ECOTrace = Trace.getInstance("ECOTrace");
    /**
     * Per-node dialog state shared between doCommand and the dialog helpers; confirmDelete reads
     * inclAct, inclDel and ecoDeliv to pick its prompt and then resets them to false, so they
     * never carry over to the next node.
     */
    private boolean inclAct = false;
	private boolean inclDel = false;
	private boolean ecoDeliv = false;
	/**
	 * Set by includeAction or includeDeliv when their dialog returns -1, and reset to false before
	 * each node is processed.
	 */
	private boolean windowClosed = false;

	/**
	 * Creates a DeleteECOCommand.
	 */
	public DeleteECOCommand() {
		super();
	}

	/**
	 * Deletes the selected nodes after asking the user for confirmation.
	 */
	public void doCommand() {
		ECOTreeNode[] selectedNodes;
		int index;
		boolean deliverableChosen = false;

		boolean okFlag = true;
		ECOCATlet master = (ECOCATlet)getMasterCATlet();
		ECOTreeSubModel subModel = (ECOTreeSubModel)master.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
      	selectedNodes = subModel.getSelectedNodes();
        
        // A multi-node selection is rejected as a whole when the sub-model reports it invalid; the
        // selection is cleared and no node is deleted.
        if (selectedNodes.length > 1 && !subModel.getSelectionValidity()) {
            String msg = EnoviaLanguage.ChangeManagementRB.getString("selErrMsg");
            master.displayError(msg);
            subModel.clearSelection();  
            okFlag = false;
        }
        if (okFlag) {
			// first check if the action item is included in a deliverable - if so ask user if they want to delete the action item as well as the affected item
			// if the item is an ECO then check if there are any deliverable actions, if so, ask the user if they want to delete all the deliverable actions or not
			for (index = 0; index < selectedNodes.length; index++) {
				ECOTreeNode node = selectedNodes[index];
				// Both flags are reset per node so an earlier node's closed dialog or chosen
				// option cannot affect this one.
				windowClosed = false;
				deliverableChosen = false;
				if (ECOTrace.getActive()) {
					System.out.println("DeleteECOCommand.doCommand(): The node to delete is: ");
					node.dump();
				}
				if (node.getType().equals("ENOVIA_AFLAction")){   
					ECOTrace.println("It is a Deliverable");
					inclAct = includeAction(node); 
					// A closed deliverable dialog skips this node entirely: no confirmation, no
					// event and no attribute is set.
					if (windowClosed == true) {
						continue;
					}
					else {
						node.setBooleanValue("X_include_action", inclAct);
						deliverableChosen = true;
					}
				}
				else if (node.getType().equals("ENOVIA_ECO")){
					String ecoChoice = null;
					// check if ECO has Deliverables, if so ask user whether to delete them as well
                    ECOTreeNode[] deliverableNodes = master.getDeliverableforEc(node);
					// The choice dialog only appears when the ECO has deliverables; otherwise
					// ecoDeliv stays false and confirmDelete uses the plain delete prompt.
					if (deliverableNodes.length > 0) {
						ecoDeliv = true;
						ecoChoice = includeDeliv(node);
						if (windowClosed == true) {
							continue;
						}
						else {
							// includeDeliv returns only the strings "true" or "false", so the
							// equality test maps it to a boolean.
							inclDel =(ecoChoice.equals("true")?true:false);
							node.setStringValue("X_delete_action", ecoChoice);
							deliverableChosen = true;
						}
					}					
				}
                // confirmDelete must run after the option dialogs, because it reads inclAct,
                // inclDel and ecoDeliv set above.
                if (confirmDelete(node)) {
					if (node.isHierarchyRelatedECOType()) {
						ECOTrace.println("It is a Hierarchy link");
						// LinkOnly tells the event receiver that only the link is deleted, as
						// opposed to LinkMove or Disassemble in the sibling commands.
						node.addNewAttribute("X_confirmChildlinkDelete", "LinkOnly");
						fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, node, "deleteEco"));
					}
					else {
						fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, node, "deleteEco"));
					}
				}
				else if (!windowClosed && deliverableChosen){
					// if Cancel was pressed then remove the attr so we don't accidentally expand it later on 
					if  (node.getType().equals("ENOVIA_AFLAction")){
						// The option attribute is removed only when the user cancels the
						// confirmation after picking an option, so a later operation does not act
						// on a stale choice.
						node.deleteAttribute("X_include_action");
					}
					else if (node.getType().equals("ENOVIA_ECO")) {
						node.deleteAttribute("X_delete_action");
					}

				}
			}
			// Selecting the parent and then reselecting the current node refreshes the selection
			// after the deletions; each step is skipped when its node is null.
			ECOTreeNode currentNode = subModel.getCurrentNode();
			if (currentNode != null) {
				ECOTreeNode nodeToSelect = (ECOTreeNode)currentNode.getParent();
				if (nodeToSelect != null) {
					subModel.selectNode(nodeToSelect);
				}					
			}

			if (currentNode != null) {
				subModel.reSelectNode(currentNode);
			}									
        }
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
		String[] buttons = {EnoviaLanguage.ChangeManagementRB.getString("CmdOK"), EnoviaLanguage.ChangeManagementRB.getString("CmdCancel")};
		String confirmationPrompt = "";
		Object[] args = {node.getName()};
		// Prompt choice: an ECO without deliverables, or a node whose action is included, gets
		// deleteMsg; an ECO deleting its deliverables gets deleteMsgActionItems; every other node
		// gets deleteLinkMsg.
		if (node.getType().equals("ENOVIA_ECO") && (ecoDeliv==false)) {
			confirmationPrompt = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteMsg"), args);
		} else if ((!Utilities.isaKindofLnk(node) && (inclAct == true)) || (inclDel == true)) {
			if (inclAct == true) {
				confirmationPrompt = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteMsg"), args);
			} else if (inclDel == true) {
				confirmationPrompt = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteMsgActionItems"), args);
			}
		} else {
			confirmationPrompt = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteLinkMsg"), args);
		}
		// Reset here so the next node starts with no inherited option.
		inclAct = false;
		inclDel = false;
		ecoDeliv = false;
		
		JCATlet masterCATlet = (JCATlet)getMasterCATlet();
	    // Only a return of 0, the OK button, confirms; Cancel or closing the window both yield
	    // false.
	    return (CATJOvalButtonPane.createCATJOvalButtonPanel(masterCATlet, buttons, 1, 2, -1,
	    		confirmationPrompt, BaseLanguage.getWidgetsString("Messages_Warning"), null) == 0);
	}
   
	/**
	 * Displays a panel to choose whether to include the action 
	 * @return true or false.
	 */
	private boolean includeAction(ECOTreeNode node) {
		String[] buttons = {EnoviaLanguage.ChangeManagementRB.getString("DeleteLink"), EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkAndAction")};
		String confirmationPrompt = "";
		Object[] args = {node.getName()};
		confirmationPrompt = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("delMsg"), args);
		int choice;
		
		JCATlet masterCATlet = (JCATlet)getMasterCATlet();
	    choice = CATJOvalButtonPane.createCATJOvalButtonPanel(masterCATlet, buttons, 0, 2, -1,
	    		confirmationPrompt, EnoviaLanguage.ChangeManagementRB.getString("DeleteDelivOptionsTitle"), null);
		// -1 means the window was closed without a choice; the caller then skips the node.
		if (choice == -1) {
		windowClosed = true;
		}	    
	    // Button index 1 is DeleteLinkAndAction, so true means the action is deleted along with
	    // the link.
	    return (choice == 1);
	}

	
	
	/**
	 * Displays a panel to choose whether to delete the deliverables as well 
	 * @return "true" or "false".
	 */
	private String includeDeliv(ECOTreeNode node) {
		String[] buttons = {EnoviaLanguage.ChangeManagementRB.getString("DeleteEc"), EnoviaLanguage.ChangeManagementRB.getString("DeleteEcAndDev")};
		String confirmationPrompt = "";
		Object[] args = {node.getName()};
 		confirmationPrompt = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("EcdelMsg"), args);
		int ecoChoice;
		
		JCATlet masterCATlet = (JCATlet)getMasterCATlet();
	    ecoChoice = CATJOvalButtonPane.createCATJOvalButtonPanel(masterCATlet, buttons, 0, 2, -1,
	    		confirmationPrompt, EnoviaLanguage.ChangeManagementRB.getString("DeleteEcOptionsTitle"), null);
	    String ecoDeliv = new String("false");
		// Button index 1 is DeleteEcAndDev, so "true" means the deliverables are deleted along
		// with the ECO.
		if (ecoChoice == 1) {
			ecoDeliv = "true";
		}
		if (ecoChoice == -1) {
			windowClosed = true;
		}	    
	    return ecoDeliv;
	}

}
