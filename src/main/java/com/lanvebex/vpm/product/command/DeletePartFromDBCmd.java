package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Deletes the selected instances, or the cut selection, after confirmation, handling instances
 * that have historical links and substitute instances.
 */
public class DeletePartFromDBCmd extends DefaultCommand {

    /**
    * Trace.
    */
    private ENOVTrace m_trace = ENOVTrace.getInstance("Product Editor Commands");
	/**
	 * Currently selected objects.
	 */
	private CellTree[] selection = null;

	/**
	 * Flag to remember who invoked this command.
	 */
	private boolean invokedFromCut = false;
	
	/**
	 * Flag to know if delete has been cancelled.
	 */
	private boolean deleteCancelled = false;
	
	/**
	 * Flag to know if delete has succeeded.
	 */
	private boolean deleteSucceeded = true;
	

    /**
     * Constructor.
     */
    public DeletePartFromDBCmd() 
    {
		m_trace.println("DeletePartFromDBCmd::DeletePartFromDBCmd()");
    }

    /**
     * Called when command is started.
     */
    public void start() {
		m_trace.println("DeletePartFromDBCmd::start()");
		
		// Reset per run because callers read both flags after the command event fires.
		deleteCancelled = false;
		deleteSucceeded = true;

		// Ask confirmation.
		String messageTitle = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogTitle");
		// When the Script system property is set, no dialog is shown and deletion goes ahead as if
		// confirmed.
		int result = JOptionPane.OK_OPTION; // No confirm dialog in scripts
		if( System.getProperty("Script") == null )
			result = CATJOvalButtonPane.showConfirmDialog(
				myView, createMessageComponent(), 
				messageTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (result == JOptionPane.OK_OPTION)
		{
		    // Show wait cursor during delete.
		    CommonSupport.showWaitingCursor();
	
		    // Get master CATlet to call delete on ItemInstanceModel.
		    VpmApplicationCATlet pCATlet = (VpmApplicationCATlet)getMasterCATlet();
	
		    // setObjects supplies the selection for cut-as-delete; otherwise the current model
		    // selection is read here.
		    if(!invokedFromCut){
			// If invoked from Global Menu, selection has not been set.
			selection = pCATlet.getItemInstanceModel().getCurrentSelection();
		    }
		    
		    /**
		     * Build xnode array from selection.
		     * Needed for getHistoricalLinkList().
		     */
		    XNode[] xnodes = new XNode[selection.length];
		    for (int i = 0; i < selection.length; i++) {
		    	xnodes[i] = selection[i].getXNode();
		    }
			 
			 /**
			  * Display objects linked to each instance.
			  */
			 boolean bShowMessage=true;
		    // Always true, so linked instances are removed from the editor whenever the delete
		    // succeeds.
		    boolean bMessageShown = true;
			 String instanceList = "";
			 XNode[] linkedXNodes = null;
			 XNode[] allLinkedXNodes = null;
			 Vector allLinkedXNodes2 = new Vector();
			 Vector linkedXNodesLinksUids = new Vector();
				 boolean remotesNotLoad = false;
			 
				 for (int i=0; i<xnodes.length; i++) {
				     // A positive count means linked objects, zero means none, and a negative
				     // count means no rights, which aborts the whole command.
				     int nLinks = pCATlet.getItemInstanceModel().getHistoricalLinkCount(xnodes[i]);
				     if (nLinks > 0) {
					 bShowMessage = false;
					 bMessageShown = true;
		    		    linkedXNodes = pCATlet.getItemInstanceModel().getHistoricalLinkList(xnodes[i], true, linkedXNodesLinksUids);

               // A null link list marks linked objects that could not be loaded; the second
               // confirmation is then skipped and deletion does not happen.
               if ( linkedXNodes == null )
					     remotesNotLoad = true;
					     
					     if ( linkedXNodes != null )
					     {
		    		        for (int j=0; j<linkedXNodes.length; j++) {
		    		        	allLinkedXNodes2.addElement(linkedXNodes[j]);
		    		        }
		    		        String[] instances = getLinkedInstanceNames(linkedXNodes, linkedXNodesLinksUids);
		    				 		for (int j=0; j<instances.length; j++) {
		    		        	instanceList=instanceList.concat(instances[j] + "\n");
		    		        }
		    			 }
		    		} else if (nLinks < 0){
		    			/**
		    			 * Can not delete the instance : no rights on that !
		    			 */
		    			// Show message box
		    			new WarningMessage("This Command can not be executed", 
		    						CommonSupport.getMainFrame());
		    			// Hide wait cursor
		    			CommonSupport.hideWaitingCursor();
		    			// Warn other Commands.
		   				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		   				// This early return skips the final command event below, so only this one
		   				// event is fired.
		   				return;
		    			
		    		}
		    	}
			 
		    // bShowMessage is false once any instance had links; from here it means "go ahead with
		    // deletion".
		    if (!bShowMessage)
		    {
                allLinkedXNodes = new XNode[allLinkedXNodes2.size()];
                allLinkedXNodes2.copyInto(allLinkedXNodes);
		    	
                if ( remotesNotLoad == false )
                {
		    	// Ask confirmation.
		    		String dialogItem =
		        VpmLanguage.VPMProductEditorRB.getString("additionalObjectsDel")
		        + "\n"
		        + instanceList
						    + "\n"
		        + VpmLanguage.VPMProductEditorRB.getString("continueQsn");
                        result = CATJOvalButtonPane.showConfirmDialog(
		        myView, dialogItem, 
		        messageTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// A YES answer lets deletion proceed; otherwise the lock handling below runs
					// instead.
					if (result == JOptionPane.OK_OPTION)
					bShowMessage = true;
					
		    		if ( bShowMessage == true )
					{
						// Pending model errors are shown, cleared and then block deletion.
						ENOVIMessage[] serr = pCATlet.getItemInstanceModel().getErrMsg();
						if( serr !=null ){
							VpmUtilities.displayVPMErrorDialog(serr);
							pCATlet.getItemInstanceModel().setErrMsg(null);
							bShowMessage = false;
						}
		    	}
                }
		    		
               	// Reached when the user declined, an error was pending or links could not be
               	// loaded: linked objects whose link UUID was collected get their locks changed
               	// instead.
               	if ( bShowMessage == false )
               	{
		        // Test lock status on instances
               		BOLockStatus[] lockStatuses = pCATlet.getItemInstanceModel().getLockStatus(allLinkedXNodes);
               		for (int i=0; i<allLinkedXNodes.length; i++) 
               		{
               			if ( linkedXNodesLinksUids.contains(new String(allLinkedXNodes[i].getUUID())))
		        	{
		        		// If ref part is locked, we unlock it and lock only its content
		        		if (lockStatuses[i].status.equals("refpart_locked")) 
		        		{
		        			pCATlet.getItemInstanceModel().applyLockTransition(allLinkedXNodes[i], "unlock_refpart");
						    
						    // Build node enovia and apply lock on its content
						    XNode xnodeEnovia = new XNode();
						    // The new XNode keeps only the first two nodes of the path, and its
						    // name and type come from the second.
						    xnodeEnovia.Nodes = new Node[2];
						    xnodeEnovia.Nodes[0] = allLinkedXNodes[i].Nodes[0];
						    xnodeEnovia.Nodes[1] = allLinkedXNodes[i].Nodes[1];
						    xnodeEnovia.Name = allLinkedXNodes[i].Nodes[1].Name;
						    xnodeEnovia.Type = allLinkedXNodes[i].Nodes[1].Type;
						    pCATlet.getItemInstanceModel().applyLockTransition(xnodeEnovia, "lock_refonly");
		        		} 
		        		else 
		        		{
		        			pCATlet.getItemInstanceModel().applyLockTransition(allLinkedXNodes[i], "unlock_part");
		        		}
		        	}
		        }
		    }
					 }
	
			  /**
				* Delete instances.
				*/
				if (bShowMessage==true) {
				    myView.unselectSelection();

				    /**
				     * Find associated xnodes (case of substitute instances).
				     * These xnodes will be used to removeLinkedInstances.
				     */
				    Vector vecXmatchedNodes = new Vector();
				    
				    // Substitutes are collected before delete1 because afterwards they can no
				    // longer be looked up.
				    for (int nInst=0; nInst<xnodes.length; nInst++) {
						XNode[] substituteXNodes = pCATlet.getItemInstanceModel().getSubstituteInstances(xnodes[nInst], false);
				    
				    for (int i=0; i<substituteXNodes.length; i++) {
			            vecXmatchedNodes.add(substituteXNodes[i]);
			        }
						
					}

		            // The cut flag is passed to the model so it can treat cut-as-delete
		            // differently.
		            deleteSucceeded =  pCATlet.getItemInstanceModel().delete1(xnodes,invokedFromCut);
		            
	
		            if (deleteSucceeded == true){
					    /**
					     * Delete lines from instance editor.
					     * Use xnodes array computed before delete to remove
					     * elements : the selection is no longer valid !
					     */
					    XNode[] substitutByproductsNodes = new XNode[vecXmatchedNodes.size()];
					    vecXmatchedNodes.copyInto(substitutByproductsNodes);
							
					    if (bMessageShown) {
		            removeLinkedInstances(substitutByproductsNodes);
		            removeLinkedInstances(allLinkedXNodes);
					    }
					    
					    // Drop deleted instances from the current context.
					    XNode[] tabbuf = pCATlet.getProductContextModel().getContextOn();
					    if (tabbuf != null)
					    {
						// Matching is by name; matching context entries are set to null, not
						// removed, so the array length stays the same.
						for (int i=0; i<xnodes.length; i++) 
						    for(int j=0; j<tabbuf.length; j++) 
							if (tabbuf[j] != null && xnodes[i].Name.equals(tabbuf[j].Name)) tabbuf[j]=null;
					    }
					    
					    // Display message < "The instances were correctly deleted." > .
					    pCATlet.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("instances.deleted.ok"));
				}
				else
				    // Display message < "The instances were NOT deleted." > .
				    pCATlet.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("instances.not.deleted"));
			}
			CommonSupport.hideWaitingCursor();
		} else 
		{
			// A rejected first confirmation only sets the flag; the command event below is still
			// fired.
			deleteCancelled = true;
		}
		fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
	
    /**
     * Get names of the instances linked to the instances to be deleted.
     * @param xnodes Linked instances.
     * @param linkedXNodesLinksUids Unique ids of the links.
     * @return String array, instance names.
     */
    private String[] getLinkedInstanceNames(XNode[] xnodes, Vector linkedXNodesLinksUids) {
        
        m_trace.println("DeletePartFromDBCmd::getLinkedInstanceNames(XNode[])");
        String[] names = new String[xnodes.length];
        	for (int i = 0; i < xnodes.length; i++)
            names[i] = xnodes[i].getName();
        return names;
    }
    
	/**
	 * Remove the given instances from the instance grid.
	 */
	private void removeLinkedInstances(XNode[] xnodes) {
		m_trace.println("DeletePartFromDBCmd::removeLinkedInstances(XNode[])");

		// Get instance view.
		instanceClassView editor = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
		editor.removeXNodeInstances(xnodes);
	}
	
    /**
     * Called when command is stopped.
     */
    public void stop() {
		m_trace.println("DeletePartFromDBCmd::stop()");
		invokedFromCut = false;
    }

    /**
     * Called when command is destroyed.
     */
    public void cleanup() {
		m_trace.println("DeletePartFromDBCmd::cleanup()");
    }

    /**
     * Called when command is suspended.
     */
    public void suspend() {
		m_trace.println("DeletePartFromDBCmd::suspend()");
    }

    /**
     * Called when command is resumed.
     */
    public void resume() {
		m_trace.println("DeletePartFromDBCmd::resume()");
    }
	
    // Used by the cut command (cut as delete) to pass the selected objects
    // to this delete command.
	public void setObjects(CellTree[] obj) 
	{
		// Set currently selected object(s).
		selection = obj;
		invokedFromCut = true;
	}
	
	/**
	 * Create message box component.
	 * @return A component containing the names of the selected objects.
	 */
	private Object createMessageComponent(){
		// For a context menu delete no names are passed; for cut-as-delete each entry shows the
		// last node name of its path.
		String title = "";
		String[] oldNames = null;
		if(!invokedFromCut){ // Context Menu
			title = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogItem");
		} else { // Cut as Delete
			title = VpmLanguage.VPMInstanceEditorRB.getString("CutAsDelete");
			oldNames = new String[selection.length];
			for (int i = 0; i < oldNames.length; i++) {
				XNode currentNode = selection[i].getXNode();
				oldNames[i] = currentNode.Nodes[currentNode.Nodes.length -1].Name;
			}
		}
		return VpmUtilities.createMessageComponent(title, oldNames);
	}
  /**
	 * Accessor to the instance delete canceled flag.
	 * @return The flag to know if delete has been cancelled.
	 */	
	public boolean isDeleteCancelled(){
		return deleteCancelled;
	}
	/**
	 * Accessor to the instance delete succeeded flag.
	 * @return The flag to know if delete has succeeded.
	 */	
	public boolean isDeleteSucceeded(){
		return deleteSucceeded;
	}
}
