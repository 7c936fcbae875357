/*
 * Base for command headers that react to ECR tree selection. Setting the catlet registers the
 * header with the tree sub-model, which then calls wiTreeNodeSelected on each selection. cleanup
 * removes that registration.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

/**
 * Command header whose state follows the selection in the ECR tree.
 */
public abstract class TreeSelectionDependentHeader extends CmdHeader
    implements ECRTreeSelectionEventListener
{

    public TreeSelectionDependentHeader()
    {
    }

    /**
     * Registers for tree selection as soon as the catlet is set, because the sub-model can only be
     * reached through it.
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        getECRTreeSubModel().addECRTreeSelectionEventListener(this);
    }

    /**
     * Must be called to unregister, or the sub-model keeps a reference to this header.
     */
    public void cleanup(){
    	getECRTreeSubModel().removeECRTreeSelectionEventListener(this);
    }

    protected final ECRTreeSubModel getECRTreeSubModel()
    {
        // Looked up by class name through the master catlet on every call. The catlet must be an
        // ECRCATlet, or the cast throws ClassCastException.
        return (ECRTreeSubModel)((ECRCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
    }

    /**
     * The node in the event may be null.
     */
    public abstract void wiTreeNodeSelected(ECRTreeSelectionEvent ecrtreeselectionevent);
}
