/*
 * Enables or disables the modify-lifecycle command according to the node selected in the lifecycle
 * tree. Setting the master CATlet registers the header as a tree event listener on the tree
 * submodel, and cleanup unregisters it. Each LCYCLE_SELECTED event recomputes flag from the
 * selected node, and setValidation copies flag into the valid and enabled states. Other event
 * types leave flag unchanged but still apply it again.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class ModifyLifecycleHeader extends CmdHeader implements LifecycleTreeEventListener
{
    
    /**
     * Result of the last LCYCLE_SELECTED event. It is false until one arrives, so the command
     * starts disabled.
     */
    private boolean flag = false;
    private Trace trace = Trace.getInstance("LifecycleCommand");
    
    public ModifyLifecycleHeader()
    {
    }
    
    /**
     * The superclass call comes first so getMasterCATlet is set for the lookup. A failed lookup is
     * only logged, and on a first call the command stays disabled.
     */
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        try
        {
            LifecycleTreeSubModel tree = getLifecycleTreeSubModel();
            tree.addLifecycleTreeEventListener(this);
        }
        catch (Exception ex)
        {
            EnovLogger.exception(this, ex, "cannot find class");
        
        }
        setValidation();
    }
    
    /**
     * Unregisters the listener added in setMasterCATlet, using the same lookup; failures are only
     * logged.
     */
    public void cleanup()
    {
        try
        {
            LifecycleTreeSubModel tree = getLifecycleTreeSubModel();
            tree.removeLifecycleTreeEventListener(this);
        }
        catch (Exception ex)
        {
            EnovLogger.exception(this, ex, "cannot find class");
        }
    }
    
    /**
     * Method to decide whether the component (ModifyLifecycle) should be enable/disable.
     */
    private void setValidation()
    {

        // Valid and enabled are always set to the same value, driven only by flag.
        if (flag)
        {
            System.out.println("***ModifyLifecycle command is available");
            setValid(true);
            setEnabled(true);
        }
        else
        {
            System.out.println("***modifyLifecycle command is not available");
            setValid(false);
            setEnabled(false);
        }
    }
    
    public void lifecycleTreeActionPerformed(LifecycleTreeEvent event)
    {
        switch (event.getType())
        {
        
        // Only the first entry of the selection is read, so when several nodes are selected the
        // first one decides flag through its isModifiable2 result.
        case LifecycleTreeEvent.LCYCLE_SELECTED :
            LifecycleNode node = (LifecycleNode)event.getSelections()[0];
            if (node.isModifiable2())
            {
                System.out.println("***Status is Define, command should be enabled");
                flag = true;
            }
            else
            {
                System.out.println("***Status is not Define, command should be disable");
                flag = false;
            }
            break;
        }
        setValidation();
    }

    /**
     * Finds the tree submodel by its Class. It throws if the class cannot be loaded, and the cast
     * throws ClassCastException if the master CATlet is not a LifecycleCATlet.
     */
    private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception
    {
        Class submodclass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
        return (LifecycleTreeSubModel)((LifecycleCATlet)this.getMasterCATlet()).getSubModel(submodclass);
    }
    }
