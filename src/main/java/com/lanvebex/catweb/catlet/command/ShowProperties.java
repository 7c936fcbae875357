package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.CATletAccessor;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Show CATlet properties
 */
public class ShowProperties
	extends Command
	implements ActionListener
{

	/** The dialog */
	private ShowPropertiesDialog dialog = null;
	
	/**
	 * Initialize
	 */
	public void initialize()
	{		
		// The dialog is created once here; start, stop and cleanup all assume initialize has run.
		dialog = new ShowPropertiesDialog(getMasterCATlet());
		dialog.addButtonActionListener(this);
	}
	
	/**
	 * Start
	 */
	public void start()
	{		
		// Each start links the dialog to the master CATlet again, because stop unlinks it.
		dialog.linkToComponent(getMasterCATlet());
		dialog.setVisible(true);
	}
	
	/**
	 * Suspend
	 */
	public void suspend()
	{
	}
	
	/**
	 * Resume
	 */
	public void resume()
	{
	}
	
	/**
	 * Stop
	 */
	public void stop()
	{
		dialog.setVisible(false);
		dialog.unlinkToComponent(getMasterCATlet());
	}
	
	/**
	 * CleanUp
	 */
	public void cleanup()
	{
		// After cleanup the dialog is null, so the command cannot be started again without
		// initialize.
		dialog.cleanup();
		dialog = null;
	}

	/**
	 * Set the view
	 * @param view the new view
	 */	
	public void setView(ViewInterface view)
	{
	}
	
	/**
	 * @returns true is valid, else false
	 */
	public boolean isValid()
	{
		return true;
	}
	
	/**
	 * Performed when an action event is fired
	 * @param event the action event
	 */
	public void actionPerformed(ActionEvent event)
	{
		String action = event.getActionCommand();
		// OK and APPLY both apply the settings and refresh workshop validity; only OK and CLOSE
		// deselect the command.
		if (action.equals(dialog.OK_CMD))
		{
			dialog.applySettings();
			// Validity is refreshed after applying, so commands reflect the new properties.
			CATletAccessor.getInstance().updateWorkshopValidity(getMasterCATlet());
			unselectCommand();
		}
		else if (action.equals(dialog.APPLY_CMD))
		{
			dialog.applySettings();
			CATletAccessor.getInstance().updateWorkshopValidity(getMasterCATlet());
		}
		else if (action.equals(dialog.CLOSE_CMD))
		{
			unselectCommand();
		}
	}
	
	/**
	 * Set the command as unselected
	 */
	private void unselectCommand()
	{
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECT,CommandEvent.STATE_SELECTED));
	}
}
