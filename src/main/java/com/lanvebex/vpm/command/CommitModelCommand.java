/*
 * Commits the generic session in one step. start calls saveSession, reports failure by a message
 * or success in the status bar, and then deselects itself. The command has no models, and
 * initialize, stop and cleanup do nothing.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

/**
 * Command for commiting database objects .
 */
public class CommitModelCommand extends Command
{
	public CommitModelCommand()
	{

	}

	public void initialize() 
	{
		
	}

	public void start() 
	{
		if(!ENOVGenericSession.saveSession())
		{
			CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
		} 
		else 
		{
			String statusMsg = VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage");
			this.getMasterCATlet().displayStatusBarMessage(statusMsg); 	
		}
		this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
	}

	public void stop()
	{
	}

	public void cleanup()
	{
		
	}

	public void suspend() 
	{
		this.stop();
	}

	public void resume() 
	{
		// Resuming runs start again, so each resume attempts another commit.
		this.start();
	}
}
