/*
 * A command dialog tied to a WISmartBOMView, with a fixed preferred size.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

class WISmartBOMViewClosure extends CommandDialog
{
	// Members
    private final WISmartBOMView view;
    
    // Methods

	WISmartBOMViewClosure(WISmartBOMView _view, Frame p_parentFrame, String p_dialogTitle)
	{
		super( p_parentFrame, p_dialogTitle);
        view = _view;
	}

	/**
	 * The preferred size is always 300 wide by 400 high, regardless of the dialog's content.
	 */
	public Dimension getPreferredSize() {return new Dimension(300, 400); }

}
