package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * This command applies a lock transition to the selected nodes, saves
 * their new lock status and fires the corresponding events.
 * If the selected nodes share a single transition it is applied directly;
 * otherwise the user chooses one in a dialog.
 **/
public class LockGraphCommand extends Command implements ActionListener, WindowListener {

	/** The Trace instance used for tracing... */
	private static Trace trace = Trace.getInstance("SubstituteInstance");

	/**
	 * Holds the selection between start and the dialog's actionPerformed, so the chosen transition
	 * is applied to the same nodes.
	 */
	private SubstituteInstanceTreeNode []selections = null;
    private LockGraphView lockPanel         = null;
    protected OKCancelCommandDialog lockDialog    = null;

    public LockGraphCommand() {
        // A single model slot is filled in initialize with the SubstituteInstanceModel.
        models=new Model[1];
    }

    public void initialize(){
        models[0] = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel();
    }

    public void start(){
        selections = ((SubstituteInstanceModel)models[0]).getSelectedNodes();
        // Each early exit still fires the completion event, so the command never stays open.
        if (isSelectionError()) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        String[] transitions = getTransitions();
        if (transitions == null || transitions.length == 0) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        // If there are is one common transtion, then apply it without prompting for it.
        if (transitions!= null && transitions.length == 1){
        	for (int i=0; i < selections.length; i++){
            	// Apply lock, save new status, fire DocumentEditorEvent
        		BOLockStatus newLockStatus = ((SubstituteInstanceModel)models[0]).applyLockTransition(selections[i],transitions[0]);
        		selections[i].setLockStatus(newLockStatus);
        		((SubstituteInstanceModel)models[0]).fireDocumentEditorEvent(
        				new DocumentEditorEvent(this,selections[i].getXNode(),selections[i].getXNode(),newLockStatus,3));        		        		
        	}
            // The dialog path fires its completion event from actionPerformed or windowClosing
            // instead.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }else{
		    if (transitions!= null) {
		        showGenericLockDialog(transitions);
		    } else {
		        trace.println("WARNING: Cannot display LOCK Panel because transitions == null");
		    }
        }
        // Notify the model's listeners about the selected nodes.
        ((SubstituteInstanceModel)models[0]).fireSubstituteInstanceEvent(
        		new SubstituteInstanceEvent((SubstituteInstanceModel)models[0],selections,SubstituteInstanceEvent.NODE_SELECTED));
    }

    public void actionPerformed(ActionEvent e){
        if (lockDialog != null){
            // OK with no transition chosen (an empty string) does nothing apart from firing the
            // completion event below.
            if (e.getSource() == lockDialog.OKButton && !lockPanel.getSelectedTransition().equals("")){
                lockDialog.setVisible(false);
                for (int i=0; i < selections.length; i++){
                	// Apply lock, save new status, fire DocumentEditorEvent
                	BOLockStatus newLockStatus = ((SubstituteInstanceModel)models[0]).applyLockTransition(selections[i],lockPanel.getSelectedTransition());
                	selections[i].setLockStatus(newLockStatus);
            		((SubstituteInstanceModel)models[0]).fireDocumentEditorEvent(
            				new DocumentEditorEvent(this,selections[i].getXNode(),selections[i].getXNode(), 
            						newLockStatus,3));
                }
            }else if (e.getSource() == lockDialog.cancelButton){
                lockDialog.setVisible(false);
            }
        }
        // Fired on every button press, including cancel and an OK with no transition.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    private boolean isSelectionError() {
        // A null or empty selection, or any node without an XNode, blocks all lock actions.
        if (selections == null || (selections.length < 1)) {
            CommonSupport.sendNonAckMessage(0,
					VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
							// The lock actions cannot be performed on the selected nodes
            return true;
        }
        XNode xNode = null;
        for (int i=0; i < selections.length; i++){
        	SubstituteInstanceTreeNode node = selections[i];
            if (node == null || node.getXNode() == null) {
                CommonSupport.sendNonAckMessage(0,
							VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
								// The lock actions cannot be performed on the selected nodes
                return true;
            }
        }
		return false;
    }

    /**
     * Returns the transition list only when every node has a non-empty list equal to the first
     * node's, element by element and in the same order; otherwise it reports the problem and
     * returns null.
     */
    private String[] getTransitions(){
        String[] previousTransitions = null;
        for (int i=0; i < selections.length; i++){
        	XNode xnode = selections[i].getXNode();
        	String[] nodeTransitions = ItemInstanceModel.getLockTransitions(xnode);
        	// If each of the selected nodes does not have at least one transition, or
        	// for i > 0, the transitions are not the same as the one from the previous node,
            // then no common lock transition can be applied
            // to all selected nodes.
            if ((nodeTransitions == null || (nodeTransitions.length < 1)) || 
            		(previousTransitions != null && (previousTransitions.length != nodeTransitions.length)) ){
                CommonSupport.sendNonAckMessage(0,
                		VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
                				// The lock actions cannot be performed on the selected nodes
                return null;
            }
            // Each node is compared with the first node's list, because previousTransitions is set
            // only once.
            for (int j=0; previousTransitions != null && j < nodeTransitions.length; j++) {
            	if (!previousTransitions[j].equals(nodeTransitions[j])) {
            		CommonSupport.sendNonAckMessage(0,
                            VpmLanguage.VPMProductEditorRB.getString("no_common_transitions"));
    						// There exists no common transition for all the selected nodes
            		return null;
            	}
            }
        	if (previousTransitions == null){ previousTransitions = nodeTransitions; }
        }
        return previousTransitions;
    }

    private void showGenericLockDialog(String[] transitions){
        //Create a lock panel and pass the different transitions possible-
        //among each other, a dropdown will be shown from which the user
        //can choose the transition to be executed.
        lockPanel   = new LockGraphView(convertToVector(transitions));
        //Construct a lock dialog with aa lock panel in it.
        lockDialog = new OKCancelCommandDialog((Component)getMasterCATlet(),
                       VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions"));
        lockDialog.setModal(true);
        lockDialog.getContentPane().add("Center",lockPanel);
        lockDialog.linkToComponent(getMasterCATlet());
        // A fixed 400 by 500 size is set before centerDialog, so the centring uses this size.
        lockDialog.setSize(new Dimension(400, 500));
        // position OkCancelDialog and everything relative to it
        lockDialog.centerDialog();
        // The dialog is modal, so show blocks until the user closes it.
        lockDialog.stopCommandOnClose(this);
        //add listeners on the ok and cancel buttons.
        lockDialog.OKButton.addActionListener(this);
        lockDialog.cancelButton.addActionListener(this);
        lockDialog.show();
    }

    public void cleanup(){
        if (lockDialog != null){
            // Removes this command's listeners so the dialog does not keep calling it after stop.
            lockDialog.OKButton.removeActionListener(this);
            lockDialog.cancelButton.removeActionListener(this);
        }
    }

    public void stop(){
    	cleanup();
	}

    public void suspend(){}
    public void resume(){}

    private Vector convertToVector(String []aString){
        // aString.length is read before the null guard in the loop, so a null argument throws
        // here.
        Vector returnValue = new Vector(aString.length);
        for (int i = 0; aString != null && i < aString.length; i++ ){
            returnValue.addElement(aString[i]);
        }
        return returnValue;
    }
    
// Implementation of the WindowListener interface
    public void windowClosing(WindowEvent e) {
        cleanup();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void windowClosed(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowOpened(WindowEvent e) { }

}
