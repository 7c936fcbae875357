/*
 * One-shot command that moves the 3D view forward to the next viewpoint. start advances the view,
 * rechecks command validity, refreshes and fires a ViewpointChangedEvent with the new viewpoint.
 * isValid is false once no next viewpoint exists. setView must supply a CommonView before start or
 * isValid is called.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.view.View;

@SuppressWarnings("serial")
public class Next extends ViewpointCommand
 {

    public Next()
    {
        models = new Model[ 1 ];
        views = new ViewInterface[ 1 ];
    }
    
    public void initialize() { }
    
    public void start()
    {
        
        View view3D = ((CommonView)views[ 0 ]).getView3D();

        // Validity is rechecked only after moving, so a command such as Next can be disabled once
        // the last viewpoint is reached.
        view3D.forwardViewpoint();

        ((CommonView)views[ 0 ]).checkCommandsValidity();

        view3D.refresh();
       
        ViewpointChangedEvent e = new ViewpointChangedEvent( this, view3D.getViewpoint() );
        // The event carries the viewpoint after the move, read from the view.
        view3D.fireViewpointChangedEvent( e );
        
    }

    public void stop() { }
    
    public void cleanup() { }

    
    public void setView(ViewInterface vi)
    {
        views[ 0 ] = vi;
    }

    public void runCommand()
    {
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT) );
    }

    public boolean isValid()
    {
        // Reads views[0] without a check, so setView must have run first.
        boolean isLastNode = ((CommonView)views[ 0 ]).getView3D().noNextViewpoint();
        if (isLastNode)
        {
            return false;
        }
        return true;
    }
    
}
