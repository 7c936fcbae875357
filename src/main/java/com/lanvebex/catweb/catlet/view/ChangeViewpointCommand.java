/*
 * Applies viewpoints carried by ViewpointEvents to one CommonView. initialize subscribes through
 * Hookup and cleanup unsubscribes under the same listener name. Each event decodes and stores a
 * viewpoint and, if the event is meant for this master CATlet, fires a one-shot SELECTED command
 * event. start, when called, pushes the stored viewpoint into views[0], which setView must have
 * filled with a CommonView.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ViewpointEvent;
import com.lanvebex.catweb.base.event.ViewpointListener;
import com.lanvebex.catweb.visu.util.Viewpoint;

public class ChangeViewpointCommand extends ViewpointCommand implements ViewpointListener
{
    private Viewpoint viewpoint;

    public ChangeViewpointCommand()
    {
        // One-slot arrays: setView writes the single target view into views[0].
        views = new ViewInterface[1];
        models = new Model[1];
    }

    public void initialize()
    {
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.ViewpointListener");
    }

    public void start()
    {
        // Nothing is applied until a decodable viewpoint has been received.
        if(viewpoint == null)
            return;

        ((CommonView) views[0]).setViewpoint(viewpoint);
    }

    public void stop()
    {
    }

    public void cleanup()
    {
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.ViewpointListener");
    }

    public void setView(ViewInterface view)
    {
        views[0] = view;
    }

    public void runCommand()
    {
    }

    public void viewpointChanged(ViewpointEvent e)
    {
        // The decoded viewpoint is stored before the instance-name check, so an event for another
        // instance still replaces it.
        viewpoint = Viewpoint.decode(e.getViewpoint());
        if(viewpoint == null)
            return;
        String instanceName = e.getInstanceName();
        // An event with no instance name is treated as addressed to this CATlet.
        if((instanceName != null) && (instanceName.compareTo(getMasterCATletName()) != 0))
            return;

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT));
    }
}
