/*
 * Marks the filter-part command as available once instances have been shown in a view. The header
 * starts invalid and registers with the item instance model when it gets its master CATlet.
 * Display, add or expand-all instance events make it valid, and cleanup unregisters it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;

/***********************************************************************
 *                   
 * Header for FilterPartCommand                        
 *                   
 */                    

public class FilterPartCommandHeader extends CmdHeader implements InstanceEventListener
{

    public FilterPartCommandHeader() {
        super();
        // Starts invalid, so the command is not available until a qualifying instance event
        // arrives.
        setValid(false);
    }

    public void setMasterCATlet( ICATlet masterCATlet ) {
        // The listener can only be added once the master CATlet is known, and the cast requires it
        // to be a VpmApplicationCATlet; cleanup removes the same listener.
        super.setMasterCATlet(masterCATlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    }

    public void cleanup() {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
    }


    public void InstancePerformed(InstanceEvent instEvt)
    {
        // These instance event types make the command available
        switch (instEvt.getType()) {
        // Any of these three event types makes the header valid. No code in this class sets it
        // invalid again, and other event types leave it as it is.
        case InstanceEvent.DISPLAY_XNODE_IN_VIEW :
        case InstanceEvent.ADD_XNODE_IN_VIEW :
        case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW :
            setValid(true);
            break;
        default:
            break;
        }
    }
}
