/*
 * Handles the Remove button for the work-item tree. doCommand reads the selection from the tree
 * submodel and rejects an invalid multi-selection. For each node, it may first ask whether linked
 * actions or deliverables should go too, storing the answer on the node as a "true"/"false"
 * attribute. It then asks for confirmation and fires a deleteWI command event. The dialog helpers
 * pass their results to doCommand and confirmDelete through the windowClosed, inclAct and inclDel
 * fields, so the calls must run in the order doCommand makes them.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

/**
 * A DeleteECR Command Class
 * Invoked when the Remove tool button is pushed.
 * Fires a deleteWI command event for each selected node whose delete is confirmed.
 */

public class DeleteECRCommand extends ECRCommand
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    /**
     * Set by includeAction and includeDeliv when their dialog returns -1 (closed without a
     * button). doCommand resets it for each node and skips that node when it is set.
     */
    private boolean windowClosed = false;
    /**
     * Carries the include answer from the option dialog into confirmDelete, which uses it to pick
     * the message text and then resets it to false before the next node.
     */
    private boolean inclAct = false;
    private boolean inclDel = false;

    /**
     * For a delete command the doCommand checks each selected node to see what to do.
     */

    public void doCommand()
    {
        ECRTrace.println( "++++++++++  DeleteECRCommand:  doCommand  ++++++++++", 5 );

        // get the master catlet
        ECRCATlet catlet = (ECRCATlet) getMasterCATlet();
        ECRTreeSubModel treeModel = (ECRTreeSubModel)catlet.getSubModel( "com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel" );

        ECRTreeNode[] selectedNodes = treeModel.getSelectedNodes();

        boolean okToDelete = true;
    
        // A single selection always passes this check; several nodes are rejected only when the
        // tree model reports the selection invalid, and then nothing at all is deleted.
        if( (selectedNodes.length>1)&&!treeModel.getSelectionValidity() )
        {
            // Put up message and bail out
            catlet.displayError( EnoviaLanguage.ECRRB.getString("selErrMsg"));
            okToDelete = false;
            treeModel.clearSelection();
        } // end if
    
        if( okToDelete )
        {
            for( int i=0; i<selectedNodes.length; i++ ) 
            {
                ECRTreeNode selectedNode = selectedNodes[i];
                // Must be cleared here, because an earlier node's closed dialog would otherwise
                // cause every later node to be skipped.
                windowClosed = false;

                boolean specialOne = false;
                ECRTreeNode currentNode = null;
                
                if(!selectedNode.getType().equals("ENOVIA_ECR"))
                {
                    // For anything but an ECR, the work item the node is attached to becomes the
                    // second node of the deleteWI event; for an ECR it stays null.
                    currentNode = treeModel.getCurrentWi();
                    ECRTrace.println( "[ECRCommand:Current WI to which it is attached]" );
                    currentNode.dump();
                }	    
                selectedNode.dump();
                //If we're deleting an action
                if( selectedNode.getType().equals("ENOVIA_AFLAction") )
                {
                    ECRTrace.println( "It is a Deliverable" );
                    String answer = includeAction( selectedNode );
                    
                    // A closed option dialog skips the node before any attribute is written or any
                    // confirmation is shown.
                    if ( windowClosed )
                        continue;
		
                    // "true" only when the second button, index 1 (delete link and action), was
                    // chosen.
                    inclAct = answer.equals("true");
                    selectedNode.setStringValue( "X_include_action", answer );               
                    specialOne = true;
                }
                else if(selectedNode.getType().equals("ENOVIA_ECR"))
                {
                    ECRTreeNode[] delibs = null;
                    // The extra question is asked only when the ECR has at least one deliverable;
                    // an ECR without deliverables goes straight to confirmation with inclDel still
                    // false.
                    delibs = catlet.getDeliverableForEcr( selectedNode );
                    if( delibs.length>0 )
                    {
                        //Ask if we should delete just ECR or delete ECR and actions.
                        String answer = includeDeliv(selectedNode);
                        
                        if ( windowClosed )
                            continue;
                        
                        inclDel = answer.equals("true");
                        selectedNode.setStringValue( "X_delete_linked_actions", answer );               
                        specialOne = true;
                    }
                }
                // see if you can confirm the wi delete
                if( confirmDelete(selectedNode) ) 
                {
                    ECRTrace.println( "[ECRCommand:Firing the WI command event]" );
                    // The event carries the selected node with its X_ attribute, so listeners can
                    // tell whether linked objects should be removed too.
                    fireECRCommandEvent( new ECRCommandEvent( this, selectedNode, currentNode, "deleteWI" ) );
                } else {
                    // clean up.
                    if(!windowClosed && specialOne )
                    {
                        // Removes the attribute written above, so a cancelled delete leaves the
                        // node as it was before.
                        if( selectedNode.getType().equals("ENOVIA_AFLAction"))
                            selectedNode.deleteAttribute( "X_include_action" );
                        else if(selectedNode.getType().equals("ENOVIA_ECR"))
                            selectedNode.deleteAttribute( "X_delete_linked_actions" );
                    }
                }
            }
	    
            // Afterwards the parent of the current node is selected first and the current node is
            // then reselected. With no current node neither step runs; a node without a parent is
            // only reselected.
            ECRTreeNode currSel =  treeModel.getCurrentNode();
            ECRTreeNode thisNode = currSel;
            ECRTreeNode newNode = thisNode == null ? null : (ECRTreeNode) thisNode.getParent();
            if(newNode!=null) 
            {
                treeModel.selectNode( newNode );
            }
            if(currSel!=null)
            {
                treeModel.reSelectNode( currSel );
            }
        }
    }

    /**
     * This command is not deletable.
     */

    public boolean isDeletable()
    {
        return false;
    }

    /**
     * The confirmDelete method which puts up the confirmation dialog.
     * Returns true if the delete is confirmed.
     */
    private boolean confirmDelete( ECRTreeNode selectedNode )
    {
	ECRTrace.println( "++++++++++  DeleteECRCommand:  confirmDelete  ++++++++++", 5 );
        String message = "";
        //Create the confirmation dialog to verify the delete.
        String name = selectedNode.getName();
        Object args[] = {name};

        // Message choice, traced: an action answered "true" sets inclAct and gets confirmDelete.
        // An ECR answered "true" sets inclDel and gets confirmDeleteActionItems. An ECR answered
        // "false" or without deliverables gets confirmDelete. Any other node, such as a link or an
        // action answered "false", gets confirmDeleteLink.
        if(inclAct)
            message = MessageFormat.format(EnoviaLanguage.ECRRB.getString("confirmDelete"), args) ;
        else if(inclDel)
            message = MessageFormat.format(EnoviaLanguage.ECRRB.getString("confirmDeleteActionItems"), args) ;
        else if(selectedNode.getType().equals("ENOVIA_ECR"))
        {
            if(!inclDel)
                message = MessageFormat.format(EnoviaLanguage.ECRRB.getString("confirmDelete"), args) ;
        }
        else if(!selectedNode.getType().equals("ENOVIA_ECR"))
        {
            if(!inclAct)
                message = MessageFormat.format(EnoviaLanguage.ECRRB.getString("confirmDeleteLink"), args) ;
        }
        // Reset here so the flags never leak into the next node's confirmation, even when it is
        // cancelled.
        inclAct = false;
        inclDel = false;
	
        String [] btP1Name = {EnoviaLanguage.ECRRB.getString("confirmDeleteOk"),EnoviaLanguage.ECRRB.getString("confirmDeleteCancel")};
	
        // put up the confirmation dialog.
        int choice = CATJOvalButtonPane.createCATJOvalButtonPanel( (JCATlet)getMasterCATlet(), btP1Name, 1, 2, -1,
                                                                   message, BaseLanguage.getWidgetsString( "Messages_Warning" ), null);			
	
        // Only the first button (Ok, index 0) confirms; Cancel (1) or closing the dialog (-1)
        // counts as a refusal.
        return choice == 0;
    }

    private String includeAction( ECRTreeNode selectedNode )
    {
	ECRTrace.println( "++++++++++  DeleteECRCommand:  includeAction  ++++++++++", 5 );
        //Ask whether the linked action should be deleted too.
        String name = selectedNode.getName();
        Object args[] = {name};
        String message =  MessageFormat.format(EnoviaLanguage.ECRRB.getString("delMsg"), args) ;
	
        String [] btP1Name = {EnoviaLanguage.ECRRB.getString("DeleteLink"),EnoviaLanguage.ECRRB.getString("DeleteLinkAndAction")};
	
        // put up the options dialog.
        int choice = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet)getMasterCATlet(), btP1Name, 0, 2, -1, 
                                                                  message, EnoviaLanguage.ECRRB.getString("DeleteDelivOptionsTitle"), null);
        // Choice 0 (delete link only) and choice -1 both give "false"; only -1 also sets
        // windowClosed, which lets doCommand tell the two apart.
        String answer = new String("false");
	if( choice==1 ) 
            answer = "true";
        // -1 means the dialog was closed
        if( choice==-1) 
            windowClosed = true;
	
        return answer;
    }

    private String includeDeliv( ECRTreeNode selectedNode )
    {
	ECRTrace.println( "++++++++++  DeleteECRCommand:  includeDeliv  ++++++++++", 5 );
        //Ask whether the linked deliverables should be deleted too.
        String name = selectedNode.getName();
        Object args[] = {name};
        String message = MessageFormat.format( EnoviaLanguage.ECRRB.getString( "EcrDelMsg" ), args) ;
        String [] btP1Name = {EnoviaLanguage.ECRRB.getString("DeleteEcr"),EnoviaLanguage.ECRRB.getString("DeleteEcrAndDev")}; 
        int choice = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet)getMasterCATlet(), btP1Name, 1, 2, -1, 
                                                                  message, EnoviaLanguage.ECRRB.getString("DeleteEcrOptionsTitle"), null);
        // Same mapping as includeAction: index 1 (delete ECR and deliverables) gives "true", and
        // -1 gives "false" and flags windowClosed.
        String answer = new String("false");
        if( choice==1 ) 
            answer = "true";
        // -1 means the dialog was closed
        if( choice==-1) 
            windowClosed = true;
        
        return answer;
    }

}
