/*
 * One-shot command that flips the properties view of the product component CATlet: it reads
 * whether the view is visible, sets the properties card to the opposite state, and fires an
 * unselected event to end at once.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;

public class TogglePropertiesCommand extends Command
{
	public TogglePropertiesCommand()
	{
	}

    public void initialize()
    {
    }

    public void start()
    {
		boolean enabled = ((PCoCATlet)getMasterCATlet()).isPropertiesViewVisible();
		((PCoCATlet)getMasterCATlet()).setPropertiesCardVisible(!enabled);
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void cleanup()
    {
    }
}
