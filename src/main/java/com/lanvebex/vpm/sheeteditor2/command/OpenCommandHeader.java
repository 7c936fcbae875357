package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * The header is valid and enabled as soon as it is created, so Open is available whatever the
 * selection.
 */
public  class OpenCommandHeader extends CmdHeader 
{
	/**
	 * Constructor
	 */
	public OpenCommandHeader()
	{
		super();
		setValid(true);
		setEnabled(true);
	}


	/**
	 * Method called on CATlet instance creation after setMasterCATlet is called
	 * Override this method to make initialization on CATlet creation
	 */
	public void setMasterCATlet(ICATlet tlet)
	{
		// No extra set-up beyond the parent class.
		super.setMasterCATlet(tlet);

	}

	/**
	 * Method called on CATlet Removal after start and stop are called
	 * Override this method to make cleanup on CATlet destruction
	 */
	public void cleanup()
	{
		super.cleanup();
	}
}
