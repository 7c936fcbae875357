/*
 * A command dialog that keeps its WISmartBOMnewBOMView and always reports the same preferred size.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

class WISmartBOMnewBOMViewClosure extends com.lanvebex.catweb.base.catlet.command.CommandDialog
{
    private final com.lanvebex.enovia.WorkItems.catlet.view.WISmartBOMnewBOMView view;
	WISmartBOMnewBOMViewClosure(com.lanvebex.enovia.WorkItems.catlet.view.WISmartBOMnewBOMView _view, java.awt.Frame p_parentFrame, java.lang.String p_dialogTitle)
	{
		super( p_parentFrame, p_dialogTitle);
        view = _view;
	}

	/**
	 * The preferred size is a new 300 by 400 Dimension on every call, so layout never sizes the
	 * dialog from its contents.
	 */
	public java.awt.Dimension getPreferredSize() {return new java.awt.Dimension(300, 400); }

}
