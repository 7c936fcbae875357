package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * The LockGraphCommandHeader class is used to decide if menu commands should
 * be enabled or disabled based on the InstanceEvent received in the InstanceSelected
 * method of this class. InstanceEvents are coming from the MVC Model.
 */



public class LockGraphCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener  {

    /**
     * Default constructor
     */
    public LockGraphCommandHeader() {
        // The command stays disabled until a selection event says otherwise.
        setValid(false);
    }


    /**
     * The catlet is used as the ICATlet.
     */
    public void setMasterCATlet(ICATlet cat) {
        // The master catlet must be set before the model can be reached to register the listener.
        super.setMasterCATlet(cat);
        // add this object to be notified for InstanceEvents
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }


    /**
     * Clean up.
     */
    public void cleanup() {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }


    /**
     * InstanceSelected listener.
     */
    public void InstanceSelected(InstanceSelectedEvent e) {

        boolean enabled = true;
        CellTree[] trees = e.getCellsSelected();

        // Empty or missing selection disables the command.
        if (trees == null ||trees.length <= 0){
            enabled = false;
        }
        else {
            int treesLength = trees.length;
            for (int i=0; i<treesLength; i++){

                // If one selected node is not of a lockable type,
                // disable the lock command (no need to check all other nodes)
               int type = trees[i].getType();

                // Any node whose type code is outside this set disables the command for the whole
                // selection.
                if (type != 3 &&
                    type != 4 &&
                    type != 5 &&
                    type != 6 &&
                    type != 7 &&
                    type != 13 &&
                    type != 11) {
                    enabled = false;
		    break;
		}
		// A document that is checked out or has no check-in status skips the Tempo check
                XNode node = trees[i].getXNode();
                if(node!=null 
                   && (node.Type.equals("ENOVIA_VPMDocumentRevision")
                	   || node.Type.equals("ENOVIA_VPMDocFile"))){
                	String checkedInStatus=  VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision",node);
                	System.out.println("checkedInStatus is "+checkedInStatus);
                	// The command reports a checked-out document and refreshes one with no
                	// status, so the nodes after it are still checked.
                	if(checkedInStatus==null || checkedInStatus.equalsIgnoreCase("FALSE")) {
                		continue ;
                	}
                }
		//Check if the selected object is not Tempo instance
		int nbNodes = node != null ? node.Nodes.length : 0;
		// Tempo item instances cannot be locked; the last path entry of the node decides.
		if (node != null && node.Nodes[nbNodes-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")){
		    enabled = false;
		    break;
		}
        }
        }

        if (enabled) {
            // Event type 1 enables and type 2 disables; other types leave the current state
            // unchanged.
            switch (e.getType()) {
            case InstanceSelectedEvent.SELECTED :
                setValid(true);
                break;
            case InstanceSelectedEvent.UNSELECTED :
                setValid(false);
                break;
            default:
                break;
            }
        }
        else {
            setValid(false);
        }
    }


    /**
     * Enable the action.
     */
    protected boolean enableSelections(CellTree[] trees) {

        boolean enabled = true;
        int treesLength = trees.length;
        // Stops at the first node that has no lock status or is locked by someone other than the
        // current user; owners are compared without case.
        for (int i=0; enabled && i<treesLength; i++){
            if (trees[i].getLockStatus() == null){
                enabled = false;
            }
            else if (trees[i].getLockStatus().owner.length() != 0 &&
                     !trees[i].getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
                enabled = false;
            }
        }

        return enabled;
    }

}
