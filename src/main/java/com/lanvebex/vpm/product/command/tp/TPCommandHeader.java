package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Enabled only when every selected cell is non-null and of no excluded type. An empty array counts
 * as valid.
 */
public class TPCommandHeader extends CmdHeader implements InstanceSelectedEventListener {

    /**
     * Constructor.
     */
    public TPCommandHeader() {}

    /**
     * Override the setMasterCATlet. Add this header as instance selection listener of the item instance model.
     * 
     * @param catlet
     *            the catlet to listen to.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     * Override the parent method. Remove this header as listener.
     */
    public void cleanup() {
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

    /**
     * Enable or disable the header depending on the validity of the selection.
     */
    public void InstanceSelected(InstanceSelectedEvent evt) {
        // Type 1 revalidates against the new selection; type 2 always disables the command.
        switch (evt.getType()) {
        case InstanceSelectedEvent.SELECTED:
            CellTree[] cellSelected = evt.getCellsSelected();
            setValid(areSelectionsValid(cellSelected));
            break;
        case InstanceSelectedEvent.UNSELECTED:
            setValid(false);
            break;
        default:
            break;
        }
    }

    /**
     * Is selection valid for the command.
     * 
     * @param selections
     *            the current selections in the tree,
     * @return true if selection is valid.
     */
    private final boolean areSelectionsValid(CellTree[] selections) {
        // The rule here is the inverse of FindTPIIsCommandHeader: one forbidden type rejects the
        // whole selection.
        if (selections == null)
            return false;
        for (int i = 0; i < selections.length; i++) {
            if (selections[i] == null)
                return false;
            // These are the types skipped by TPCommand.buildXNodeChild, plus 7771.
            if (selections[i].getType() == 6 ||
                    selections[i].getType() == 7 ||
                    selections[i].getType() == 11 ||
                    selections[i].getType() == 13 ||
                    selections[i].getType() == 7771) {
                return false;
            }
        }
        return true;
    }
}
