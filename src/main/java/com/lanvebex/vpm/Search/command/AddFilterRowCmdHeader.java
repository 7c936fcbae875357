/*
 * Header for the Add Row command that enables or disables itself in response to action commands
 * from the search filter view.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchFilterView;

import java.awt.event.ActionEvent;

public class AddFilterRowCmdHeader extends CmdHeader
{
	public AddFilterRowCmdHeader() {
		super();
		setEnabled(true);
	}
	
	/**
	 * Registers with the view as soon as the master is set. cleanup removes the same registration,
	 * and both casts assume a SearchFilterView.
	 */
	public void setMasterCATlet(ICATlet mastercatlet) {
		super.setMasterCATlet(mastercatlet);
		((SearchFilterView)getMasterCATlet().getView()).addActionListener(this);
	}
	
	public void cleanup() {
		((SearchFilterView)getMasterCATlet().getView()).removeActionListener(this);
		super.cleanup();
	}
	
	public void actionPerformed(ActionEvent aevent) {
		String command = aevent.getActionCommand();		
		
		// Only these two exact strings toggle the enabled state. Every other command goes to the
		// base class.
		if(command.equals("Enable-AddRow-Command"))
			setEnabled(true);
		else if(command.equals("Disable-AddRow-Command"))
			setEnabled(false);
		else 
			super.actionPerformed(aevent);
	}
}
