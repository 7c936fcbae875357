/*
 * Sheet-editor command that locks or unlocks the selected rows. start refuses when the sheet model
 * has unsaved changes or nothing is selected, then intersects the lock transitions allowed for
 * every selected node. A single common transition is applied at once; several open a dialog whose
 * OK button drives actionPerformed; none, or a node without transitions, ends with a failure
 * message. Both apply paths count non-null statuses and record those nodes in vSuccessfulLocks,
 * which refresh pushes into the sheet model before updating the catlet. initialize must run before
 * start, since it sets catlet and model.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.sheeteditor.view.editors.MVACellEditor;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ButtonGroup;

public class LockCommand extends Command implements ActionListener {
    private ButtonGroup group = null;

    private LockGraphView myLockView = null;

    private OKCancelCommandDialog myOKView = null;

    /**
     * Selection captured by start and reused by actionPerformed and refresh, so the dialog applies
     * its transition to the rows selected when the command started.
     */
    private XNode[] xnodes = null;

    private VPMSheetEditorCATlet catlet = null;

    private ItemInstanceModel model = null;
    /**
     * Count of nodes whose lock call returned a non-null status in the latest apply pass; refresh
     * tells the sheet model only when it is above zero.
     */
    int isLockUnlockSuccessCnt= 0;
    /**
     * Used as a set: keys are the nodes that succeeded in the latest pass, values are always null;
     * it is cleared before each pass.
     */
    HashMap vSuccessfulLocks = new HashMap();

    /**
     * Initializes the catlet and the model.
     */
    public void initialize() {
        // Setup runs only on the first call; later calls keep the existing catlet and model.
        if (this.catlet == null) {
            this.catlet = (VPMSheetEditorCATlet) getMasterCATlet();

            StartingModel subModel = new StartingModel(catlet.getClientID(),
                    catlet.getServerHost());

            String mkServ = subModel.getMarkerServer();
            this.model = new ItemInstanceModel(catlet.getClientID(), catlet
                    .getServerHost(), mkServ);

            // When the multi-value cell editor is open, its edit is stopped so that no cell is
            // still being edited when the lock runs.
            if (ENOVServerFlags.isMVAinSheetEditorActivated()
                            && catlet.getSheetEditor().getCellEditor()
                                            instanceof MVACellEditor
                            && ((MVACellEditor) catlet
                                            .getSheetEditor().getCellEditor())
                                            .isEditorOpened()) {

                    ((MVACellEditor) catlet.getSheetEditor().getCellEditor())
                                    .setVisible(true);
                    ((MVACellEditor) catlet.getSheetEditor().getCellEditor())
                                    .stopCellEditing();
            }
        }
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * Method used to start the command.
     */
    public void start() {

    	// A dirty sheet model blocks the command, and the command deselects itself right away.
    	if (this.catlet.getSheetModel().isDirty()) {
    		this.catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockFailed"));
    		new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustResolveChanges"), CommonSupport.getMainFrame());
    		this.fireCommandEvent(new CommandEvent((Command) this, this, CommandEvent.UNSELECTED));
    		return;
    	}
    	
    	this.xnodes = this.catlet.getSheetEditor().getSelectedXNodes();
    	if (xnodes == null || xnodes.length == 0) {
    	     this.fireCommandEvent(new CommandEvent((Command) this, this, CommandEvent.UNSELECTED));
    	     this.catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockFailed"));
    	     new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustSelectRow"), CommonSupport.getMainFrame());
    	     return;
    	}
    	
        Vector totale = null;
        String[] myLockTransitions = null;
        boolean xnodeWitoutTransition = false;
        // Intersection example: node A allows {t1, t2} and node B allows {t2}, so totale ends as
        // [t2] and is applied directly; if a later node allows nothing, the loop breaks with the
        // flag set and nothing is applied.
        for (int i = 0; i < xnodes.length; i++) {
            myLockTransitions = model.getLockTransitions(xnodes[i]);
            if (myLockTransitions == null || myLockTransitions.length == 0) {
                xnodeWitoutTransition = true;
                break;
            }

            if (totale == null)
                totale = convertToVector(myLockTransitions);
            else
                totale = retainAll(totale, convertToVector(myLockTransitions));
        }

        if (totale != null && totale.size() > 0 && !xnodeWitoutTransition) {

            // Exactly one common transition is applied without asking the user.
            if (totale.size() == 1) {

            	isLockUnlockSuccessCnt=0;
            	vSuccessfulLocks.clear();
            	
                for (int i = 0; i < xnodes.length; i++) {

                	BOLockStatus lStatus = null;
                	
                	// documents are locked/unlocked through dedicated calls, other objects use the lock transition
                	if (xnodes[i].Type.equals("ENOVIA_VPMDocumentRevision") || xnodes[i].Type.equals("ENOVIA_VPMDocFile"))
                    {
                       // For document types only one thing matters: whether the common transition
                       // equals unlock_bobj (case ignored) picks unlock; any other transition
                       // locks.
                       if(((String)totale.elementAt(0)).equalsIgnoreCase("unlock_bobj"))
                    	   {
                    	   lStatus = this.model.unlockDocuments(xnodes[i]);
                    	   }
                    	   else
                           {
                               lStatus = this.model.lockDocuments(xnodes[i]);
                           }
                       
                    }                        
                    else
                    {
                    	lStatus = this.model.applyLockTransition(xnodes[i], (String) totale.elementAt(0));
                    }
                    

                    // The row's lock status is updated for every node, including those whose call
                    // returned null.
                    BOLockStatusUtility.updateLockStatus ( xnodes[i] , lStatus ) ;                    

                    // A null status counts as a failure: the node is neither counted nor recorded
                    // for refresh.
                    if( lStatus!=null )
                    {
                        isLockUnlockSuccessCnt ++;
                        
                        vSuccessfulLocks.put(xnodes[i],null);
                    }
                        

                }

                this.refresh();
                
                this.catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockSuccessful"));

                this.fireCommandEvent(new CommandEvent((Command) this, this, CommandEvent.UNSELECTED));
            } else {    
                // With two or more common transitions, the user picks one in a dialog; the command
                // stays selected until actionPerformed fires UNSELECTED.
                myOKView = new OKCancelCommandDialog((Component) getMasterCATlet(),
                        VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions"));
                myLockView = new LockGraphView(totale);
                myOKView.add(BorderLayout.CENTER, myLockView.getGUI());
                myOKView.linkToComponent((Component) getMasterCATlet());
                myOKView.centerDialog();
                myOKView.setSize(new Dimension(380, 180));
                myOKView.stopCommandOnClose(this);
                // OK is routed to actionPerformed, which applies the chosen transition; stop
                // removes this listener again.
                myOKView.OKButton.addActionListener(this);
                if (ENOVServerFlags.isMVAinSheetEditorActivated() && ApplicationController.getInstance().getActiveCATlet() instanceof VPMSheetEditorCATlet && ((VPMSheetEditorCATlet) ApplicationController.getInstance().getActiveCATlet()).getSheetEditor().isMVAValuesDialogPresent()){

                    // setting the dialog always on top and modal as we should handle only MVA dialog modality
                    myOKView.setAlwaysOnTop(myOKView.isAlwaysOnTopSupported());
                    myOKView.setModal(true);
                }      
                myOKView.show();
            }
        } else {
            // Reached when the intersection is empty or a node has no transitions; the
            // different-transitions warning is shown only in the first case.
            this.catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockFailed"));
    	    
            if (!xnodeWitoutTransition)
            {
        	new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.DifferentTransitions"), CommonSupport.getMainFrame());
            }

    	    this.fireCommandEvent(new CommandEvent((Command) this, this, CommandEvent.UNSELECTED));
            
        }

    }

    /**
     * Returns the elements of toBeRetained that target also holds, in toBeRetained's order; e.g.
     * target [a, b, c] and toBeRetained [c, x, a] give [c, a].
     */
    private Vector retainAll(Vector target, Vector toBeRetained) {
        Vector res = new Vector(toBeRetained.size());

        for (int i = 0, j = toBeRetained.size(); i < j; i++) {
            if (target.contains(toBeRetained.elementAt(i)))
                res.addElement(toBeRetained.elementAt(i));
        }

        return res;
    }

    /**
     * Method used to stop the command.
     */
    public void stop() {
        // Detaches this command from the dialog so that a dialog from an earlier run no longer
        // calls back into it.
        if (myOKView != null) {
            myOKView.OKButton.removeActionListener(this);
            myOKView.unlinkToComponent((Component) getMasterCATlet());
        }
    }

    /**
     * Manage action.
     * 
     * @param event
     *            ActionEvent.
     */
    public void actionPerformed(ActionEvent event) {
        // Applies only for the OK button with a transition chosen; in this path every node,
        // documents included, goes through applyLockTransition.
        if (myOKView != null
                && event.getSource() == myOKView.OKButton
                && myLockView.getSelectedTransition() != null) {

            myOKView.setVisible(false);
            
            isLockUnlockSuccessCnt=0;
            vSuccessfulLocks.clear();
            
            for (int i = 0; i < this.xnodes.length; i++) {

                BOLockStatus lStatus = model.applyLockTransition(xnodes[i], myLockView.getSelectedTransition());
                BOLockStatusUtility.updateLockStatus ( xnodes[i] , lStatus ) ; 
                if( lStatus!=null )
                {
                     isLockUnlockSuccessCnt ++;
                     
                     vSuccessfulLocks.put(xnodes[i],null);
                }
                    
            }

            this.refresh();
            
            this.catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.LockUnlockSuccessful"));
        }

        // Any event reaching this method ends the command, whether or not a transition was
        // applied.
        this.fireCommandEvent(new CommandEvent((Command) this, this, CommandEvent.UNSELECTED));
    }

    /**
     * A null or empty array gives an empty vector, so an intersection with it is empty as well.
     */
    private Vector convertToVector(String[] stringArray) {
        if (stringArray == null || stringArray.length == 0)
            return new Vector();
        else {
            Vector res = new Vector(stringArray.length);
            for (int i = 0; i < stringArray.length; i++)
                res.addElement(stringArray[i]);

            return res;
        }
    }

    /**
     * 
     * Method which refresh the UI
     */ 
    public void refresh() {
        System.out.println("LCS refeshing after lock");
		// The sheet model gets the successful nodes only when at least one call succeeded; the
		// catlet update below always covers the whole selection.
		if (this.catlet.getSheetEditor() != null && this.isLockUnlockSuccessCnt > 0) {
			
			this.catlet.getSheetModel().setLockOrUnlock(vSuccessfulLocks);
		}
		this.catlet.update(this.xnodes);
    }
}
