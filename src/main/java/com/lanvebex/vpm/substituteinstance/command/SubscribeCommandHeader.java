package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

public class SubscribeCommandHeader extends DefaultCommandHeader
{
    /**
     * Returns the enabled flag for the subscription command.
     * 
     * @param iSelectedNodes the selected nodes
     * @return the enabled flag for the subscription command (TRUE means that the command is enabled).
     */
    protected boolean getEnabledFlag(SubstituteInstanceTreeNode[] iSelectedNodes)
    {
        // The command is enabled only when the parent check passes and exactly one node is
        // selected, which matches the single-node use in SubscribeCommand.
        if (super.getEnabledFlag(iSelectedNodes) && iSelectedNodes != null && iSelectedNodes.length == 1 )
        {
            return true;
        }
        return false;
    }
}
