/*
 * Enables an edit command only while the current selection is non-null and every selected cell
 * passes two checkLock calls; any deselection disables it. The header starts disabled and listens
 * to selection events from the item instance model once setMasterCATlet has run. cleanup removes
 * that registration.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class EditObjectCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    public EditObjectCommandHeader() {
        // Disabled until a selection event arrives.
        setValid(false);
    }

    public void setMasterCATlet(ICATlet paramICATlet) {
        super.setMasterCATlet(paramICATlet);
        // With no model yet, no listener is registered and the header stays disabled.
        if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null) {
            ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        }
    }

    public void cleanup() {
        if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null) {
            ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        }
        super.cleanup();
    }

    public void InstanceSelected(InstanceSelectedEvent paramInstanceSelectedEvent) {
        // Starts true, so an empty selection array enables the command; e.g. with three cells
        // where the second fails a lock check, flag ends false.
        boolean flag = true;
        switch (paramInstanceSelectedEvent.getType()) {
        case InstanceSelectedEvent.SELECTED:
            CellTree acelltree[] = paramInstanceSelectedEvent.getCellsSelected();
            if (acelltree == null) {
                setValid(false);
                break;
            }
            // valid only if every selected cell passes both lock checks
            for (int i = 0; i < acelltree.length; i++) {
                // A null entry disables the command without calling checkLock on it.
                if (acelltree[i] == null) {
                    flag = false;
                } else if (!checkLock(acelltree[i], 1, 2) || !checkLock(acelltree[i], 0, 1)) {
                    flag = false;
                }
            }
            setValid(flag);
            break;

        case InstanceSelectedEvent.UNSELECTED:
            setValid(false);
            break;
        }
    }
}
