package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * Command header for the remove column properties command.
 */
public class RemoveColumnPropertiesCommandHeader extends CmdHeader
{

	public RemoveColumnPropertiesCommandHeader() {
		super();
			
		// Always valid and enabled; with no selection listener the state never changes.
		setValid(true);
		setEnabled(true);
	}

	/*
	 * <b>Description:</b> 
	 * Set the master CATlet 
	 * <br><b>Role:</b> Sets the CATlet that owns this Command 
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		// Kept only to pass the CATlet to the superclass; no listener is registered.
		super.setMasterCATlet(catlet);		
	}

	public void cleanup()
	{
		super.cleanup();
	}

}
