package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Container;

/**
 * This class builds the command header for a make reusable command in the structure context.
 */
public class MakeComponentReusableCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
    /**
    *
    * To declare the instanceClassView sub view of the catlet.
    */
    private instanceClassView myView;

    /**
    *
    * To declare the ItemInstance model.
    */
    private ItemInstanceModel myModel;
    VpmApplicationCATlet cat;

    /**
     * Initialize the command header for a make reusable command in the structure context.
     */
    public MakeComponentReusableCommandHeader() {
        // Starts invalid, so the command stays unavailable until a qualifying selection event
        // arrives.
        setValid(false);
    }

    /**
     * Initialize catlet variables.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Kept so that cleanup() can clear it; the model and view are resolved once, here.
        cat = (VpmApplicationCATlet) getMasterCATlet();
        myModel = cat.getItemInstanceModel();
        myModel.addInstanceSelectedListener(this);
        myView = (instanceClassView) cat.getSubView(instanceClassView.class);
    }

    /**
     * Cleanup catlet variables.
     */
    public void cleanup() {
        // Requires setMasterCATlet() to have run; otherwise myModel is null at this point.
        myModel.removeInstanceSelectedListener(this);
        myModel = null;
        myView = null;
        cat = null;
        // The fields are cleared before the superclass cleanup runs.
        super.cleanup();
    }

    /**
     * Event Listener method.
     * If a selected item is not an unlocked VPMBOPartInstance the command is not valid.
     */
    public void InstanceSelected(InstanceSelectedEvent ev) {
        CellTree cells[];
        switch (ev.getType()) {
            case InstanceSelectedEvent.SELECTED :
                cells = ev.getCellsSelected();
                // A null cell array leaves the valid flag unchanged. An empty array also leaves it
                // unchanged, so the previous state persists.
                for (int i = 0; cells != null && i < cells.length; i++) {
                    // A null cell or a cell without an XNode invalidates the whole selection.
                    if (cells[i] == null || cells[i].getXNode() == null) {
                        setValid(false);
                        break;
                    }
                    // Valid only while every cell so far is an unlocked "VPMBOPartInstance"; the
                    // first other cell sets invalid and stops.
                    if (cells[i].getXNode().Type.equals("VPMBOPartInstance")
                    	&& checkLock(cells[i],0,1)){
                        setValid(true);
                    } else {
                        setValid(false);
                        break;
                    }

                }

                break;
            case InstanceSelectedEvent.UNSELECTED :
                // Type 2 invalidates regardless of the previous state.
                setValid(false);
                break;
        }
    }

    /**
     * Creates the command menu reference from the command header.
     * In this case nothing specific.
     * 
     * @param ctxMenu
     *            java.awt.Container
     */
    public CmdRep createCtxMenuRep(Container ctxMenu) {
       
        // Delegates unchanged to the superclass.
        return super.createCtxMenuRep(ctxMenu);
    }

}
