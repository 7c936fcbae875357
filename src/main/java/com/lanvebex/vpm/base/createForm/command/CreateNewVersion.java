/*
 * Creates a new version of each entry in the model's current list that allows versioning. A
 * version-named CommandManager must first confirm that the entry's node is valid for the command.
 * Valid entries produce new objects, which are added to the model list; invalid ones show the
 * manager's error in a dialog. The waiting cursor is shown for the whole loop, and an UNSELECTED
 * event ends the command.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.product.command.CommandManager;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CreateNewVersion extends Command {
	
	protected createFormModel myModel;
	
	/**
	 * One manager per command instance, built for the "version" command and reused on every run.
	 */
	private CommandManager myManager = new CommandManager( "version" );
	
	
	public void initialize()
	{
		myModel = (createFormModel)getMasterCATlet().getModel();
	}
	
	public void start()
	{

		CommonSupport.showWaitingCursor();

		DefaultCreatedObject[] lst = myModel.getCurrentListCreatedObject();

		if ( lst != null )
		{
			int length = lst.length;
			DefaultCreatedObject createdNewObj = null;
			for ( int i = 0; i < length; i++ )
			{
				// Check on versioning 
				if ( lst[i].isNewVersionEnabled() ) {

					// Each enabled entry is checked on its own, so one invalid entry does not stop
					// the others. getError is read right after the failed check.
					if (!myManager.isValidCommand(lst[i].getCreatedObject())) {
						// ERROR: unvalid command on the selected object
						System.out.println("==== CommandManager.isValidCommand() returns FALSE.");
						JOptionPane.showMessageDialog( (Component) getMasterCATlet(),
								myManager.getError(),
								"", JOptionPane.ERROR_MESSAGE );
					} else {
						// no pb. We create the new version
						System.out.println("==== CommandManager.isValidCommand() returns TRUE.");
						// A null result adds nothing to the list.
						createdNewObj = lst[i].NewVersion();
						// add it to the list
						if (createdNewObj!=null)
							myModel.addObjectInList(createdNewObj);
					}						
				}					
			}
		}
		
		// The cursor is hidden only after the loop, so it stays shown while any error dialogs are
		// open.
		CommonSupport.hideWaitingCursor();
		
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
		// Resuming reruns start, which versions every enabled entry again.
		start();
	}
	
	
	
	
}
