/*
 * Keeps the remove-partner-group command's enabled and visible state in step with DecMgr events.
 * The header starts disabled. After setMasterCATlet it listens on the master CATlet and also, if
 * one exists, on the CATlet's DecMgr model. Only event code 36 acts, and it reads a COMMAND string
 * from the event's data map.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

import java.util.Hashtable;

public class RemovePartnerGroupCommandHeader extends CmdHeader implements DecMgrListener 
{
//	Command header to tie in enabling and disabling.
	private Model models[] = new Model[1];
	private boolean bEnabled = false;

	public RemovePartnerGroupCommandHeader() 
	{
		
		super.setEnabled(false);
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);
		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		if (models[0] != null)
		{
			((DecMgrModel)models[0]).addDecMgrListener(this);
			
		}
	}

	public void decMgrDataChanged(DecMgrEvent event) 
	{
		switch (event.getWhatIsChanged())
		{
			// request to change the state of the command button
			case 36 :
			{
				Hashtable hashData = event.getChangedData();
				String sCommandName = (String)hashData.get("COMMAND");
				// ENABLE, VISIBLE and INVISIBLE each change one flag, and TOGGLE_COMMAND also
				// enables. Any other value, including a missing COMMAND key, saves the current
				// enabled state in bEnabled and then disables the command.
				if ("ENABLE".equals(sCommandName))
					super.setEnabled(true);
				else if ("INVISIBLE".equals(sCommandName))
					super.setVisible(false);
				else if ("VISIBLE".equals(sCommandName))
					super.setVisible(true);
				else if ("TOGGLE_COMMAND".equals(sCommandName))
				{
					bEnabled = true;
					super.setEnabled(bEnabled);
				}	
				else
				{
					bEnabled=super.isEnabled();
					super.setEnabled(false);
				}
			}
			break;
		}
		return;
	}
	
}
