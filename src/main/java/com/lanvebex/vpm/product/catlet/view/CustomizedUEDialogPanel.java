/*
 * Dialog panel where blockClose makes only the next execute call return false; later calls return
 * true.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.command.UEDialogPanel;

public class CustomizedUEDialogPanel extends UEDialogPanel
{
	private boolean executeOK = true;
	public CustomizedUEDialogPanel(String applicationName, String commandName)
	{
		super(applicationName, commandName);
	}

	public void blockClose()
	{
		executeOK = false;
	}
	
	protected boolean execute()
	{
		// Reading the flag and then resetting it means one blockClose affects a single execute
		// call.
		boolean i = executeOK;	
		executeOK = true;
		return i;
	}
}
