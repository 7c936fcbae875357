package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Class:COHeader
 * 
 * When the Product Tree is selected COHeader looks
 * if there is a DefaultProductClass is current.
 * If there is, then it enables the CO command if the productClass's node has
 * been configured. Otherwise, it disables it.
 */

public class COHeader extends ProductClassHeader {
    
    /**
     * Constructor.
     */
    public COHeader() {
        super();
    }

    /**
     * On attachment, the command is valid only when a default product class exists and already has
     * a CO.
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        
        if (defaultPC != null) {
            if (defaultPC.getCO() != null)
                setValid(true);
            else
                setValid(false);
        }
        else
            setValid(false);
    }

    /**
     * Only event type 104 enables the command. Every other node event disables it.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        if (event.getType() == VpmNodeEvent.CV_SELECTED)
            setValid(true);
        else
            setValid(false);
    }
}
