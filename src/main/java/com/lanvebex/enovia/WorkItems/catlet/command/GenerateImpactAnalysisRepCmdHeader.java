package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

/**
 * <code>GenerateImpactAnalysisRepCmdHeader</code> updates the state of the 
 * generate impact analysis report menu item whenever there is a WI tree selection.
 */
public class GenerateImpactAnalysisRepCmdHeader extends TreeSelectionDependentHeader {
    /**
     * This method updates the state of the menu item.
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent ev) {
	// enabled and valid only for affected-object kinds of nodes
	 boolean enbl = false;
     // The selected node alone decides both the enabled and the valid state, so the item is never
     // enabled but invalid.
     enbl = Utilities.isaKindofAff(ev.getSelectedNode());
	  	
        setEnabled(enbl);
        setValid(enbl);
    }
}
