package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * <B>Description</B>: Command Header of AddCHCommand
 * 
 * This CommandHeader inherits all the behavior from ProductClassHeader.
 * It mainly consists in implementing the abstract method declared in
 * ProductClassHeader.
 *
 * @see AddCHCommand
 */
public class AddCHCommandHeader extends ProductClassHeader 
{
    /**
     * <B>Description</B>:
     * PropertyChange method thrown from a productClass object.
     * 
     * @see     com.lanvebex.vpm.product.catlet.model.object.productClass
     */
    public void productClassActionPerformed(VpmNodeEvent pce) 
    {
        // Event type 102 is the only one that can enable this command. Any other event disables
        // it.
        switch(pce.getType()) 
        {
            case VpmNodeEvent.PRC_SELECTED :
                // Only valid for a configured product class
                setValid(((productClass) pce.getVpmNode()).isConfigured());
                break;
            
            default : 
                setValid(false);
                break;
        }
    }
}
