/*
 * Command that closes the master CATlet when started and then immediately fires UNSELECTED so it
 * ends at once. setView is overridden to ignore the view, so catletView stays null, and isValid
 * always returns true.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;

@SuppressWarnings("serial")
public class CloseWindow extends BasicInteractorCommand 
{

    public CloseWindow()
    {    }
    
    public void start() 
    {
        CommonSupport.closeCATlet(getMasterCATlet());
        // Fired after closing so listeners see the command end right away.
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
 
    public void setView(ViewInterface vi)
    {
    }
    
    public boolean isValid()
    {
        return true;
    }
}
