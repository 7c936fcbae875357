/*
 * Controls when the transfer command is offered in the product-class tree. Attaching the master
 * CATlet makes it visible and sets validity from the default node's type. Tree events make it
 * valid for product class and product root class selections. When the ENOVIA_R16TransferPS
 * parameter is TRUE, it is also valid for an editable product specification. isEnabled further
 * requires an editable selection whenever one exists.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Transfer command header
 */

public class TransferCommandHeader extends ProductClassHeader {

    /**
     * true when the "ENOVIA_R16TransferPS" parameter is set to TRUE
     */
    private static boolean ENOVIAR16_TRANSFERPS = 
             (CommonSupport.getParameter("ENOVIA_R16TransferPS") != null && CommonSupport.getParameter("ENOVIA_R16TransferPS").equalsIgnoreCase("TRUE"));
  

    public void setMasterCATlet(ICATlet aMasterCATlet) {
        super.setMasterCATlet(aMasterCATlet);
        this.setVisible(true);
        // Valid only when the default node is a product specification; a missing default node or
        // any other type leaves it invalid.
        if (defaultPC != null){
            final String type = defaultPC.getNode().Type;
                if (type.equals("ENOVIA_VPMProductSpecification") || type.equals("ENOVIA_VPMProductSpecification")) {
                    this.setValid(true);
                }
                else {
                    this.setValid(false);
                }
        }else{
            this.setValid(false);
        }
    }

    /**
    * Handler for product class tree events
    * @param evt The product class node event
    * @see com.lanvebex.vpm.product.catlet.event.VpmNodeEvent
    */
    public void productClassActionPerformed(VpmNodeEvent evt) {
        productClass pc = null;
        // Validity is cleared first, so every event starts from invalid. The PC or PRC result set
        // next is final when the parameter is off, because the method then returns before the
        // switch.
        this.setValid(false);
        if (evt.getType() == VpmNodeEvent.PC_SELECTED || evt.getType() == VpmNodeEvent.PRC_SELECTED) {
            setValid(true);
        }
        // valid only if it is a PS on an prodspec editable 
        // TODO : need to check the rights
    if (! ENOVIAR16_TRANSFERPS) {
            return;
    }
        // With the parameter on, PC and PRC keep the validity set above. A PS selection is valid
        // only with a node in the event and an editable current selection. Any other type is
        // invalid.
        switch(evt.getType()){
            case VpmNodeEvent.PRC_SELECTED:
            case VpmNodeEvent.PC_SELECTED:{
                break;
            }
            case VpmNodeEvent.PS_SELECTED :{
                
                // Editability is checked on the CATlet's current selection, not on the event node,
                // so a selection must exist when a PS event arrives.
                PCEditorCATlet masterCATlet = (PCEditorCATlet)this.getMasterCATlet();
                pc = (productClass)evt.getVpmNode();
                if ( (pc != null) && 
                    (PCModel.IsProdSpecEditable(masterCATlet.getCurrentSelection().getXNode()) ) 
                ){
                    this.setValid(true);
                }
                else{
                    this.setValid(false);
                }
                break;
            }
                
            default:{
                this.setValid(false);
            }
        
        }
    }

    /**
     * The master CATlet must be a PCEditorCATlet. With no current selection the inherited rule
     * decides; otherwise the selected node's product spec must also be editable.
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
