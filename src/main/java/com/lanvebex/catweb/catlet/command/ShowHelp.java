/*
 * Help command. Starting it shows the CATlet help and then immediately fires an UNSELECTED command
 * event, so it acts as a one-shot button. The other lifecycle methods do nothing.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * Show help
 */
public class ShowHelp
    extends Command
{

    /**
     * Initialize
     */
    public void initialize()
    {				
    }
	
    /**
     * Start
     */
    public void start()
    {
	CommonSupport.showCATletHelp();
  	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
	
    /**
     * Stop
     */
    public void stop()
    {
    }
	
    /**
     * CleanUp
     */
    public void cleanup()
    {
    }

    /**
     * Set the view
     */
    public void setView(ViewInterface view)
    {
    }
	
    /**
     * @returns true is valid, else false
     */
    public boolean isValid()
    {
	// No state is checked, so the command is valid whether or not a view was set.
	return true;
    }
}
