/*
 * Validates a command header when the selection holds at least one cell and every selected cell is
 * of type 5, passes checkLock(…, 1, 2) and has a father that passes checkLockA(…, 0, 1). It
 * listens to instance-selection events on the master catlet's item instance model from
 * setMasterCATlet until cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Header of each command that can be done on an instance and its related structural relation.
 *  
 */
public class LockedProductInstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    /**
     * Initialize header.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     *  Cleanup. 
     */
    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        // The listener is removed before the superclass releases its own state.
        super.cleanup();
    }

    /**
     *  Event Listener
     */
    public void InstanceSelected(InstanceSelectedEvent ev) {

        switch (ev.getType()) {
        case InstanceSelectedEvent.SELECTED :
            CellTree[] cells = ev.getCellsSelected();

            // An empty or null selection changes the enabled flag rather than the valid flag.
            if (cells == null || cells.length < 1) {
                setEnabled(false);
                break;
            }

            // Validity starts true and is cleared by the first failing cell. For types 5, 5, 4,
            // the third cell fails whatever its locks are.
            setValid(true);
            for (int i = 0; i < cells.length; i++)
                if (cells[i].getType() == 5
                    && checkLock(cells[i], 1, 2)
                    && checkLockA(cells[i].getFather(), 0, 1)) {
                    // Nothing to do

                } else {
                    setValid(false);
                    // This leaves only the for loop; the break below then leaves the switch.
                    break;
                }

            break;

        case InstanceSelectedEvent.UNSELECTED :
            setEnabled(false);
            break;
        }

    }

}
