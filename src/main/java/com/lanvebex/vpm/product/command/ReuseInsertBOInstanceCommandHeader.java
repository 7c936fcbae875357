/*
 * Keeps the reuse-insert command enabled or disabled as the instance selection changes.
 * setMasterCATlet takes the application CATlet, its item instance model and its instance view, and
 * registers as the model's selection listener; cleanup undoes that. Each selection event runs
 * InstanceSelected, which sets validity from three things: the current action, its pending
 * modifications and the type of the first selected cell. startCommand then uses that flag, and it
 * suspends certain active insert commands before the command starts.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Vector;

/**
 * <b>Role:</b> Tells the CommandSelector when the command is available. <br>
 * The right time is when the product root class or a configured part instance is selected.
 */
public class ReuseInsertBOInstanceCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    /**
     * Set in setMasterCATlet and set back to null in cleanup, so they hold values only between
     * those two calls.
     */
    private instanceClassView myView;
    private ItemInstanceModel myModel;
    VpmApplicationCATlet cat;
    /**
     * Once true, InstanceSelected stops checking the action's modification list on later events.
     */
    boolean productDeleted;

    /**
     * Constructor<br>
     */
    public ReuseInsertBOInstanceCommandHeader() {
        // The command stays disabled until a selection event proves it usable.
        this.setValid(false);
        productDeleted = false;
    }

    /**
     * <b>Role:</b> Initializes Command internals.<br>
     * @param masterCATlet
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        // The cast assumes the master is a VpmApplicationCATlet, and InstanceSelected reads cat,
        // so this method must run before any selection event arrives.
        cat = (VpmApplicationCATlet)this.getMasterCATlet();
        myModel = cat.getItemInstanceModel();
        myModel.addInstanceSelectedListener(this);
        myView = (instanceClassView) cat.getSubView(instanceClassView.class);
    }

    /**
     * <b>Role:</b> cleanup Command internals.
     */
    public void cleanup() {
        // The listener is removed before myModel is nulled; in the reverse order this call would
        // throw a NullPointerException.
        myModel.removeInstanceSelectedListener(this);
        myView = null;
        myModel = null;
        cat = null;
        super.cleanup();
    }

    /**
     * Updates the availability of the command when the instance selection changes.
     */
    public void InstanceSelected(InstanceSelectedEvent event) {
        XNode selectedRootClass = null;
        // A null action means no product is open, so the command is disabled whatever the
        // selection.
        final String action = cat.getCurrentAction();
        if(action == null) {
            /* no current product */
            this.setValid(false);
            return; 
        }
        // An empty or null modification list for the action marks the product as deleted and
        // disables the command.
        if(!productDeleted) {
            final Vector msgWarning = cat.getModifsForAction(action);
            if((msgWarning == null) || (msgWarning.size() == 0)) {
                /* the product has been deleted */
                this.setValid(false);
                productDeleted = true;
                return;
            }
        }
        switch (event.getType()) {
            case InstanceSelectedEvent.SELECTED: {
                final CellTree[] cells = event.getCellsSelected();
                // Only the first selected cell decides validity, even when several cells are
                // selected.
                final int index = 0;
                // With no selected cells the branch does nothing, so validity keeps its previous
                // value.
                if (cells == null || index >= cells.length) {
                } else if (cells[index] == null || cells[index].getXNode() == null) {
                    this.setValid(false);
                } else if (cells[index].getXNode().Type.equals("ENOVIA_VPMProductRootClass") &&
                           cat.getCurrentProductRootClass().getCO()!=null) {
                    // A product root class is accepted once the current root class has a non-null
                    // CO, with no lock checks.
                    this.setValid(true);
                } else if (cells[index].getXNode().Type.equals("VPMBOPartInstance")&&
                           cat.getCurrentProductRootClass().getCO()!=null &&
                           checkLock(cells[index], 0, 1) && 
                           checkLock(cells[index], 1, 2)) {
                    // if the part instance is not configured,
                    // the command is not valid
                    XNode currentXNode = cells[index].getXNode();
                    boolean configured=true;
                    // configured defaults to true, so a part instance with no nodes, or without a
                    // V512_IsConfigured attribute, counts as configured.
                    if (currentXNode.Nodes.length > 0){
                        Node nodeAttribute=currentXNode.Nodes[0];                        
                        ProductAttribute [] attrList = nodeAttribute.AttributeList;                        
                        for (int j = 0; j < attrList.length; j++) {                            
                            if( attrList[j].Name.equals("V512_IsConfigured")){
                                // Boolean(String) gives true only for "true" in any letter case,
                                // so "1", "yes" or null mean not configured; if the attribute
                                // occurs twice, the last one wins.
                                configured=new Boolean(VpmUtilities.convertAnyToString(attrList[j].Value)).booleanValue();
                            }                            
                        }
                    }                    
                    if(!configured) {
                        this.setValid(false);
                    } 
                    else this.setValid(true);
                } else {
                    this.setValid(false);
                }
                break;
            }
            // Any other event type leaves validity unchanged.
            case InstanceSelectedEvent.UNSELECTED:
                this.setValid(false);
                break;
            default:
        }
    }

    // *********************************************
    // * Command Header Part!
    // *********************************************
    
    /*
     * (non-Javadoc)
     * @see
     * com.lanvebex.catweb.base.catlet.command.CommandHeader#startCommand
     * ()
     */
    public void startCommand() {
        
        // A disabled command returns here and is never started.
        if(this.isValid() == false) {
            return;
        }
        Command activeCommand = ((VpmApplicationCATlet) this
                .getMasterCATlet()).getCommandSelector().getActiveCommand();
        
        if(activeCommand!=null){
            // The exact class name is compared, so subclasses of these two commands are not
            // suspended.
            if (activeCommand.getClass().getName().equals("com.lanvebex.vpm.product.command.InsertDocumentsCommand")){
                ((InsertDocumentsCommand)activeCommand).suspendOnRequest();            
            }
            if (activeCommand.getClass().getName().equals("com.lanvebex.vpm.product.command.InsertBOInstanceCommand")){
                ((InsertBOInstanceCommand)activeCommand).suspendOnRequest();            
            }
        }
        
        
        // The superclass starts the command only after any matching active insert command has been
        // asked to suspend.
        super.startCommand();
    }
}
