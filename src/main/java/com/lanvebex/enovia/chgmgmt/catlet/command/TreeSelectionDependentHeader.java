/*
 * Base class for command headers whose enabled state follows the ECO tree selection: attaching to
 * a master catlet registers the header as a selection listener on that catlet's tree sub-model,
 * and cleanup removes it.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;

public abstract class TreeSelectionDependentHeader
extends
CmdHeader
implements ECOTreeSelectionEventListener {

    public void setMasterCATlet(ICATlet iCATlet) {
        // The super call must come first, because getECOTreeSubModel reaches the sub-model through
        // getMasterCATlet.
        super.setMasterCATlet(iCATlet);
        getECOTreeSubModel().addECOTreeSelectionEventListener(this);
    }

    public void cleanup() {
        getECOTreeSubModel().removeECOTreeSelectionEventListener(this);
    }
    
    /**
     * Looks up the tree sub-model by class name and casts the master catlet to ECOCATlet.
     */
    protected final ECOTreeSubModel getECOTreeSubModel() {
        return (ECOTreeSubModel) ((ECOCATlet) getMasterCATlet()).getSubModel(
                ECOTreeSubModel.class.getName());
    }
    
    public abstract void ecoTreeNodeSelected(ECOTreeSelectionEvent ecoTreeSelectionEvent);
}
