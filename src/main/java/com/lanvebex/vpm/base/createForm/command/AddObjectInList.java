package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * Adds the current object to the model's list unless the current object refuses further additions.
 */
public class AddObjectInList extends Command {
	
    /**
     * Le model de la CATlet
     */
    protected createFormModel myModel;
    
    // configuration du Command
    public void initialize()
    {
        // on rcupre le modle de la catlet
        myModel = (createFormModel)getMasterCATlet().getModel();
    }

    /**
     * The completion event with code 1 fires on both branches, even when the addition was refused.
     */
    public void start()
    {
      // Security Check
      // Cannot add a new object if the current object does not allow it.
    	if ((myModel.getCurrentObject()!=null) && (!myModel.getCurrentObject().isPossibleToAddObject())) {
          // A null current object skips the check and is passed to addObjectInList as is.
          CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMCreateFormRB.getString("AddListError.InfoMessage"));
      }  else {
        myModel.addObjectInList(myModel.getCurrentObject());
    }

        // lancement de l'vnement de la commande pour signaler que c'est termin 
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
     * Resume runs start again, so resuming repeats the addition.
     */
    public void resume()
    {
        start();
    }
    
}
