/*
 * Applies a lock transition to every node selected in the tech-pack tree. initialize binds the
 * single model slot. start then validates the selection, collects the transitions shared by all
 * selected nodes, and either applies the only one directly or opens a dialog listing them;
 * actionPerformed applies the chosen one when OK is clicked. After each applied transition the
 * node's lock status is updated and a document editor event is fired.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LockGraphInTechPackCATletCommand
         extends Command
         implements ActionListener,WindowListener
{
  
  protected static Trace    DocumentTrace =
    Trace.getInstance ("Folder Model");

  /**
   * Nodes captured by start; actionPerformed reuses them later, so the set acted on is the one
   * taken when the command started.
   */
  private TPTreeNode[] selections = null;
  // for LOCK
  private LockGraphView lockPanel=null;
  protected OKCancelCommandDialog lockDialog = null;

  public LockGraphInTechPackCATletCommand (){
    super ();
    // One slot, filled by initialize; start and the other methods cast it to TPModel, so
    // initialize must run before start.
    models = new Model[1];
  }

  public void initialize ()
  {
    models[0] = ((TechPackCATlet) getMasterCATlet ()).getTPModel ();
  }

  public void start ()
  {
	 selections = ((TPModel)models[0]).getSelectedNodes2();

	  if (isSelectionError())
    {
      fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
      return;
    }

	 // check the set of transitions available on this configuration
    String[] transitions = getTransitions();
    // No shared transition: getTransitions has already shown a message, so the command just ends
    // with UNSELECTED.
    if((transitions == null) || (transitions.length==0))
    {
		
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			return;
    }
    else if((transitions != null) && (transitions.length == 1) )
    {
      // Apply basic transition
    	    for (int i = 0; i < selections.length; i++) {
    	        // With exactly one transition there is nothing to choose, so it is applied without
    	        // a dialog: for nodes A and B and the single shared transition t, A then B each
    	        // get the status returned for t.
    	        BOLockStatus status = ((TPModel)models[0]).applyLockTransition(selections[i], transitions[0]);
    	        selections[i].setLockStatus(status);
    	        ((TPModel)models[0]).publicfireDocumentEditorEvent(new DocumentEditorEvent(this, selections[i].getXNode(), selections[i].getXNode(), status, 3));
    	    }
    	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    else if((transitions != null) )
    {
      // Display generic LOCK panel 
		showGenericLockDialog(transitions);
    }
    else if (DocumentTrace.getActive()) 
    {
      DocumentTrace.println ("WARNING: Cannot display LOCK Panel because transitions == null");
    }
    ((TPModel)models[0]).fireDocumentEvent (new TPEvent (((TPModel)models[0]), selections, 3));
  }


public void actionPerformed(ActionEvent ae)
{
	// Event after having clicked on OK button:
	if(lockDialog != null)
	{
		// An OK click counts only when a transition is selected; OK with an empty selection
		// matches neither branch, so the dialog is not hidden, yet UNSELECTED is still fired
		// below.
		if ((ae.getSource() == lockDialog.OKButton) && !(lockPanel.getSelectedTransition().equals("")))
		{
			lockDialog.setVisible(false);
			for (int i = 0; i < selections.length; i++) {
        // Same per-node steps as the single-transition path in start, using the transition picked
        // in the panel.
        BOLockStatus status = ((TPModel)models[0]).applyLockTransition(selections[i], lockPanel.getSelectedTransition());
        selections[i].setLockStatus(status);
        ((TPModel)models[0]).publicfireDocumentEditorEvent(new DocumentEditorEvent(this, selections[i].getXNode(), selections[i].getXNode(), status, 3));
      }
		}
		else if(ae.getSource() == lockDialog.cancelButton)
		{
			lockDialog.setVisible(false);
    	}
	}	
	// Fired for every action event, including when no dialog was created.
	fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
}


  /**
   * Returns true, after showing the noLock_unlock_action message, when the selection is null or
   * empty or any entry or its XNode is null; start then ends the command.
   */
  private boolean isSelectionError ()
  {
    if ((selections == null) || (selections.length < 1))
    {
      CommonSupport.sendNonAckMessage (
        0, 
        VpmLanguage.VPMProductEditorRB.
        getString ("noLock_unlock_action"));
      return true;
    }
    for (int i = 0; i < selections.length; i++) {
      TPTreeNode selection = selections[i];
      if ((selection == null) || (selection.getXNode() == null)) {
        CommonSupport.sendNonAckMessage (
                   0, 
                   VpmLanguage.VPMProductEditorRB.
                   getString ("noLock_unlock_action"));
        return true;
      }
    }

    return false;
  }



/**
 * Returns the lock transitions common to all selected nodes, or null if there are none.
 */
private String[] getTransitions()
{
  // Starts as null so the first node's list becomes the reference; every later list must match it
  // in length and element by element, in order.
  String[] transitions = null;
  for (int i = 0; i < selections.length; i++) {
    String[] currentTransitions = ((TPModel)models[0]).getLockTransitions(selections[i].getXNode());
  
  
    // A list that is missing, empty, or of a different length from the reference rejects the whole
    // selection with the noLock_unlock_action message.
    if ((currentTransitions == null) ||
       (currentTransitions.length < 1) ||
       ((transitions != null) && (currentTransitions.length != transitions.length))) 
   {
    CommonSupport.sendNonAckMessage (
                0, 
                VpmLanguage.VPMProductEditorRB.
                getString ("noLock_unlock_action"));
    return null;
  }

  // The loop is skipped for the first node because transitions is still null. Example: reference
  // [a, b] and a next node with [a, b] pass; a next node with [b, a] fails at n = 0, showing
  // no_common_transitions and returning null.
  for (int n = 0; ((transitions != null) && (n < currentTransitions.length)); n++)
 {
    if (!transitions[n].equals(currentTransitions[n]))
   {
        CommonSupport.sendNonAckMessage (
                   0, 
                   VpmLanguage.VPMProductEditorRB.
                   getString ("no_common_transitions"));
      return null;
    }
  }

  if (transitions == null) {
      transitions = currentTransitions;
    }
  }
  return transitions;
}


private void showGenericLockDialog(String[] transitions)
{
	// Use given "transitions" set and display the GenericLockPanel:

    // convert String[] to a vector
    Vector pVTransitions = convertToVector(transitions);
    
	// The panel's current choice is what actionPerformed later reads through
	// getSelectedTransition.
	lockPanel = new LockGraphView(pVTransitions);
	lockDialog = new OKCancelCommandDialog((java.awt.Component)(getMasterCATlet()), VpmLanguage.VPMProductEditorRB.getString ("lock_unlock_actions"));
    lockDialog.setModal(true);
	lockDialog.getContentPane().add("Center", lockPanel);
	lockDialog.linkToComponent(getMasterCATlet());
	lockDialog.setSize(new Dimension(400,500));
	lockDialog.centerDialog();
	lockDialog.stopCommandOnClose (this);
	
	// Listen to button events :
	lockDialog.OKButton.addActionListener(this);
	// Both buttons report to actionPerformed; cleanup removes these listeners again.
	lockDialog.cancelButton.addActionListener(this);
	
	// Finally display the panel in modal mode :
	lockDialog.show();		
}


public void cleanup() {
    System.out.println("LockGraphInTechPackCATletCommand::cleanup() called");
    // The dialog exists only when start took the several-transitions path, hence the guard.
    if (lockDialog != null) {
        lockDialog.OKButton.removeActionListener(this);
        lockDialog.cancelButton.removeActionListener(this);
    }

}


/**
 * stop only releases the button listeners; it fires no command event.
 */
public void stop()
{
    cleanup();
}


public void suspend()
{
}


public void resume()
{
}


private Vector convertToVector(String[] tStr)
{
	// Copies the entries in their original order; tStr.length is read before the loop's null test,
	// so the argument must be non-null, which start ensures.
	Vector pVStr = new Vector (tStr.length);
	for(int i = 0;(tStr != null) && (i < tStr.length); i++)
	{
		pVStr.addElement(tStr[i]);
	}
	return  pVStr;
}


/**
 * Closing the window cleans up and ends the command with UNSELECTED; the other window callbacks do
 * nothing.
 */
public void windowClosing(WindowEvent we)
{
	cleanup();
	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
}


public void windowClosed(WindowEvent we){}
public void windowActivated(WindowEvent we){}
public void windowDeactivated(WindowEvent we){}
public void windowDeiconified(WindowEvent we){}
public void windowIconified(WindowEvent we){}
public void windowOpened(WindowEvent we){}
}
