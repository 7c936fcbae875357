/*
 * Keeps the Copy command's valid and enabled state in step with the ItemInstanceModel.
 * setMasterCATlet registers the header as selection and instance listener of that model, and
 * cleanup removes it. A selected root class enables Copy only when configured, and a selection
 * involving the listed component and document types enables it only when every cell is a document
 * revision. Otherwise the state depends on the lock and update status of the cells, and switching
 * to the tree view or PDM view sets it valid or invalid. The header starts invalid.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * This CmdHeader corresponds to the command Copy
 *
 * This CmdHeader obtains access to the following objects:
 *
 * <ul>
 * <li>InstanceEventListener - ItemInstance model
 * </ul>
 */

public class CopyInstanceHeader extends CmdHeader implements InstanceEventListener, InstanceSelectedEventListener{
 /**
  * Set from the master CATlet in setMasterCATlet.
  */
 protected LogonEvent logon;
 public CopyInstanceHeader (){
     this.setValid(false);
 }

 public void setMasterCATlet(ICATlet theMasterCATlet){
    super.setMasterCATlet(theMasterCATlet);
    logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
    // Without a model, no listener is registered, and the header stays invalid as set by the
    // constructor.
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()!= null) {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    }
 }

 /**
  * Removes the same two listeners that setMasterCATlet added before the base cleanup runs.
  */
 public void cleanup (){
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()!= null) {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
    }
   super.cleanup();
 }

    public void InstanceSelected(InstanceSelectedEvent e) {
        // Tree representation 3 makes Copy invalid; an exception from the cast or the call is only
        // printed, and the selection checks continue.
        try { // if the catv is not a PE (e.g. it's an ODT) the instruction coming in throws an exception    
                if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3) {
                    setValid(false); 
                    return;
                }
        } catch (Exception ex) { System.out.println("Exception in InstanceSelected.. we must be coming from an ODT");
        }
        switch (e.getType()) {
            case InstanceSelectedEvent.SELECTED: 
                CellTree cellsSelected[] = null;
                cellsSelected = e.getCellsSelected();
                if (cellsSelected == null) {
                    setValid(false);
                } else {
                    // Only a single selection gets the root-class check.
                    if (cellsSelected.length==1){ // mono selection
                        XNode selectedNode = null;
                        selectedNode = cellsSelected[0].getXNode();
                        if (selectedNode != null && selectedNode.Type.equals("ENOVIA_VPMProductRootClass")) {
                            productClass cpRootNode = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
                            // check if configure (only a configured PRC can be copied)
                            if (cpRootNode.isConfigured()){
                                setEnabled(true);
                                // These breaks leave the switch, so a root-class selection skips
                                // the general checks below.
                                break;
                            } else {
                                setEnabled(false);
                                break;
                            }
                        }
                    }
                    boolean goodSelection=true;
                    int cptDoc =0;
                    for (int i=0; i<cellsSelected.length && goodSelection; i++)  {
                        XNode selectedNodes = null;
                        selectedNodes = cellsSelected[i].getXNode();
                        // The first cell of one of these types decides for the whole selection.
                        // Example: two document revisions give cptDoc 1 and cptnbDocSelec 2, which
                        // equals the length, so Copy is enabled; a revision followed by a part
                        // gives 1 of 2 and disables it; a generic component first leaves cptDoc 0
                        // and disables it.
                        if (selectedNodes != null && selectedNodes.Type!=null && (selectedNodes.Type.equals("ENOVIA_V508GenericComp")||selectedNodes.Type.equals("ENOVIA_V508GenericComp")||selectedNodes.Type.equals("ENOVIA_VPMDocumentRevision") || selectedNodes.Type.equals("ENOVIA_V514TechPackVersion")))  {
                            if (selectedNodes.Type.equals("ENOVIA_VPMDocumentRevision"))
                                cptDoc++;
                            if (cptDoc == 0) {
                                setEnabled(false);
                                return;
                            }
                            int cptnbDocSelec = 0; //Condition for multi-selection
                            for (int j=0; j<cellsSelected.length && goodSelection; j++)  {
                                XNode selectedNodesDoc = null;
                                selectedNodesDoc = cellsSelected[j].getXNode();
                                if (selectedNodesDoc != null && selectedNodesDoc.Type!=null && (selectedNodesDoc.Type.equals("ENOVIA_VPMDocumentRevision")))
                                    cptnbDocSelec++;
                            }
                            if (cptnbDocSelec == cellsSelected.length)
                                setEnabled(true);
                            else 
                                setEnabled(false);
                            return;
                        }                            
                        else if (selectedNodes == null) {
                            this.setEnabled(false);
                            return;
                        } else if (cellsSelected[i].getLockStatus() != null) {
                            // A locked cell whose update status is 5 turns goodSelection false and
                            // stops the loop, making the header invalid.
                            goodSelection = (cellsSelected[i].getUpdateStatus() != 5); 
                        }
                    }
                    // if the flag is not set to false, it will be true as set by default 
                    setValid(goodSelection);
                }

                break;
            case InstanceSelectedEvent.UNSELECTED: 
                // Deselection only disables Copy, leaving the valid flag as it was.
                this.setEnabled(false);
        }    
    }

    /**
     * Showing the tree view makes Copy valid and showing the PDM view makes it invalid; other
     * event types change nothing.
     */
    public void InstancePerformed(InstanceEvent e) {
        switch (e.getType()) {
            case InstanceEvent.SHOW_TREE_VIEW:
                this.setValid(true);
                break;
            case InstanceEvent.SHOW_PDM_VIEW:
                this.setValid(false);
                break;
        } 
    }

}
