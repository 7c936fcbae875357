package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.substituteinstance.command.DefaultCommandHeader;

/**
 * Header of Advanced Clash Analysis command.
 */
public class AdvancedClashAnalysisCmdHeader extends DefaultCommandHeader {
    /**
     * Specifies the enabled/disabled state in the substitute tree.
     * Enabled if the selection is not empty and is not the root alone.
     *
     * @param treeNodes
     *            the array of treenodes.
     */
    protected boolean getEnabledFlag(SubstituteInstanceTreeNode[] treeNodes) {

        // A null or empty selection keeps the command disabled.
        if (treeNodes == null || treeNodes.length == 0)
            return false;

        // The root on its own is rejected, but the root together with other nodes is accepted.
        if (treeNodes.length == 1 && treeNodes[0] != null &&
            treeNodes[0].isRoot())
            return false;

        return true;
    }
}
