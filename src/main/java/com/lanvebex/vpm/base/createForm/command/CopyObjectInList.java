package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;

/**
 * Copies every entry of the current list that allows copying; the other entries are skipped
 * silently.
 */
public class CopyObjectInList extends Command {
	
    /**
     * Le model de la CATlet
     */
    protected createFormModel myModel;
    
    // configuration du command
    public void initialize()
    {
        // on s'attache au model de la catlet
        myModel = (createFormModel)getMasterCATlet().getModel();
    }

    public void start()
    {
      
        DefaultCreatedObject[] lst = myModel.getCurrentListCreatedObject();
        
        // A null list means nothing is selected; the completion event still fires.
        if ( lst != null )
        {
            int length = lst.length;
            for ( int i = 0; i < length; i++ )
            {
                if ( lst[i].isCopyEnabled() )
                	lst[i].copyObject();
            }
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
     * Resume runs start again, so resuming copies the entries a second time.
     */
    public void resume()
    {
        start();
    }
    
}
