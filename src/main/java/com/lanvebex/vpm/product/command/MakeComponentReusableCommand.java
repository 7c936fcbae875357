package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * This class is to create a command that allow the user to make Components Reusable.
 */
public class MakeComponentReusableCommand extends DefaultCommand {

    /**
     * Set only in initialize(), so start() requires initialize() to have run first.
     */
    private VpmApplicationCATlet catlet;
    private ItemInstanceModel model;

    /**
     * Initialize.
     */
    public void initialize() {
        catlet = (VpmApplicationCATlet) getMasterCATlet();
        model = catlet.getItemInstanceModel();
    }

    /**
     * Cleanup.
     */
    public void cleanup() {

        super.cleanup();
    }

    /**
     * User has selected the command (maybe through menu or toolbar); act by making the selected components reusable.
     */
    public void start() {

        // Each showWaitingCursor call here is paired with the hideWaitingCursor call at the end of
        // start().
        CommonSupport.showWaitingCursor();

        CellTree[] elements = model.getCurrentSelection();

        // A null selection skips the model call, but the command still ends normally.
        if (elements != null) {
            // One XNode per selected cell, in selection order.
            XNode[] xnodes = new XNode[elements.length];
            for (int i = 0; i < elements.length; i++)
                xnodes[i] = elements[i].getXNode();

            model.MakeComponentReusable(xnodes);
        }

        // Event type 1 ends the command whether or not anything was made reusable.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

        CommonSupport.hideWaitingCursor();
    }

}
