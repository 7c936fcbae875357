/*
 * Keeps the Identify Changes command header valid while either the item instance selection or the
 * product component selection qualifies. It listens to both models from setMasterCATlet on, and
 * stores each side's state in its own flag. After each handled event it sets validity to the OR of
 * the two flags. It starts invalid, and cleanup detaches both listeners.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

public class IdentChangesCmdHeader extends CmdHeader implements InstanceSelectedEventListener, productComponentEventListener {

    /**
     * Both flags start false, matching the invalid state set in the constructor; each handler
     * changes only its own flag.
     */
    boolean selectinPRC = false, selectinII = false;

    public IdentChangesCmdHeader() {
        super();
        this.setValid(false);
    }

    /**
     * Must run before any event or cleanup, since they all reach the models through a master
     * catlet cast to VpmApplicationCATlet.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
    }

    /**
     * Stops listening to the item instance model selection
     * and to the product component model.
     */
    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
    }

    //////////////////////////////////////////
    /////// InstanceSelectedEventListener
////////////////////////////////////////////
    public void InstanceSelected(InstanceSelectedEvent ev) {

        switch (ev.getType()) {
            case InstanceSelectedEvent.SELECTED:

                CellTree[] cells = ev.getCellsSelected();

                // Only the first selected cell's type is checked: a null or empty selection, or a
                // first cell of type code 6 or 7, clears the instance flag, so a selection of
                // types [3, 6] still sets it.
                if (cells == null || cells.length == 0 || cells[0].getType() == 6 || cells[0].getType() == 7) {
                    selectinII = false;
                    this.setValid(selectinPRC | selectinII);
                }
                else {
                    selectinII = true;
                    this.setValid(selectinPRC | selectinII);
                }
                break;
            case InstanceSelectedEvent.UNSELECTED:
                selectinII = false;
                this.setValid(selectinPRC | selectinII);
        }
    }

    //////////////////////////////////////////
    /////// Ceci a été fait pour ne valider
    /////// la commande sur PRCsel qu'un
    /////// seul objet ayant ENOVIA_VPMProductRootClass
    /////// comme Type.
////////////////////////////////////////////
    public void productComponentActionPerformed(VpmNodeEvent evt) {

        switch (evt.getType()) {
            // NODE_SELECTED falls through, so both event types recompute the flag from the model's
            // full current selection rather than from the event itself; other event types change
            // nothing.
            case VpmNodeEvent.NODE_SELECTED:

            case VpmNodeEvent.NODE_UNSELECTED:

                if (((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection() == null) {
                    selectinPRC = false;
                    this.setValid(selectinPRC | selectinII);
                } else if ((((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection().length) == 1) {
                    if (((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection()[0].getNode().Type.equals("ENOVIA_VPMProductRootClass")) {
                        selectinPRC = true;
                        this.setValid(selectinPRC | selectinII);
                    } else {
                        selectinPRC = false;
                        this.setValid(selectinPRC | selectinII);
                    }
                } else {
                    selectinPRC = false;
                    this.setValid(selectinPRC | selectinII);
                }
        }

    }
}
