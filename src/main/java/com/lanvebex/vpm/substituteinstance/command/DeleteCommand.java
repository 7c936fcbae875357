/*
 * Deletes the selected tree nodes through the substitute instance model after a yes/no
 * confirmation. initialize caches the CATlet, model and view, so it must run before start. start
 * asks for confirmation, takes the selection from the model unless setObjects supplied it for a
 * cut, maps each node to its XNode and calls the model's delete. On success it fires a
 * DELETE_NODES event, and either way it shows a status bar message and fires UNSELECTED. Callers
 * can read isDeleteCancelled and isDeleteSucceeded after start returns.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.substituteinstance.catlet.view.SubstituteInstanceView;

import javax.swing.JOptionPane;

public class DeleteCommand extends Command
{
	/** The Trace instance used for tracing... */
	private static Trace trace = Trace.getInstance("SubstituteInstance");

	private SubstituteInstanceCATlet myCATlet;
	private SubstituteInstanceModel  myModel;
	private SubstituteInstanceView   myView;

	/**
	 * Set to true only by setObjects and cleared by stop; it picks both the selection source and
	 * the dialog text.
	 */
	private boolean invokedFromCut = false;
	private SubstituteInstanceTreeNode[] selection;

	/**
	 * Both flags are reset at each start; a cancelled run sets deleteCancelled and leaves
	 * deleteSucceeded at true.
	 */
	private boolean deleteCancelled = false;
	private boolean deleteSucceeded = true;

	/*******************************************************************/
    /**             COMMAND METHODS                                   **/
    /*******************************************************************/

	public void initialize()
    {
		myCATlet = ((SubstituteInstanceCATlet)getMasterCATlet());
		myModel  = ((SubstituteInstanceCATlet)getMasterCATlet()).getSubstituteInstanceModel();
		myView   = ((SubstituteInstanceCATlet)getMasterCATlet()).getSubstituteInstanceView();
    }

	public void start(){
		trace.println("DeleteCommand::start()");

		deleteCancelled  = false;
		deleteSucceeded  = true;

		// Confirm the deletion
		String dialogTitle = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogTitle");
		// The message is built before the selection is read, so in cut mode setObjects must
		// already have set selection.
		int reply = CATJOvalButtonPane.showConfirmDialog(myView,createMessageComponent(),dialogTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
		if (reply == JOptionPane.YES_OPTION){
		  // Declare a wait cursor (on all windows)
		  CommonSupport.showWaitingCursor();
		  // Get the selection, if not a "Cut as Delete" operation.
		  if (!invokedFromCut) {
			  // In cut mode the array passed to setObjects is kept as is.
			  selection = myModel.getSelectedNodes();
		  }
		  // Get the XNodes corresponding to each tree node.
		  XNode[] selectedObjects = new XNode[selection.length];
		  for (int i=0; i < selection.length; i++){
			  selectedObjects[i] = selection[i].getXNode();
		  }
		  // Delete the object, and display status bar message
		  deleteSucceeded = myModel.delete(selectedObjects,invokedFromCut);
		  if (deleteSucceeded) {
			  // The event carries the tree nodes, not the XNodes, so listeners get the same
			  // objects that were selected.
			  myModel.fireSubstituteInstanceEvent(new SubstituteInstanceEvent(myModel,selection,SubstituteInstanceEvent.DELETE_NODES));
			  myCATlet.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("instances.deleted.ok"));
		  }else{
			  myCATlet.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("instances.not.deleted"));
		  }
		  CommonSupport.hideWaitingCursor();
	  }
	  else {
	      // Nothing is deleted and no status message is shown on a "No" reply.
	      deleteCancelled = true;
	  }
	  // UNSELECTED is fired on both branches, which ends the command.
	  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop() {
		// Resetting here makes a later plain Delete read the model selection again.
		invokedFromCut = false;
	}

	public void cleanup()
    {
    }

	public void suspend(){
	}

    public void resume(){
	}

	public void setObjects(SubstituteInstanceTreeNode selection[]){
		this.selection = selection;
		// If this Command sets the selection, then it was invoked from "Cut",
		// not from Delete.
		invokedFromCut = true;
	}

	private Object createMessageComponent(){
		String stringValue = "";
  	    // Stays null for a plain delete, so only the message string is passed on.
  	    String[] array = null;
  	    if (!invokedFromCut){
  	    	stringValue = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogItem");
  	    } else {
  	    	stringValue = VpmLanguage.VPMInstanceEditorRB.getString("CutAsDelete");
  	    	array = new String[selection.length];
  	    	for (int i=0; i < array.length; i++){
  	    		XNode xnode = selection[i].getXNode();
  	    		// The shown name comes from the last entry of the XNode's Nodes; for three entries
  	    		// it is Nodes[2].Name.
  	    		array[i] = xnode.Nodes[xnode.Nodes.length-1].Name;
  	    	}
  	    }
  	    return (VpmUtilities.createMessageComponent(stringValue,array));
	}

	public boolean isDeleteCancelled(){
		return deleteCancelled;
	}
	public boolean isDeleteSucceeded(){
		return deleteSucceeded;
	}

}
