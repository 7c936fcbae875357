package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

/**
 * Command Header for the Substitute Instance "copy" action
 */
public class CopyCommandHeader extends DefaultCommandHeader {

    /**
     * Get the selection to set the enable flag. Return true when the enable flag is OK
     * @param SubstituteInstanceTreeNode[] the current selection
     * @return boolean true if selection is correct
     */
    protected boolean getEnabledFlag(SubstituteInstanceTreeNode[] selection) {

        SubstituteInstanceTreeNode selectedNode = null;
        boolean enableFlag = super.getEnabledFlag(selection);

        // Enabled only if the default check passes and the first node is non-null; other entries
        // are not checked.
        if ((enableFlag) && (selection != null) && (selection.length > 0))
            selectedNode = selection[0];

        return (selectedNode != null);
    }

}
