/*
 * Keeps a command header enabled only while exactly one cell of type 3, 4 or 5 is selected and
 * both it and its father pass checkLock(…, 0, 1). The header subscribes to instance-selection
 * events from the master catlet's item instance model in setMasterCATlet, and cleanup unsubscribes
 * it from that same model.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Header of each command that can be done on an instance or its related structural relation.
 *  
 */
public class LockedInstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    XNode[] listOfXNodes = null;

    /**
     * Initialize header.
     */
    public void setMasterCATlet(ICATlet catlet) {
        // getMasterCATlet() is read right after, so the catlet is handed to the superclass first.
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     *  Cleanup. 
     */
    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

    /**
     *  Event Listener
     */
    public void InstanceSelected(InstanceSelectedEvent ev) {

        // Only SELECTED and UNSELECTED are handled, and any other event type leaves the enabled
        // state as it was.
        switch (ev.getType()) {
        case InstanceSelectedEvent.SELECTED :
            // A null array, or any count other than one (for example two cells), disables the
            // header.
            CellTree[] cells = ev.getCellsSelected();

            // a single cell of type 3, 4 or 5 whose father is also unlocked
            if (cells != null && cells.length == 1
                && (cells[0].getType() == 3
                    || cells[0].getType() == 4
                    || cells[0].getType() == 5)
                && checkLock(cells[0], 0, 1) && checkLock(cells[0].getFather(), 0, 1))
                setEnabled(true);
            else
                setEnabled(false);

            break;

        case InstanceSelectedEvent.UNSELECTED :
            setEnabled(false);
            break;
        }

    }

}
