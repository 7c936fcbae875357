package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

/**
 * Enables the delete command only when each selected cell has an allowed type and its locks permit
 * deletion.
 */
public class DeletePartFromDBCmdHeader
    extends DefaultCommandHeader
    implements InstanceSelectedEventListener {

    /**
     * Constructs the DeletePartFromDBCmdHeader.
     */

    public DeletePartFromDBCmdHeader() {

        // Disable it by default
        setEnabled(false);
    }
    
    /**
     * Set the master CATlet.
     * @param aCATlet   The master CATlet.
     */
    public void setMasterCATlet(ICATlet aCATlet)
    {
        super.setMasterCATlet(aCATlet);

        // Register as an instance selection listener
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     * Release the resources associated to this object.
     */
    public void cleanup() {
        // Unregister ourself as an instance selection listener
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

        super.cleanup();
    }

    /**
     * Called whenever the selection in the geometry tree view changes.
     * @param anInstanceSelectedEvent   The event containing the instances currently selected in the geometry tree.
     */
    public void InstanceSelected(InstanceSelectedEvent anInstanceSelectedEvent){

    	
    	// Type 1 is a new selection and type 2 always disables; other types leave the state
    	// unchanged.
    	switch (anInstanceSelectedEvent.getType()) {
		case InstanceSelectedEvent.SELECTED :
			CellTree[] cells = anInstanceSelectedEvent.getCellsSelected();
			// An empty selection, or a null first cell, disables the command.
			if(cells == null || cells.length <= 0 || cells[0] == null){
				setEnabled(false);
				break;
			}

			// Enabled only if every selected cell can be deleted
			for(int i=0;i<cells.length;i++){
				// Null cells after the first are ignored and do not affect the result.
				if(cells[i] == null)
					continue;
				int iattr = cells[i].getType();
				// Types 3, 4 and 5 need the locks on the cell and its father and a father that
				// maybeControlledByEV5 accepts; type 13 uses checkLock on the father instead of
				// checkLockA.
				if((iattr == 3 ||iattr ==  4 || iattr == 5)
					&& checkLock(cells[i], 1, 2)
					&& checkLockA(cells[i].getFather(), 0, 1)
					&& CmdUtilities.maybeControlledByEV5(cells[i].getFather().getXNode())){
						setEnabled(true);
					} else if (iattr == 2){
					// Type 2 or any disallowed cell disables and stops at once; an allowed cell
					// only sets enabled, so a later bad cell still wins.
					setEnabled(false);
					break;
				} else if(	iattr == 13
							&& checkLock(cells[i], 1, 2)
							&& checkLock(cells[i].getFather(), 0, 1)){
						setEnabled(true);
					}	else {
					setEnabled(false);
					break;
				}

			}
			break;
		case InstanceSelectedEvent.UNSELECTED :
			setEnabled(false);
			break;
		}
    }
}
