/*
 * Enables or disables the delete-state command according to the selection in the graphical
 * lifecycle view. When the master CATlet is set, the header registers itself as a selection
 * listener on the graphical submodel, and cleanup removes it. Each selection event recomputes
 * flag, and setValidation copies flag into both the valid and the enabled state. Until the first
 * event arrives flag is false, so the command starts disabled.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class DeleteStateHeader extends CmdHeader implements LifecycleComponentSelectionEventListener 
{

    /**
     * True only after the latest event selected a state and its graph modification type was not 3.
     */
    private boolean flag = false;
    private Trace trace = Trace.getInstance("LifecycleCommand");

    public DeleteStateHeader()
    {
    }

    /**
     * The superclass call comes first because the submodel lookup goes through getMasterCATlet. A
     * failed lookup is only logged and validation still runs, which on a first call leaves the
     * command disabled.
     */
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        try
        {
            LifecycleGraphicalSubModel graphModel = getLifecycleGraphicalSubModel();
            graphModel.addLifecycleComponentSelectionEventListener(this);
        }
        catch (Exception ex)
        {
            EnovLogger.exception(this, ex, "cannot find class");
        }
        setValidation();
    }
    
    /**
     * Removes the listener added in setMasterCATlet, using the same lookup; failures are only
     * logged.
     */
    public void cleanup()
    {
        try
        {
            LifecycleGraphicalSubModel graphModel = getLifecycleGraphicalSubModel();
            graphModel.removeLifecycleComponentSelectionEventListener(this);
        }
        catch (Exception ex)
        {
            EnovLogger.exception(this, ex, "cannot find class");
        }
    }

    /**
     * Method to decide whether the component (DeleteState) should be enable/disable.
     */
    private void setValidation()
    {
        trace.println("validating AddState command", 150);
        
        // Valid and enabled are always set to the same value, driven only by flag.
        if (flag)
        {
            trace.println("AddState command is available", 100);
            setValid(true);
            setEnabled(true);
        }
        else
        {
        	trace.println("AddState command is not available", 100);
            setValid(false);
            setEnabled(false);
        }
    }

    /**
     * Any event type other than STATE_SELECTED disables the command. A state selection enables it
     * unless the graph modification type is 3.
     */
    public void lifecycleComponentSelected(LifecycleComponentEvent event)
    {
        if (event.getType() == LifecycleComponentEvent.STATE_SELECTED)
        {
            if (event.getGraphModificationType() != 3)
            {
				System.out.println("Graph is editable. Delete State is enabled");
                flag = true; 
            }
            else
            {
				System.out.println("Graph is not editable. Delete State is disabled");
                flag = false;
            }
        }
        else
        {
			System.out.println("State is not selected. Delete State is disabled");
            flag = false; 
        }
        setValidation();
    }

    /**
     * Finds the graphical submodel by its Class. It throws if the class cannot be loaded, and the
     * cast throws ClassCastException if the master CATlet is not a LifecycleCATlet.
     */
    private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel() throws Exception
    {
        Class submodclass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
        return (LifecycleGraphicalSubModel)((LifecycleCATlet)this.getMasterCATlet()).getSubModel(submodclass);
    }

}
