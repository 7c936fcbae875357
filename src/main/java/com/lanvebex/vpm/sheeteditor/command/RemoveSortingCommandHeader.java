package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Command header for enabling / disabling the remove sorting command.
 */
public class RemoveSortingCommandHeader extends CmdHeader implements PropertyChangeListener
{

	/**
	 * Null until setMasterCATlet; propertyChange and cleanup depend on it.
	 */
	private VPMSheetEditorCATlet catlet = null;

	public RemoveSortingCommandHeader() {
		super();
		setValid(true);
		//valid means if the command was enabled or disabled, this does not impact the visibility or enability of the command

		// A command can be enabled or disabled but still be visible. Here the command starts enabled;
		// its state is then updated whenever the sheet editor reports a property change
		setEnabled(true);
	}



	/*
	 * <b>Description:</b> 
	 * Set the master CATlet 
	 * <br><b>Role:</b> Sets the CATlet that owns this Command 
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		//we need to cast thhe catlet
		this.catlet = (VPMSheetEditorCATlet)catlet;
		// Registered after the cast so events find the field set.
		this.catlet.getSheetEditor().addPropertyChangeListener(this);
	}

	public void cleanup()
	{
		super.cleanup();
		// Removes the listener added in setMasterCATlet.
		catlet.getSheetEditor().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent ev) {
	
			// Any property change, whatever its name, rechecks the sorts; the command is enabled
			// only while at least one sort is defined.
			if (catlet.getSheetEditor().getFilterModel().getSorts().size() == 0) { 
				//no sorting then automatically set commad to disabled
				setEnabled(false); 
			}
			else { 
				setEnabled(true);
			}
	
	}
}
