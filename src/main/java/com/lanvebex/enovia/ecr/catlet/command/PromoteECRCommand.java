package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Promotes the selected ECR, action or affected object through a ChangeStatusDialog
 *
 */
public class PromoteECRCommand extends ECRCommand implements ActionListener{
	/**
	 * Reference to the trace for the catlet
	 */
	private Trace ECRTrace = Trace.getInstance("ActionTrace");

	private final String msg_no_transitions = EnoviaLanguage.ECRRB.getString("msg_no_transitions");
	private final String msg_no_transitions_AffObj = EnoviaLanguage.ECRRB.getString("msg_no_transitions_AffObj");

	private Frame parent;
	/**
	 * Contains the promote ChangeStatusDialog behavior where the transitions are filtered out.
	 */
	private ChangeStatusDialog statusDialog;

	/**
	 * This method is used implement the command when a user clicks on the menu item.
	 */
	public void doCommand(){
		ECRTrace.println("++++++++++  PromoteECRCommand:  doCommand  ++++++++++",5);                                  //  This is a view command
		ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
		ECRTreeSubModel model = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");	
	
		ECRTreeNode selectedNode = model.getCurrentNode();

		// Retrieve the ECR window parent.
		Component comp = catlet.getView().getGUI();
		// Climbs to the enclosing Frame that owns the dialog; this needs the GUI to be inside a
		// Frame, or getParent eventually returns null.
		while (!(comp instanceof Frame) ) {
			comp = comp.getParent();
		}
		parent = (Frame) comp;
		String[] transitions = null;
		// status change for affected object from the tree
		if(selectedNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {	
			// An affected object sits two levels below its ECR in the tree, so its grandparent is
			// taken as the ECR.
			ECRTreeNode parentECR = (ECRTreeNode)selectedNode.getParent().getParent();
			ECRModel eModel = (ECRModel)(Object)catlet.getModel();
			transitions = eModel.getActionDerivativeTransitions(parentECR);
			// No transition present from the state of the parent ECR
			if(transitions == null || transitions.length == 0){ 
				CommonSupport.sendNonAckMessage(1, msg_no_transitions);
				ECRTrace.println("change status not possible. Unselect the command");
				fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
			} else {
				// Affected-object transitions are computed from the ECR and the object as a pair.
				ECRTreeNode[] list = {parentECR,selectedNode};
				
				transitions = eModel.getAffectedObjectTransitions(list);
				if (transitions==null || transitions.length==0){
					CommonSupport.sendNonAckMessage(1, msg_no_transitions_AffObj);
					fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
					return;
				}

				statusDialog  = new ChangeStatusDialog(parent, transitions,true,"X_comments","ENOVIA_ECO",true);
				statusDialog.transitButton.addActionListener (this);
				statusDialog.cancelButton.addActionListener (this);
			}
		} else {
			ECRModel eModel = (ECRModel)(Object)catlet.getModel();
			transitions = eModel.getActionDerivativeTransitions(selectedNode);
			if (transitions==null || transitions.length==0){
				CommonSupport.sendNonAckMessage(1, msg_no_transitions);
				fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
			} else {
				statusDialog = new ChangeStatusDialog(parent, transitions,true,"X_comments","ENOVIA_ECR",true);
				statusDialog.transitButton.addActionListener (this);
				statusDialog.cancelButton.addActionListener (this);
			}
		}		fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));

	}

	/**
	 * The command won't be deleted when  the Escape key is pressed
	 */
	public boolean isDeletable(){
		ECRTrace.println("++++++++++ PromoteECRCommand:  isDeletable() ++++++++++",5);
		return false;
	}

	/**
	 * Event generated when the user press either the Invoke or Cancel button On the 
	 * ChangeStatusDialog box.
	 */
	public void actionPerformed(ActionEvent ae) {
		ECRTrace.println("++++++++++ PromoteECRCommand:   actionPerformed() ++++++++++",5);
		ECRTreeSubModel model= (ECRTreeSubModel)((ECRCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");

		ECRTreeNode selectedNode = model.getCurrentNode();		
		// A null dialog means the event is ignored; this also stops a second button event from
		// acting once the dialog has been disposed.
		if (statusDialog != null) {
			ECRTrace.println("\nDFN: statusDialog.isModal() = " + statusDialog.isModal());
			if (ae.getSource().equals(statusDialog.transitButton)) {
				CommonSupport.showWaitingCursor();

				// The chosen transition and comments are written onto the node before the event is
				// fired, and the listener reads them from there.
				selectedNode.setStringValue("X_status_type", statusDialog.getTransition());
				selectedNode.setStringValue("X_comments", statusDialog.getComments());
				// Add one attribute in case it is created.
				if (selectedNode.getValue("X_simulate").equals("TRUE") || selectedNode.getValue("X_simulate").equals("FALSE")) {
					if (statusDialog.simCB.isSelected()) {
						selectedNode.setStringValue("X_simulate", "TRUE");
					} else {
						selectedNode.setStringValue("X_simulate", "FALSE");
					}
				} else {
					if (statusDialog.simCB.isSelected()) {
						selectedNode.addNewAttribute("X_simulate", "TRUE");
					} else {
						selectedNode.addNewAttribute("X_simulate", "FALSE");
					}
				}
				
				// Affected objects send "promoteAff" with the grandparent ECR as the second node;
				// all other nodes send "promoteWI" with no second node.
				if(selectedNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT")){
					ECRTrace.println("PromoteECRCommand.actionPerformed():  Firing ECRCommandEvent with promoteAff and transition = " +
							(statusDialog.getTransition()), 4);
					// Send the command to promote the a affected object
					fireECRCommandEvent(new ECRCommandEvent (this, selectedNode, (ECRTreeNode) selectedNode.getParent().getParent(), "promoteAff"));							
				}
				else{
					ECRTrace.println("PromoteECRCommand.actionPerformed():  Firing ECRCommandEvent with promoteWI and transition = " +
							(statusDialog.getTransition()), 4);
					// Send the command to promote a work instruction
					fireECRCommandEvent(new ECRCommandEvent (this, selectedNode, null, "promoteWI"));							
				}
				CommonSupport.hideWaitingCursor();
			}

			// Both buttons close the dialog and end the command, but only the transit button
			// triggers a promotion.
			statusDialog.dispose();
			statusDialog = null;
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		}
	}
}
