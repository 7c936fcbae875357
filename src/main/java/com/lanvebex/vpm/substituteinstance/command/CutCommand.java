/*
 * Cuts the selected substitute instances. start() takes the model's selection, puts every selected
 * XNode on the VPM clipboard, clears the view selection, then lets executeCut split the nodes into
 * configured and unconfigured ones. Configured nodes are cut from their parents through the model,
 * which then fires a DELETE_NODES event; unconfigured ones are copied by a CopyCommand and handed
 * to a DeleteCommand. Flags reset in each start() carry the outcome back so start() can pick the
 * status bar message. initialize() must run before start(), since it binds the model and view.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.substituteinstance.catlet.view.SubstituteInstanceView;

import java.text.MessageFormat;

/**
 * The Command CutCommand allows to cut a Substitute Instance 
 */

public class CutCommand extends Command {

		/**
		 * Trace channel to which executeCut writes how it classified the selection.
		 */
		private static Trace trace = Trace.getInstance("SubstituteInstance");

		/**
		 * Set by initialize() and cleared by cleanup(), so start() needs a fresh initialize()
		 * after any stop().
		 */
		private SubstituteInstanceModel myModel;
		private SubstituteInstanceView myView;

		/**
		 * Selection taken in start(); executeCut indexes it in step with the XNode array built
		 * from it.
		 */
		private SubstituteInstanceTreeNode selection[];

		// cancelled detected if the delete is required and fail
		private boolean hasCut = true;
		/**
		 * True when executeCut found unconfigured nodes and passed them to delete(); hasCut is
		 * true when configured nodes were cut.
		 */
		private boolean hasDelete = false;
		/**
		 * Both delete flags are reset to true in start() and are overwritten only when the
		 * DeleteCommand's UNSELECTED event reaches the listener in delete().
		 */
		boolean deleteCancelled = true;
		boolean deleteSucceeded = true; // by default the delete is considered successful
		
		/**
	     * Initialize command
	     */
	    public void initialize() {
	        // Both casts assume the master CATlet is a SubstituteInstanceCATlet; any other type
	        // makes them throw ClassCastException.
	        myModel = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel();
	        myView = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceView();
	    }


	    /**
 	    * Method initializes the input for the command and starts the invocation; overrides Command.start() method
 	    */
	    public void start() {

	   		// A null or empty selection returns before any flag is reset and before the UNSELECTED
	   		// event is fired.
	   		selection = myModel.getSelectedNodes();
			if ((selection == null) || (selection.length == 0))
				return;
			
			// The flags are reset on every run because executeCut sets hasCut and hasDelete only
			// past its parent lookup, and the delete flags change only when a delete runs.
			hasCut = true;
			hasDelete = false;
			deleteCancelled = true;
			deleteSucceeded = true;
			 try
                    {
						// XNodes is parallel to selection: index i of both arrays refers to the
						// same node, which the split in executeCut relies on.
						XNode[] XNodes = new XNode[selection.length];
	
						for (int i = 0; i < selection.length; i++) {
							XNodes[i] = selection[i].getXNode();					
						}
		
						// The clipboard holds every selected node before any cut or delete runs.
						functionCopy(XNodes);
		
						myView.unselectPath();
			
						executeCut(XNodes);

					    // We only display a message.
					    String keyMessage = null;
					    
					    // Only configured cuts gives success. Cuts plus deletes gives failure if
					    // the delete failed, otherwise success. Deletes alone give no message when
					    // cancelled, and otherwise success or failure according to
					    // deleteSucceeded.
					    if (!hasDelete){
					  		// only cut configured
					  		keyMessage = "flag_succes_statusbar";
					  	}
					  	else
					  	{
					  		// there is a delete part from DB
					  		if (hasCut)
					  		{
					  			// some delete failed
					  			if (!deleteSucceeded)
					  				keyMessage = "flag_failed_statusbar";

					  			else // all delete succeeded
					  				keyMessage = "flag_succes_statusbar";
					  		}
					  		else
					  		{  
					  			// For example, if every selected node was unconfigured and the
					  			// user cancelled, hasCut is false and deleteCancelled is true, so
					  			// keyMessage is empty and nothing is shown.
					  			if (deleteCancelled)
					  			{
					  				// we don't display at all due to cancelled by end-users
					  				// all the cuts for delete for all unconfigured only are cancelled
					  				keyMessage = "";
					  			
					  			}
					  			else
					  			{
						  			// delete not cancelled: report whether it succeeded
						  			if (deleteSucceeded)
						  				keyMessage = "flag_succes_statusbar";

						  			else // delete failed
						  				keyMessage = "flag_failed_statusbar";
					  			}
					  		}  		
					  	}
						
					  	// An empty key suppresses the message; any other key names a pattern whose
					  	// single argument is the localized "command_cut" label.
					  	if ((keyMessage != null) && (keyMessage != ""))
					    { 
							Object[] message = new Object[1];
							message[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");
							String success = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(keyMessage), message);
							getMasterCATlet().displayStatusBarMessage(success);
					    }
                    }
		        	catch (Error e) 
                    {
                        // An Error from the copy, cut or delete steps is shown as its message, and
                        // the UNSELECTED event below is still fired.
                        getMasterCATlet().displayStatusBarMessage(e.getMessage());
                    }
			        //informs selectors about the end of command:
			        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    }

