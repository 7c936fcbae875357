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

		// Unlike the other list commands there is no null check, so a null list throws before the
		// completion event.
		DefaultCreatedObject[] lst = myModel.getCurrentListCreatedObject();

		int length = lst.length;
		for ( int i = 0; i < length; i++ )
		{
			// Entries that cannot be deleted are left as they are; cutObject is always called with
			// false.
			if ( lst[i].isDeletable() )
				lst[i].cutObject(false);
		}

		// lancement de l'vnement de la commande pour signaler que c'est termin 
		fireCommandEvent(new CommandEvent(this, this, 1));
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
