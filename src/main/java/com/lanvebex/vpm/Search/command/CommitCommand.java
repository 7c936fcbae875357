/*
 * Saves the generic session when the command starts and reports success or failure in the master
 * CATlet's status bar. It then fires an UNSELECTED command event so the workbench treats the
 * command as completed. The lifecycle hooks other than start do nothing.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

public class CommitCommand  extends  Command
{

	public void initialize()
	{
	}

	public void start() 
	{
		CommonSupport.showWaitingCursor();		
		boolean resultAll = ENOVGenericSession.saveSession();
		// A false result from saveSession shows a fixed English message, while success uses a
		// localized widget string.
		if(resultAll==false)
		{
			getMasterCATlet().displayStatusBarMessage("Save Failed");
		}
		else
		{
		  getMasterCATlet().displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));		
		}
		
		CommonSupport.hideWaitingCursor();		

		// 1: command completed
		fireCommandEvent(new CommandEvent(this,
			                                 this,
											 CommandEvent.UNSELECTED ));		
	}
	
	/**
	 * Always false, so the command reports itself as not deletable.
	 */
	public boolean isDeletable()
	{
		  return false;
	}
	
	public void stop()
	{
	}
	
	public void cleanup()
	{
	}
	
	public void suspend()
	{
	}
	
	public void resume()
	{
	}
	
	
}