	    /**
	     * Cuts the selected nodes from their parents; unconfigured ones are deleted
	     */
	    private void executeCut(XNode[] XNodes){
	        // parents[i] is the primary parent XNode of selection[i], or failing that, the XNode
	        // of its tree father.
	        XNode[] parents = null;
	        parents = new XNode[selection.length];
	        for (int i = 0; i < selection.length; i++) {
	            if (selection[i].getPrimaryParentXNode()!=null)
	                parents[i] = selection[i].getPrimaryParentXNode();
	            else  if (selection[i].getFather() != null)
	                parents[i] = selection[i].getFather().getXNode();
	            else{
	                // If a node has neither, executeCut returns before anything is cut or deleted,
	                // and the flags keep the values set in start().
	                return;
	            }
	        }

	        // decode selection
	        // Check for unconfigured instances
	        if ((selection != null) && (selection.length > 0)) {
	            CATIntList unconfiguredList = null;
	            // The returned list is used as a set of indices into XNodes; a null or empty list
	            // sends every node to the regular cut.
	            unconfiguredList = ItemInstanceModel.getUnconfiguredCutIndices(XNodes);

	            // if there are some -> delete them
	            // and cut the others

	            int nbUnconfiguredCut = 0;
	            if (unconfiguredList != null)
	                nbUnconfiguredCut = unconfiguredList.size();

	            SubstituteInstanceTreeNode unconfiguredNodes[] = null;
				XNode otherParents[] = null;
				XNode otherXNodes[] = null;

	            if ((unconfiguredList == null) || (nbUnconfiguredCut <= 0)) {
	                trace.println("CutCommand.executeCut found no unconfigured cuts");
	                otherXNodes = XNodes;
	                otherParents = parents;
	                
	            } else {
	                trace.println("CutCommand.executeCut found unconfigured cuts");
	                // Example: three nodes with index 1 unconfigured give unconfiguredNodes
	                // holding selection[1], and otherXNodes and otherParents of length 2 holding
	                // entries 0 and 2 in order.
	                unconfiguredNodes = new SubstituteInstanceTreeNode[nbUnconfiguredCut];
	                otherXNodes = new XNode[selection.length - nbUnconfiguredCut];
	                otherParents = new XNode[otherXNodes.length];

	                // j and k start at -1 and are incremented before use, so each points at the
	                // next free slot of its output array.
	                int j = -1;
	                int k = -1;
	                for (int i = 0; i < selection.length; i++) {
	                    // A node counts as unconfigured when locate(i) returns a positive value.
	                    if (unconfiguredList.locate(i) > 0) {
	                    	System.out.println("Cut for object # " + i + " is unconfigured");
	                        j++;
	                        unconfiguredNodes[j] = selection[i];
	                    } else {
	                    	System.out.println("Cut for object # " + i + " is configured");
	                        k++;
	                        otherParents[k] = parents[i];
	                        otherXNodes[k] = XNodes[i];
	                    }
	                }
	            }

	            // now proceed to action
	            // 1 cut configured ones
	            if ((otherXNodes == null) || (otherXNodes.length <= 0)) {
	            	// With no configured nodes left, the model cut and its DELETE_NODES event are
	            	// skipped.
	            	hasCut = false;
	        	}
	            else {
	            	hasCut = true;
	            	System.out.println("CutCommand.executeCut performs configured cut");
	                myModel.cut(otherXNodes, otherParents);
	                // The event carries the whole selection, including unconfigured nodes that
	                // delete() handles instead.
	                myModel.fireSubstituteInstanceEvent(new SubstituteInstanceEvent(myModel, selection, SubstituteInstanceEvent.DELETE_NODES));
	             }

	            // 2 delete unconfigured
	            if ((unconfiguredNodes == null) || (unconfiguredNodes.length <= 0))
	            	hasDelete = false;
	            else
	            {
	            	hasDelete = true;
	            	System.out.println("CutCommand.executeCut perfoms unconfigured cut - delete");
	                delete(unconfiguredNodes);
	                // delete()'s CopyCommand left only the first unconfigured node on the
	                // clipboard, so the full selection is copied again here.
	                functionCopy(XNodes);
	            }
	        }
	    }

