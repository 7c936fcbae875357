/*
 * Saves the master CATlet's list of created objects through the shared create-form model and
 * reports it in the status bar. It then fires an UNSELECTED event, so the command ends after one
 * run.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class CommitObjectInList extends Command
{
	protected createFormModel myModel; 
    
 	public void initialize()
    {
 		// The model is cached here, so initialize must run before start.
 		myModel = (createFormModel)getMasterCATlet().getModel();
    }

    public void start()
    {
    	// The master CATlet is cast to createFormCatlet, so this command only works under that
    	// CATlet.
    	myModel.commitCreatedObject(((createFormCatlet)getMasterCATlet()).getListOfCreatedObject());

    	String str = VpmLanguage.VPMCreateFormRB.getString("SaveListCommand.InfoMessage");
    	getMasterCATlet().displayStatusBarMessage(str);

		// lancement de l'evenement de fin de commande
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
        stop();
    }

    /**
     * Resuming reruns start, which commits the list again.
     */
    public void resume()
    {
        start();
    }


}
