package com.lanvebex.catweb.local3D.view;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.visu.interactor.ZoomWindow;
import com.lanvebex.catweb.visu.view.Interactor;

import java.util.Enumeration;

/**
 * One-shot command tied to a single view and model slot. Before start runs, setView must be given
 * a LocalView3D. start then switches every ZoomWindow interactor of that view into immediate mode.
 * runCommand only announces the selection through a command event.
 */
public class LookAtCommand extends ViewpointCommand
{
    public LookAtCommand()
    {
        views =  new ViewInterface[1];
        models = new Model[1];
        setStartingLabel(ViewerLanguage.getMessagesString("LookAtLabel"));
    }

    public void start()
    {
        // A null views[0] throws NullPointerException here, and any other view type fails the
        // cast.
        Enumeration enumeration = ((LocalView3D)views[0]).getView3D().getInteractorList().elements();
        while (enumeration.hasMoreElements())
        {
            Interactor interactor = (Interactor) enumeration.nextElement();
            if (interactor instanceof ZoomWindow)
                ((ZoomWindow)interactor).setImmediateMode();
        }
    }

    public void initialize() {}
    public void stop() {}
    public void cleanup() {}

    public void setView(ViewInterface v)
    {
        views[0] = v;
    }

    public void runCommand()
    {
        // This object is passed as both source and command, with a SELECTED, ONESHOT event.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, 
        CommandEvent.ONESHOT));
    }
}
