/*
 * Keeps this command header's enabled and valid state in step with the instance selection of the
 * master CATlet's item instance model. setMasterCATlet registers the header as a selection
 * listener and cleanup removes it, so cleanup relies on a master having been set first. On each
 * SELECTED event, InstanceSelected turns the header on only when all selected cells share one type
 * from a fixed set and no cell's XNode ends in a node with a particular DerivedType.
 * enableSelections is a separate lock-ownership check that nothing in this class calls.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Command header that validates itself based on the current selection.
 *
 */
public class TransferCommandHeader extends DefaultCommandHeader
    implements InstanceSelectedEventListener {
    
    /**
     * Starts invalid, so the command stays unusable until the first selection event turns it on.
     */
    public TransferCommandHeader() {
        setValid(false);
    }

    /**
     * The cast requires the master to be a VpmApplicationCATlet, otherwise a ClassCastException is
     * thrown here.
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);        
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }
    
    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }

    /**
     * Handles an <tt>InstanceSelectedEvent</tt>. Sets the valid state of this header. Also
	 * enables/disables the icon and menu item appropriately.
     */
    public void InstanceSelected(InstanceSelectedEvent ev) { 
		CellTree[] cellsSelected = ev.getCellsSelected();
		// Any event type other than SELECTED and UNSELECTED falls through the switch with this
		// false, which disables the header.
		boolean bFound = false;		// default to disabled
		switch(ev.getType()){
            case InstanceSelectedEvent.SELECTED :	// selection changed
                // A null or empty array, or a null first cell, leaves the header disabled.
                if (cellsSelected != null && cellsSelected.length > 0 && cellsSelected[0] != null) {
                    if (objectsAreMixed(cellsSelected)) {
                        bFound = false;
                    }
                    else {
                        // Because mixed types were rejected above, the first cell's type stands
                        // for every cell in the selection.
                        int firstType = cellsSelected[0].getType();		
                        switch (firstType) {
                            // selection types that can be transferred
                            case 3:
                            case 5:
                            case 4:
                            case 13:
                            case 1:
                            case 2:
                                bFound = true;
                                // Null cells are skipped, but one blocked cell disables the whole
                                // selection; e.g. three type-3 cells where the second ends in the
                                // matching DerivedType give false.
                                for(int i=0; i < cellsSelected.length; i++)
                                    if(cellsSelected[i] != null){
                                        XNode xNode = cellsSelected[i].getXNode();
                                        if(xNode != null){
                                            // The last entry of Nodes is the one inspected, so
                                            // Nodes must be non-empty.
                                            Node lastChild = xNode.Nodes[xNode.Nodes.length - 1];
                                            if (lastChild != null && lastChild.DerivedType.equals("ENOVIA_VPMTempoItemInstance")) {
                                                bFound = false;
                                                // This break leaves only the for loop; the break
                                                // after the loop then leaves the switch.
                                                break;
                                            }
                                        }
                                    }
                                break;
                            default:
                                bFound = false;
                                break;
                        }
                    }
                } break;
            case InstanceSelectedEvent.UNSELECTED :	// selection deleted
                bFound = false;
                break;
		}
		// Enabled and valid always receive the same value.
		setEnabled(bFound);
		setValid(bFound);
    }

    /**
     * Returns false on the first cell with a null lock status or locked by another user, comparing
     * owner and current user case-insensitively; an empty owner counts as unlocked, and an empty
     * array returns true.
     */
    protected boolean enableSelections(CellTree[] cellsSelected) /* override this in your TransferCommandHeader */ {
        int numSelections = cellsSelected.length;

        for(int n=0; n<numSelections; n++) {
            if(cellsSelected[n].getLockStatus() == null)
            {
                // getLockStatus is NULL
                System.out.println("In enableSelections().  getLockStatus is NULL. Icon should be disabled");
                return false;
            }

            System.out.println("In enableSelections().  getLockStatus().owner.length() = 0. Icon should be disabled");
            if(cellsSelected[n].getLockStatus().owner.length() == 0)
                continue;
            
            // locked by some user - could be the user who owns the application
			if( !cellsSelected[n].getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) 
			{
				return false;
			}
        }
        return true;
    }

    private boolean objectsAreMixed(CellTree[] cellsSelected) {
        boolean mixed = false;
        // Expects every element to be non-null; types are compared against the first element only,
        // and the scan stops at the first mismatch.
        int firstType = cellsSelected[0].getType();
        for(int i=1; i<cellsSelected.length; i++)
            if(cellsSelected[i].getType() != firstType) {
                mixed = true;
                break;
            }
        return mixed;
    }
}
