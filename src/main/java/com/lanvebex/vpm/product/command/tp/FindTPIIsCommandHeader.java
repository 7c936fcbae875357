package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Enables the find command only while the selection holds at least one cell of type 13.
 */
public class FindTPIIsCommandHeader extends CmdHeader implements InstanceSelectedEventListener {

    /**
     * Constructor.
     */
    public FindTPIIsCommandHeader() {}

    /**
     * Override the setMasterCATlet. Add this header as instance selection listener of the item instance model.
     * 
     * @param catlet
     *            the catlet to listen to.
     */
    public void setMasterCATlet(ICATlet catlet) {
        // The super call must come first so getMasterCATlet returns the catlet passed in before
        // the listener is registered.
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
        // Type 1 carries the new selection and revalidates; type 2 always disables; other event
        // types leave the state unchanged.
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
        // A null array, or a null entry met before any type 13 cell, makes the selection invalid.
        if (selections == null)
            return false;
        for (int i = 0; i < selections.length; i++) {
            if (selections[i] == null)
                return false;
            // One type 13 cell is enough to accept the whole selection, whatever the other cells
            // are.
            if (selections[i].getType() == 13) {
                return true;
            }
        }
        return false;
    }
}
