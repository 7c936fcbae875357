/*
 * Keeps the DMU command's enabled state in step with the instance tree selection. Once attached to
 * a master CATlet, it listens to the item instance model, and each selection event switches the
 * command on or off. It starts disabled and stops listening in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * Enables the DMU command depending on the instance selection.
 */
public class EnableDMUCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
    ItemInstanceModel myModel;

    public EnableDMUCmdHeader() {
        // Disabled until a selection event says otherwise.
        setEnabled(false);
    }

    public void setMasterCATlet(ICATlet pCatlet) {
        super.setMasterCATlet(pCatlet);
        myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
        // Without a model no listener is added, and cleanup skips the removal for the same reason.
        if (myModel != null) {
            myModel.addInstanceSelectedListener(this);
        }
    }

    public void cleanup() {
        if (myModel != null) {
            myModel.removeInstanceSelectedListener(this);
        }
        super.cleanup();
    }

    /**
     * Method InstanceSelected callback when an instance of the product structure is selected
     *
     */
    public void InstanceSelected(InstanceSelectedEvent evt) {
        switch (evt.getType()) {
            case InstanceSelectedEvent.SELECTED:
                CellTree[] cells = evt.getCellsSelected();
                // An empty selection array leaves ok true, so the command is enabled; for example,
                // zero cells enables it, while one cell of type 2 disables it.
                boolean ok = true;
                // only the first selected cell decides
                if (cells.length > 0) {
                    ok = cells[0] != null
                            && (
                                cells[0].getType() == 7
                                    || cells[0].getType() == 6
                                    || cells[0].getType() == 3
                                    || cells[0].getType() == 4
                                    || cells[0].getType() == 5);
                }
				setEnabled(ok);
                break;
            case InstanceSelectedEvent.UNSELECTED:
                // Any deselection disables the command, whatever was selected before.
                setEnabled(false);
        }
    }
}
