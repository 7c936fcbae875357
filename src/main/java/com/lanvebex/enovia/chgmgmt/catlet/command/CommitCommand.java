package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

/**
 *  This class quickly processes the Commit Command.
 */

public class CommitCommand extends Command {

  /**
                 * Does nothing in virtual function.
                 */
  public void initialize()
  {
  }
/**
 		 * Calls Session object to save the session.
    			  * Shows a waiting cursor for the duration of  
     		 * Commit.
     		 */

  public void start()
  {
		// The waiting cursor has to be hidden on every path; an exception thrown by saveSession
		// would leave it showing.
		CommonSupport.showWaitingCursor();
		// A failed save keeps the model dirty so the unsaved state stays visible; a successful
		// save clears it.
		if  (!ENOVGenericSession.saveSession())	
		{
			CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
			((ECOCATlet)getMasterCATlet()).getECOModel().setIsDirty(true);		
		}
		else
		{
			getMasterCATlet().displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
			((ECOCATlet)getMasterCATlet()).getECOModel().setIsDirty(false);				
		}
		
		CommonSupport.hideWaitingCursor();
		// The completion event is fired after both outcomes.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	public boolean isDeletable() {
		return false;
		
	}

  public void stop(){
  }//end stop()

  public void cleanup(){
  }//end cleanup()

  /**
   * Does nothing in virtual function.
   */
  public void suspend()
  {
  }//end suspend()

  /**
   * Does nothing in virtual function.
   */
  public void resume()
  {
  }//end resume()

  
}
