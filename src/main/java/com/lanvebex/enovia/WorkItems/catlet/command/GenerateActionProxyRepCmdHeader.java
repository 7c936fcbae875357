package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/**
 * <code>GenerateActionProxyRepCmdHeader</code> updates the state of the 
 * generate action proxy menu item whenever there is a WI tree selection.
 */
public class GenerateActionProxyRepCmdHeader extends TreeSelectionDependentHeader {
    /**
     * This method updates the state of the menu item.
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent ev) {
	//sets enbl and valid to be true
	boolean enbl = true;

        // This menu item is enabled and valid for any tree selection, whatever the node.
        setEnabled(enbl);
        setValid(enbl);
    }
}
