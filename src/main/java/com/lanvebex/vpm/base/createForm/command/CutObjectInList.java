package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;

public class CutObjectInList  extends Command 
{
	protected createFormModel myModel;

	public void initialize()
	{
		myModel = (createFormModel)getMasterCATlet().getModel();
	}
	public void start()
	{

		// As in the other list commands, a null list is treated as empty and the completion event
		// is still fired.
		DefaultCreatedObject[] lst = myModel.getCurrentListCreatedObject();

		int length = (lst == null) ? 0 : lst.length;
		for ( int i = 0; i < length; i++ )
		{
			// Entries that cannot be deleted are left as they are; cutObject is always called with
			// false.
			if ( lst[i].isDeletable() )
				lst[i].cutObject(false);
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

	public void resume()
	{
		start();
	}

}
