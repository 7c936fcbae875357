/*
 * Command that, once started, does nothing but fire an UNSELECTED event about itself, so it ends
 * at once; its other lifecycle methods are empty.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

public class LaunchCatCommand extends Command
{
    public void initialize()
	{
    }

    public void start()
    {
	    fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED));
    }

    public void suspend()
	{
    }


    public void resume()
	{
	}


    public void stop()
	{
    }

    public void cleanup()
	{}
}
