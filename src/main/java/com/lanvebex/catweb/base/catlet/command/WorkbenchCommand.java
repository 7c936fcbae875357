package com.lanvebex.catweb.base.catlet.command;

/**
 * A command with no behaviour of its own, used for workbenches.
 */
public class WorkbenchCommand extends Command 
{

	public void initialize() 
	{
	}
	
	public void start()
    {
    }


    public void stop()
    {
    }
    
    
	public void cleanup()
	{
	}
	
	
}
