package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;

/**
 * <code>GraphSelectionDependentHeader</code> is a base class for commands and menu items
 * whose state depends on the graph selection.  Changes to the selection are signalled
 * via a <code>GraphNodeSelectedEvent</code>.
 */
abstract public class GraphSelectionDependentHeader extends CmdHeader
                                                  implements GraphNodeSelectedEventListener {
    /**
     * This method is over-ridden to add a <code>GraphNodeSelectedEventListener</code>.
     */
    public void setMasterCATlet(ICATlet catlet) {
        // The superclass must set the catlet first, because getGraphModel reads it.
        super.setMasterCATlet(catlet);
        getGraphModel().addGraphNodeSelectedEventListener(this);
    }

    /**
     * This method is over-ridden to remove the <code>GraphNodeSelectedEventListener</code>.
     */
    public void cleanup() {
        // This must match the listener added in setMasterCATlet, or the model keeps a reference to
        // this header.
        getGraphModel().removeGraphNodeSelectedEventListener(this);
    }

    /**
     * This is the sole method of the <code>GraphNodeSelectedEventListener</code> interface.
     * This method is left abstract for sub-class specialization.
     */
    public abstract void graphNodeSelected(GraphNodeSelectedEvent ev);

    /**
     * This is a protected convenience method for avoiding cumbersome
     * cast expressions to access the graph model.
     */
    protected final GraphModel getGraphModel() {
        // This assumes the master catlet is a WICATlet; any other catlet throws
        // ClassCastException.
        return ((WICATlet)getMasterCATlet()).getGraphModel();
    }
}
