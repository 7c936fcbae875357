package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;

/**
 * This class enables to update the state of the graphic item associated to
 * FindPartCommand class.
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
 */

public class FindPartCommandHeader extends CmdHeader
		implements InstanceEventListener
{

	/**
	 * Creates a new <code>FindPartCommandHeader</code> instance and by default
	 * the command is disabled. <br>
	 * 
	 * It will be enabled by the instance events received later.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public FindPartCommandHeader()
	{
		// Disabled until an instance event of a handled type arrives.
		setValid(false);
	}

	/**
	 * Sets the master CATlet to the header. <br>
	 * Adds the current header to the listener of the ItemInstanceModel.
	 * @param tlet the master CATlet input.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void setMasterCATlet(ICATlet tlet)
	{
		// The parent must store the CATlet first, because the listener is registered on the model
		// reached through getMasterCATlet.
		super.setMasterCATlet(tlet);
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
				.addInstanceListener(this);
	}

	/**
	 * Removes the header from the listener of the ItemInstanceModel.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void cleanup()
	{
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
				.removeInstanceListener(this);
	}

	/**
	 * Updates the validity of the command when an instance event occurs.
	 * The command is always disabled for tree representation 3.
	 * @param event an instance event.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 * @see com.lanvebex.vpm.product.catlet.event.InstanceEventListener
	 */
	public void InstancePerformed(InstanceEvent event)
	{
		// Tree representation 3 overrides every event type: the command stays disabled in that
		// mode.
		if (((VpmApplicationCATlet) getMasterCATlet()).getTreeRepresentation() == 3)
		{
			setValid(false);
		}
		else
		{
			switch (event.getType())
			{
				// Types 7, 8 and 13 enable the command, and so does type 900.
				case InstanceEvent.DISPLAY_XNODE_IN_VIEW :
				case InstanceEvent.ADD_XNODE_IN_VIEW :
				case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW :
					setValid(true);
					break;

				case InstanceEvent.SHOW_TREE_VIEW :
					setValid(true);
					break;

				// Only type 901 disables it again; all other types leave the state unchanged.
				case InstanceEvent.SHOW_PDM_VIEW :
					setValid(false);
					break;

				default :
			}
		}
	}
}
