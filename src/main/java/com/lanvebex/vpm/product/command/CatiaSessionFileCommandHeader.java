/*
 * Keeps a command header's valid flag in step with the item instance selection. The header
 * registers with the master catlet's instance model in setMasterCATlet and removes itself in
 * cleanup. On a SELECTED event it stores the selected cells and becomes valid only if every cell
 * is non-null and of type code 7. UNSELECTED makes it invalid, and other event types change
 * nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class CatiaSessionFileCommandHeader extends CmdHeader
                                            implements InstanceSelectedEventListener {
    private CellTree[] selections;

    public void setMasterCATlet(ICATlet newMaster) {
        super.setMasterCATlet(newMaster);

        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }


    public void InstanceSelected(InstanceSelectedEvent event) {
        switch (event.getType())
    {
        case InstanceSelectedEvent.SELECTED:

        selections = event.getCellsSelected();
        setValid(isSelectionValid(selections));
            break;
      case InstanceSelectedEvent.UNSELECTED:

        setValid(false);
            break;

        default :
            break;
    }//switch
    }//InstanceSelected

    /**
     * An empty selection is invalid. The loop stops at the first null cell or the first cell whose
     * type is not 7, so a single such cell makes the whole selection invalid.
     */
    private final boolean isSelectionValid(CellTree[] sel) {
        int    length    = sel.length;

        if (length == 0) {
            return false;
        }

        boolean all_datas = true;
        for (int i = 0; i < length && all_datas == true; i++) {
            if (sel[i] == null) {
                all_datas = false;
            }
            else if (sel[i].getType() != 7) {
                all_datas = false;
            }
        }

        return all_datas;
    }

    /**
     * Only forwards to the superclass.
     */
    public void setValid(boolean valid) {
        super.setValid(valid);
    }
}//CatiaSessionFileCommandHeader