	    /**
	     * Puts the given nodes on the clipboard
	     */
	    private void functionCopy(XNode[] XNodeObjects  ){
	        // Builds one XNodeFlavor per XNode, each with one NodeFlavor per Node, carrying a
	        // fresh copy of its UUID bytes so later changes to the Node arrays do not reach the
	        // clipboard contents.
	        XNodeFlavor[] xnodeFlavors = new XNodeFlavor[XNodeObjects.length];
	        for (int i = 0; i < XNodeObjects.length; i++) {
	            XNode xnode = XNodeObjects[i];

	            NodeFlavor[] nflav = new NodeFlavor[xnode.Nodes.length];
	            for (int j=0;j<xnode.Nodes.length;j++) {
	                Node tn = xnode.Nodes[j];
	                byte[] uuidClone = new byte[tn.UUID.length];
	                System.arraycopy(tn.UUID,0,uuidClone,0,tn.UUID.length);
	                nflav[j] = new NodeFlavor(uuidClone,tn.Type,tn.Name,tn.Level,tn.Name);
	            }
	            xnodeFlavors[i] = new XNodeFlavor(xnode.Name, xnode.Type, nflav);

	        }
	        QueryXNodeSeqFlavor flavorSeq = new QueryXNodeSeqFlavor(xnodeFlavors);
	        // The view is registered as clipboard owner, so the view gets lostOwnership when other
	        // contents replace these.
	        VPMClipboard.clipboard.setContents(flavorSeq, myView);
	    }

	    /**
	     * Delete function called when user needs to delete unconfigured Instances
	     */
	    private void delete(SubstituteInstanceTreeNode[] XNodeObjects  )
	    {	
	    		// Runs a CopyCommand and then a DeleteCommand on the unconfigured nodes, each
	    		// bound to the master CATlet and released by its own listener.
	    		DeleteCommand deleteCmd = new DeleteCommand();
	    		
	    		// Copy the nodes to the clipboard before deleting them
	    		CopyCommand copyCmd = new CopyCommand();
	    		// CopyCommand fires UNSELECTED at the end of its start(); this listener then stops
	    		// it, cleans it up and detaches it from the CATlet.
	    		copyCmd.addCommandListener( new CommandSelector()
	    		{
	    			public void commandUnselected( CommandEvent anEvent )
	    			{
	    				System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
	    				if ( anEvent.getState() == CommandEvent.UNSELECTED )
	    				{
	    					copyCmd.stop();
	    					copyCmd.cleanup();
	    					copyCmd.setMasterCATlet(null);
	    				}
	    			}
	    		});
	    		copyCmd.setMasterCATlet(getMasterCATlet());
	    		copyCmd.initialize();
	    		// With setObjects, CopyCommand copies only the first of these nodes instead of the
	    		// model's selection.
	    		copyCmd.setObjects(XNodeObjects);
	    		copyCmd.start();
	    		
	    		deleteCmd.addCommandListener( new CommandSelector()
	    		{
	    			public void commandUnselected( CommandEvent anEvent )
	    			{
	    				System.out.println("CutCommand.delete commandUnselected()");
	    				if ( anEvent.getState() == CommandEvent.UNSELECTED )
	    				{
	    					// The delete outcome is read from the DeleteCommand here; this is the
	    					// only way deleteSucceeded and deleteCancelled reach start().
	    					deleteSucceeded = deleteCmd.isDeleteSucceeded();
	    					deleteCancelled = deleteCmd.isDeleteCancelled();
	    					System.out.println("deleteSucceded = " + deleteSucceeded);
	    					System.out.println("deleteCancelled = " + deleteCancelled);
	    					deleteCmd.stop();
	    					deleteCmd.cleanup();
	    					deleteCmd.setMasterCATlet(null);
	    				}
	    			}
	    		});

	    		// setMasterCATlet and initialize() come before setObjects and start(), in the same
	    		// order as for the copy command.
	    		deleteCmd.setMasterCATlet(getMasterCATlet());
	    		deleteCmd.initialize();
	    		deleteCmd.setObjects(XNodeObjects);
	    		deleteCmd.start();
	    }
	    
	    /**
	     * Drops the model and view references; a start() after this needs initialize() again.
	     */
	    public void cleanup() {
	        myModel = null;
	        myView = null;
	    }

	    /**
 	    * Method stops the command and releases the objects needed to be disposed; overrides Command.stop() method
 	    */
	    public void stop() {
	        // Stopping only releases the model and view; the flags and the selection array are
	        // kept.
	        cleanup();
	    }
}
