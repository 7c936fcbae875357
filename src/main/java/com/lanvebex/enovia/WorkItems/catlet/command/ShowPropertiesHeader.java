/*
 * Enables the show-properties command only when the selected tree node has type ENOVIA_AFLAction.
 * It sets enabled and valid together on each selection event and dumps the selected node every
 * time.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class ShowPropertiesHeader
        extends TreeSelectionDependentHeader
{

    public void wiTreeNodeSelected(WITreeSelectionEvent e)
    {
        boolean valid = false;

        if (e.getSelectedNode().getType().equals("ENOVIA_AFLAction"))
            valid = true;

        e.getSelectedNode().dump();

        setEnabled(valid);
        setValid(valid);
    }
}
