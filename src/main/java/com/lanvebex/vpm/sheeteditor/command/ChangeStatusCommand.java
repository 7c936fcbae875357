package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ChangeStatusPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class changes the status of the given XNodes.
 */
public class ChangeStatusCommand extends Command implements ActionListener
{
    private ChangeStatusPanel statusView = null;
    private VPMSheetEditorCATlet catlet = null;
    private XNode[] xnodes = null;

    /**
     * This method initializes the Command. This method is invoked only when
     * the Command is instantiated.
     */
    public void initialize()
    {
    }

    /**
     * This method starts the execution of the Command. 
     */
    public void start()
    {
    	// The catlet is read again on each start because it is not known until the command runs.
    	catlet = (VPMSheetEditorCATlet)getMasterCATlet();
    	
        //Model should not be dirty to change status.
        if(catlet.getSheetModel().isDirty())
        {
            // Pending edits block the status change so that the transition is applied to saved
            // data only.
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustResolveChanges"), CommonSupport.getMainFrame());
            // The command event with code 1 is fired on every exit path, so the framework always
            // sees the command end.
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            return;
        }

    	xnodes = catlet.getSheetEditor().getSelectedXNodes();
        changeStatus();
        
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));  
    }

    /** 
     * Stops the execution of the Command. This method is invoked only when
     * the Command should stop.
     */
    public void stop() {}


    /**
     * Cleans up the Command. Nothing to release here.
     */
    public void cleanup() {}


    /**
     * Suspends the execution of the Command. After being suspended, 
     * a Command can again be resumed. Whether a Command can be suspended or not
     * is decided by the Command. The action taken on a suspended Command 
     * is of the Command's design. 
     */
     public void suspend() {}

     /**
      * Resumes the execution of the Command. This method resumes the execution
      * of the Command if it is currently in the suspend mode.
      */
     public void resume()
     {
     }
     
     private void changeStatus()
     {
         /**************Start: To validate Transitions *********************/
         String[] transitionsOfCurrentXNode = null;
         // Holds the previous node's transitions so that each node can be compared with the one
         // before it, which makes the whole selection share one list.
         String[] transitionsOfPreviousXNode = null;
         //Variable to check the condition: all the selected xnodes have same transition
         boolean isSame = true;
         
         //Suppose all elements in the given array have same position of all transitions
         // i.e xnodes[i].transition[n] = xnodes[j].transition[n] for all i,j
         
         int nbXNodes = xnodes.length;
         // The label lets a mismatch on one transition name leave the outer loop at once.
         nodeLoop:
         for(int i=0; i < xnodes.length; i++)
         {
             XNode xnode = xnodes[i];
             
             transitionsOfCurrentXNode = catlet.getSheetModel().getIdentityCardModel().getTransitions(xnode);
             if(transitionsOfCurrentXNode == null)
             {
                 isSame = false;
                 break;
             }
             
             if(transitionsOfPreviousXNode != null)
             {
                 // A different list length means the lists differ, so the loop stops here without
                 // comparing names.
                 if((transitionsOfCurrentXNode.length) != (transitionsOfPreviousXNode.length))
                 {
                     isSame = false;
                     break;
                 }
                 
                 for(int j=0; j < transitionsOfCurrentXNode.length; j++)
                 {
                     // Names are compared position by position, so the same transitions in a
                     // different order count as different. For example, {"A","B"} and {"B","A"} do
                     // not match.
                     if(!(transitionsOfCurrentXNode[j].equals(transitionsOfPreviousXNode[j])))
                     {
                         isSame = false;
                         break nodeLoop;
                     }
                 }
             }
             
             // After the loop this holds the last node's list, which equals every earlier list
             // whenever isSame is still true.
             transitionsOfPreviousXNode = transitionsOfCurrentXNode;
         }
         
         //alert that this operation cannot be performed if any xnode has no transitions defined or transitions are not same.
         if((isSame) && (transitionsOfCurrentXNode != null) &&(!(transitionsOfCurrentXNode.length > 0)))
         {
             // Every node agrees, but there are no transitions, so there is nothing to offer in
             // the dialog.
             new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.ChangeStatus"), CommonSupport.getMainFrame());
             catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed"));
             return;
         }
         
         //alert that this operation cannot be performed
         if(!(isSame && transitionsOfCurrentXNode != null))
         {
             //transitions must be defined and identical for all selected xnodes
             if(nbXNodes > 1)
             {
                 // With a single node the lists cannot disagree, so no dialog is shown and only
                 // the status bar reports the failure.
                 new WarningMessage("All selected rows do not have identical transitions, cannot change status.", CommonSupport.getMainFrame());
             }
             catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed"));
             return;
         }
         /**************End: To validate Transitions *********************/

         //Launch the dialog just only when all xnodes have same transition. 

         //Show dialog to select the new status / transition
         statusView = new ChangeStatusPanel(CommonSupport.getMainFrame(),
                                            VpmLanguage.VPMSheetEditorRB.getString("ChangeStatus.Title"),
                                            transitionsOfCurrentXNode);

         statusView.centerDialog();
         // This object handles OK; an empty selection never reaches here because
         // transitionsOfCurrentXNode stays null.
         statusView.OKButton.addActionListener(this);
         statusView.show();
     }
     
     public void actionPerformed(ActionEvent ev)
     {
         // Only the OK button is handled; any other source leaves the dialog as it is.
         if(ev.getSource() == statusView.OKButton)
         {
             statusView.setVisible(false);

             String newTransition = statusView.getSelectedTransition();

             // The transition is applied to the nodes captured when start ran, not to the current
             // selection.
             if(catlet.getSheetModel().applyTransition(xnodes, newTransition)) 
             {
               catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusSuccessful"));
             }
             else
             {
               catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed"));
             }
         }
     }
}
