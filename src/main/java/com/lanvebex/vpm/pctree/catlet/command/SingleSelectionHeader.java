/*
 * Decides when its command is valid from product-class tree events, and creates and starts that
 * command on demand. Validity is first set from the inherited defaultPC when the master CATlet is
 * attached. After that, productClassActionPerformed changes it on each tree event. A NODE_DELETED
 * event runs startMe when isEnabled allows. startMe builds the command from commandClass once,
 * wires it to the master CATlet, viewer and listeners, and reuses it on later runs.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class SingleSelectionHeader extends ProductClassHeader {

    /**
     * The defaultPC check must follow the super call, because validity is read only after the
     * superclass has taken the CATlet.
     */
    public void setMasterCATlet(ICATlet aMasterCATlet) {
        super.setMasterCATlet(aMasterCATlet);
        if (defaultPC != null){
            this.setValid(true);
        }else{
            this.setValid(false);
        }
    }

    public void productClassActionPerformed(VpmNodeEvent event) {
        // Selection of a PRC, PC, CV, CH, PS or PT node makes the header valid. Unselection and
        // any other event type make it invalid.
        switch(event.getType()) {
            // click on a node: start the command when allowed
            case VpmNodeEvent.NODE_DELETED:{
                if (this.isEnabled()){
                    startMe();
                }
                else{
                    System.out.println("The command is not valid");
                }
                break;
            }
            case VpmNodeEvent.NODE_UNSELECTED:{
                setValid(false);
                break;
            }
            case VpmNodeEvent.PRC_SELECTED:
            case VpmNodeEvent.PC_SELECTED:
            case VpmNodeEvent.CV_SELECTED:
            case VpmNodeEvent.CH_SELECTED:
            case VpmNodeEvent.PS_SELECTED:
            case VpmNodeEvent.PT_SELECTED:{
                setValid(true);
                break;
            }
            default:{
                setValid(false);
            }
        }
    }

    /**
     * If commandClass is null or cannot be instantiated, the method returns without starting
     * anything, and the next call tries to create the command again. Once created, the command is
     * kept, so later calls only restart it.
     */
    public void startMe(){
        if (command == null){
            if (commandClass != null){
                try{
                    command = (Command)commandClass.newInstance();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (command == null) return;
            PCEditorCATlet pcEditorCATlet = (PCEditorCATlet) getMasterCATlet();
            command.setMasterCATlet(pcEditorCATlet);
            command.setMasterViewer(getMasterViewer());
            command.addPropertyChangeListener(this);
            // Command events go to the master CATlet's command selector when a master exists,
            // otherwise to this header's own selector.
            if (getMasterCATlet() != null){
                command.addCommandListener(getMasterCATlet().getCommandSelector());
            }
            else{
                command.addCommandListener(getCommandSelector());
            }
            command.initialize();
        }
        super.startCommand();
    }

    /**
     * The master CATlet must be set and be a PCEditorCATlet. With no current selection the
     * inherited rule decides alone; otherwise the selected XNode's product spec must also be
     * editable.
     */
    public boolean isEnabled() {

        PCEditorCATlet pcCatlet = (PCEditorCATlet)getMasterCATlet();
        if ( pcCatlet.getCurrentSelection() == null){
            return super.isEnabled();
        }
        else{
            return PCModel.IsProdSpecEditable(pcCatlet.getCurrentSelection().getXNode()) &&
                   super.isEnabled();
        }
    }
}
