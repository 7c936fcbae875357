/*
 * Enables or disables the lock menu item from the current tech-pack selection. setMasterCATlet
 * registers for tree events and computes an initial state. Events of types 3 and 7 recompute it,
 * type 4 disables it, and cleanup unregisters.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

/**
 * Calculates the menu item validation for the LockGraphInTechPackCATletCommand
 */

public class LockGraphInTechPackCATletHeader
    extends CmdHeader
    implements TPEventListener {

    private LogonEvent logon = null;

    private TPTreeNode[] selectedNodes = null;

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
            ((TechPackCATlet) getMasterCATlet()).getTPModel().addTPEventListener(this);
        logon = ((TechPackCATlet) getMasterCATlet()).getLogonEvent();
        setValidation();
    }

    public void cleanup() {
        if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
            ((TechPackCATlet) getMasterCATlet()).getTPModel().removeTPEventListener(this);
        logon = null;
    }

    /**
     * Starts disabled and cleared, then walks the selection. A node whose XNode type is one of the
     * five listed sets the state: disabled if the last entry of its Nodes array has derived type
     * ENOVIA_VPMTempoItemInstance, enabled otherwise. Other nodes change nothing, so the last
     * qualifying node wins: for [qualifying plain, qualifying tempo] the item ends disabled, and
     * in reverse order it ends enabled.
     */
    private void setValidation() {

        setEnabled(false);
        selectedNodes = null;
        if (((TechPackCATlet) getMasterCATlet()).getTPModel() != null)
            selectedNodes = ((TechPackCATlet) getMasterCATlet()).getTPModel().getSelectedNodes2();
        if (selectedNodes != null && selectedNodes.length >= 1) {
            for (int i = 0; i < selectedNodes.length; i++) {
                TPTreeNode node = selectedNodes[i];
                XNode xn;
                if (node != null && (xn = node.getXNode()) != null) {
                    if (xn.Type.equals("ENOVIA_V514TechPackVersion") || xn.Type.equals("VPMBOPartInstance") || xn.Type.equals("ENOVIA_VPMPartVersion")
                            || xn.Type.equals("VPMBOProductInstance") || xn.Type.equals("ENOVIA_VPMProductSpecification")) {
                        // Assumes Nodes is non-empty, since index length - 1 is read.
                        if (xn.Nodes[xn.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")) {
                            setEnabled(false);
                        }
                        else {
                            setEnabled(true);
                        }
                    }
                }
            } // end of for
        }
        else {
            // An empty or missing selection goes through setValid(false) rather than setEnabled.
            setValid(false);
        }
    }

    public void techPackPerformed(TPEvent tpe) {
        switch (tpe.getType()) {
        case 3:
            setValidation();
            break;
        case 4:
            setEnabled(false);
            break;
        case 7:
            setValidation();
            break;
        default:
            break;
        }
    }

}
