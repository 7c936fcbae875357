/*
 * Commits the current session through a ContextModel when started. initialize builds the model
 * from the master CATlet's client id and host and registers the CATlet view for the model's
 * property changes, and cleanup removes that listener. start saves the session and reports failure
 * with a non-acknowledged message. On success it shows a status bar message and fires a change
 * notification, then deselects itself at once.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;

/**
 * Command for commiting database .
 */
public class CommitDBCommand extends Command
{

    public CommitDBCommand()
    {
        this.models = new Model[1];
    }
    /**
     * Returning false marks the command as not deletable.
     */
    public boolean isDeletable()
    {
        return false;
    }

   public void initialize() 
   {   
      models[0] = new ContextModel(getMasterCATlet().getClientID(),
 			     getMasterCATlet().getServerHost());
      models[0].addPropertyChangeListener(getMasterCATlet().getView());
   }

   public void start() 
   {
       CommonSupport.showWaitingCursor();
       if(!((ContextModel) models[0]).saveSession())
	 {
	   CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
	 } 
       else 
	 {
	   String statusMsg = VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage");
	   this.getMasterCATlet().displayStatusBarMessage(statusMsg); 	
	   ((ContextModel) models[0]).firePropertyChange();
	 }
       CommonSupport.hideWaitingCursor();
       // The command finishes inside start, whether saving succeeded or not.
       this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
   }
   
   public void stop()
   {
   }
   
   public void cleanup()
   {
       models[0].removePropertyChangeListener(getMasterCATlet().getView());
   }

   public void suspend() 
   {
   }
   
   public void resume() 
   {
   }
   
   
}
