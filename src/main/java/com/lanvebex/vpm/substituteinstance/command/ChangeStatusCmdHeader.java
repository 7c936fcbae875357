package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

/**
 * Header for the Substitute Instance Change status management PRE LEVEL RIGHT CLICK MANAGEMENT
 *
 */
public class ChangeStatusCmdHeader extends DefaultCommandHeader {

    /**
     * @param selection
     * @return boolean
     */
    protected boolean getEnabledFlag(SubstituteInstanceTreeNode[] selection) {

        // exactly one node must be selected
        if ((selection == null) || (selection.length != 1))
            return false;

        // Check if default is agree
        boolean isEnabled = super.getEnabledFlag(selection);

        if (isEnabled) {
            XNode xNode = selection[0].getXNode();
            // Enabled when either lock pattern matches, (1, 2) or (0, 1); a null XNode is passed
            // on to checkLock unchanged.
            isEnabled = (SubstituteInstanceModel.checkLock(xNode, 1, 2) ||
                         SubstituteInstanceModel.checkLock(xNode, 0, 1));

        }

        // Any selection other than exactly one node has already returned false.
        return isEnabled;
    }
}
