/*
 * Base class for command headers that react to tree selection. Setting the master CATlet registers
 * the header as a listener on the tree sub-model, and cleanup removes it. Subclasses decide
 * enabled and valid state in wiTreeNodeSelected.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

public abstract class TreeSelectionDependentHeader extends CmdHeader
    implements WITreeSelectionEventListener
{

    public TreeSelectionDependentHeader()
    {
    }

    public void setMasterCATlet(ICATlet catlet)
    {
        // The superclass call must come first, since getWITreeSubModel reaches the sub-model
        // through the master CATlet.
        super.setMasterCATlet(catlet);
        getWITreeSubModel().addWITreeSelectionEventListener(this);
    }
    
    public void cleanup(){
    	// Needs the same master CATlet as at registration so the listener is removed from the same
    	// sub-model.
    	getWITreeSubModel().removeWITreeSelectionEventListener(this);
    }

    protected final WITreeSubModel getWITreeSubModel()
    {
        // The sub-model is looked up by its class-name key on each call rather than cached.
        return (WITreeSubModel)((WICATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    }

    public abstract void wiTreeNodeSelected(WITreeSelectionEvent witreeselectionevent);
}
