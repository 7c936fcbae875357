/*
 * Keeps the save command valid and enabled only while the lifecycle model reports a dirty graph.
 * When the master CATlet is set, the header registers as a lifecycle tree listener on both the
 * tree submodel and the lifecycle model, then applies its starting state. Each tree event re-reads
 * hasDirtyGraph into flag and calls setValidation, which sets valid and enabled together to match
 * flag. cleanup unregisters the header from the tree submodel.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class SaveCommandHeader extends CmdHeader
    implements LifecycleTreeEventListener
{

    /**
     * The last known dirty state starts false, so the command stays disabled until a tree event
     * reports a dirty graph.
     */
    private boolean flag;

    public SaveCommandHeader()
    {
        flag = false;
    }

    public void setMasterCATlet(ICATlet icatlet)
    {
        super.setMasterCATlet(icatlet);
        try
        {
            // Both registrations share one try, so if the submodel lookup throws, the model
            // registration is skipped too and the failure is only logged.
            getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
            ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel().addLifecycleTreeEventListener(this);
        }
        catch(Exception ex)
        {
              EnovLogger.exception(this, ex, "cannot find class");
        }
        // This call sits outside the try, so the command's state is set even when registration
        // fails.
        setValidation();
    }

    public void cleanup()
    {
        try
        {
            getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
        }
        catch(Exception ex)
        {
              EnovLogger.exception(this, ex, "cannot find class");
        }
    }

    private void setValidation()
    {
        System.out.println("validating set name command");
        if(flag)
        {
            System.out.println("Save command is available");
            setValid(true);
            setEnabled(true);
        } else
        {
            System.out.println("Save command is not available");
            setValid(false);
            setEnabled(false);
        }
    }

    public void lifecycleTreeActionPerformed(LifecycleTreeEvent lifecycletreeevent)
    {
        System.out.println("\n\n\n\n\n caught lifecycle tree selected event");
        // The event's content is not examined, and any tree event triggers a fresh check of the
        // whole model.
        if(((LifecycleCATlet)getMasterCATlet()).getLifecycleModel().hasDirtyGraph())
        {
            System.out.println("graph is modifyable, command should be enable");
            flag = true;
        } else
        {
            System.out.println("no dirty graphs, command should be disable");
            flag = false;
        }
        setValidation();
    }

    private LifecycleTreeSubModel getLifecycleTreeSubModel()
        throws Exception
    {
        // The submodel is found by loading its class by name, and a class-loading failure or a
        // failed cast reaches callers as Exception.
        String s = "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel";
        Class class1 = Class.forName(s);
        return (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(class1);
    }
}
