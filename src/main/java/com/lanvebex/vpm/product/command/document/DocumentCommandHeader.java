package com.lanvebex.vpm.product.command.document;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Enables or disables the document commands whenever the instance selection changes.
 */
public class DocumentCommandHeader extends CmdHeader
implements InstanceSelectedEventListener {
    public void setMasterCATlet(ICATlet icatlet) {
        // Registration needs the master CATlet, so it has to come after super.setMasterCATlet.
        super.setMasterCATlet(icatlet);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

    public void InstanceSelected(InstanceSelectedEvent instanceSelectedEvent) {
        // Event type 1 re-checks the new selection and type 2 always disables the command; any
        // other type leaves the state as it is.
        switch (instanceSelectedEvent.getType()) {
        case InstanceSelectedEvent.SELECTED: // '\001'
            setValid(areSelectionsValid(instanceSelectedEvent.getCellsSelected()));
            break;

        case InstanceSelectedEvent.UNSELECTED: // '\002'
            setValid(false);
            break;
        }
    }

    //V?rification de la validit? des objets s?lectionn?s, et activation des commandes d'association document
    private final boolean areSelectionsValid(CellTree[] cellTreeSelection) {
        // This stays true only while every element seen so far is a CollapseNode.
        boolean forceUpdate = true;

        // A null array means no selection, so the command is not valid.
        if(cellTreeSelection == null)
            return false;

        // V?rification que les objets s?lectionn?s ne sont pas nuls,
        // ne sont pas de type 6, 7 ou 11, et ne sont pas tous des CollapseNode
        //
        // sinon la commande est valid?e
        for (int i = 0; i < cellTreeSelection.length; i++) {
            // A single null element or a node of type 6, 7 or 11 makes the whole selection
            // invalid.
            if (cellTreeSelection[i] == null)
                return false;

            if ((cellTreeSelection[i].getType() == 6)
                    || (cellTreeSelection[i].getType() == 7)
                    || (cellTreeSelection[i].getType() == 11))
                return false;

            if(!(cellTreeSelection[i] instanceof CollapseNode))
                forceUpdate = false;
        }

        //Si seul des collapseNode sont selectionn?s alors la commande n'est pas executable
        if(cellTreeSelection.length > 0  && forceUpdate)
            return false;

        // An empty array reaches this line and counts as valid.
        return true;
    }
}
