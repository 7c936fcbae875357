/*
 * Saves the generic session and records the result on the ECR model's dirty flag. On failure it
 * shows an error message and marks the model dirty. On success it shows a status-bar message and
 * clears the flag. A waiting cursor brackets the save, and an UNSELECTED event is fired at the end
 * either way.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

public class CommitCommand extends Command {

	public void initialize() {
	}

	public void start(){

		CommonSupport.showWaitingCursor();
		
		// The dirty flag follows the save result, so after a failed save the changes still count
		// as unsaved.
		if (!ENOVGenericSession.saveSession()) {
			CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
			((ECRCATlet) getMasterCATlet()).getECRModel().setIsDirty(true);
		}
		else {
			getMasterCATlet().displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
			((ECRCATlet) getMasterCATlet()).getECRModel().setIsDirty(false);
		}
		
		CommonSupport.hideWaitingCursor();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	public void stop(){

	}

	public void cleanup(){

	}

	 public void suspend(){
	
	 }
	
	 public void resume(){
	
	 }

	public boolean isDeletable(){
		return(false);
	}

}
