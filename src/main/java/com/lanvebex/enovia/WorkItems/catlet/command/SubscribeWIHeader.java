/*
 * Enables the subscribe command only when the selected tree node has type ENOVIA_AFLAction,
 * setting enabled and valid together on each selection event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class SubscribeWIHeader
        extends TreeSelectionDependentHeader
{

    public void wiTreeNodeSelected(WITreeSelectionEvent e)
    {

        boolean valid = false;

        if (e.getSelectedNode().getType().equals("ENOVIA_AFLAction"))
            valid = true;

        setEnabled(valid);
        setValid(valid);
    }

}
