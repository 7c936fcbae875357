package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.PermanentCommandHeader;

public class NewFromContextHeader extends PermanentCommandHeader 
{  
	/**
	 * Fixe le content du Header. 
	 * @param commandSelector
	 */
	public void setCommandSelector(CommandSelector commandSelector)
	{
		// The superclass call must run first: it is what sets command, which may still be null
		// afterwards, so the guard below is needed.
		super.setCommandSelector(commandSelector);
		if (command != null)
		{
			// Initialize before registering as listener, so no property change reaches this header
			// from a half-initialized command.
			command.initialize();
			command.addPropertyChangeListener(this);
		}
	}

	/**
	 * Fixe la CATlet qui controle le Header.
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
	}  
}
