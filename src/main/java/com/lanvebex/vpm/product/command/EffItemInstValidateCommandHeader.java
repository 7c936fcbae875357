package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * Enables the effectivity validation command for a single suitable instance selection.
 */
public class EffItemInstValidateCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
    // The list of selected object in instances tree
    XNode[] listOfXNodes = null;

    public EffItemInstValidateCommandHeader() {
        super();
    }

    public void setMasterCATlet(ICATlet pCATlet) {
        super.setMasterCATlet(pCATlet);
        ItemInstanceModel modelInstance = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
        modelInstance.addInstanceSelectedListener(this);
    }

    public void cleanup() {
        // Must mirror the registration in setMasterCATlet so the model stops calling a discarded
        // header.
        ItemInstanceModel modelInstance = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
        modelInstance.removeInstanceSelectedListener(this);
    }
 
    /**
     * Method InstanceSelected callback when an instance of the product structure is selected
     *
     */
    public void InstanceSelected(InstanceSelectedEvent evt) {
        // get the instance object associated to the (master) catlet
    	productClass objectClass = ((VpmApplicationCATlet) getMasterCATlet()).getPRC();
    	// First test to see that the rootnode has been configured (filledIn)
		if (objectClass!=null && !objectClass.isConfigured()){
			setEnabled(false);
			return;
		}	
        switch (evt.getType()) {
            case InstanceSelectedEvent.SELECTED:
                CellTree[] cells = evt.getCellsSelected();
                // Enabled only for exactly one selected cell of type 3, 4 or 5, matching the
                // single-instance read in the command's start.
                if (cells != null && cells.length == 1
                    && (
                        cells[0].getType() == 3
                            || cells[0].getType() == 4
                            || cells[0].getType() == 5)) {
                    setEnabled(true);
                }
                else {
                    setEnabled(false);
                }
                break;

            // Type 2 always disables; other event types leave the state unchanged.
            case InstanceSelectedEvent.UNSELECTED:
                setEnabled(false);
        }
    }
	
}
