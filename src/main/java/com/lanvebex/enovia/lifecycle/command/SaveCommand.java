/*
 * Runs the save action of the lifecycle editor. initialize fills the single model slot and looks
 * up the tree submodel and the gate view from the master CATlet, and start depends on all three,
 * so initialize must run first. start ends any table edit in the gate view, asks the lifecycle
 * model to save, and shows a success or failure message in the status bar. On success it also
 * re-expands the tree list and clears the model's modify flag. Each start ends by firing an
 * UNSELECTED command event, and a stopCommand property change fires the same event.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class SaveCommand extends Command {

    /**
     * These status texts are read once from the lifecycle resource bundle when the class loads,
     * and start shows one of them after each save attempt.
     */
    private static String saveSucessfull = EnoviaLanguage.LifecycleRB
            .getString("saveSucessfull");
    private static String saveFailed = EnoviaLanguage.LifecycleRB
            .getString("saveFailed");
    protected LifecycleTreeSubModel submodel_;
    protected LifecycleGateView subview_;
    private Trace trace;

    public SaveCommand()
    {
        trace = Trace.getInstance("LifecycleCommand");
        // Sizes the inherited models and views arrays to one slot each, and initialize fills
        // models[0].
        Model amodel[] = new Model[1];
        models = amodel;
        ViewInterface aviewinterface[] = new ViewInterface[1];
        views = aviewinterface;
    }

    public void initialize()
    {
        // This assignment sits outside the try, so the model slot is filled even when a later
        // submodel or view lookup fails.
        models[0] = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel();
        String s = null;
        LifecycleTreeSubModel lifecycletreesubmodel = null;
        try
        {
            // The submodel and view are looked up by Class objects loaded from fully qualified
            // names. A missing class or a failed cast is only logged, and any field not yet
            // assigned stays null.
            s = "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel";
            Class class1 = Class.forName(s);
            lifecycletreesubmodel = (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(class1);
            submodel_ = lifecycletreesubmodel;
            s = "com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView";
            class1 = Class.forName(s);
            subview_ = (LifecycleGateView)((LifecycleCATlet)getMasterCATlet()).getSubView(class1);
        }
        catch(Exception exception)
        {
              EnovLogger.exception(this, exception, "Exception while processing initialize");
        }
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void start()
    {
        boolean flag = false;
        // Any cell edit in the gate table ends first, so a value still being typed reaches the
        // model before it is saved.
        subview_.stopTableEdit();
        flag = ((LifecycleModel)models[0]).save();
        String s = saveSucessfull;
        if(!flag)
            s = saveFailed;
        ((LifecycleCATlet)getMasterCATlet()).displayStatusBarMessage(s);
        // Only a successful save re-expands the tree list and clears the modify flag, so after a
        // failure the model stays marked as modified.
        if(flag)
        {
            submodel_.expandList();
            ((LifecycleModel)models[0]).setModifyFlag(false);
            System.out.println("*****After SAVE. Flag is set to FALSE");
        }
        // This event fires on both outcomes, so the command is deselected once the save attempt
        // ends.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Only the stopCommand property is acted on, and every other property change is ignored.
        if(propertychangeevent.getPropertyName().equals("stopCommand"))
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void stateChanged(ChangeEvent changeevent)
    {
    }

    /**
     * This always reports valid; whether save is offered is decided by SaveCommandHeader, which
     * enables itself only while a dirty graph exists.
     */
    public boolean isValid()
    {
        return true;
    }

    public void cleanup()
    {
    }
}
