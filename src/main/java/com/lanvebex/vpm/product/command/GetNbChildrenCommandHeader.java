package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * This class manages the graphic state of GetNbChildrenCommand class.
 * <br>
 * 
 * The menu or the button associated to the command will be in the normal
 * state if the user selects existing instances in the Product Editor
 * instance window.
 * 
 * Otherwise, the menu or the button associated to the command will be grayed.
 * 
 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader
 */
public class GetNbChildrenCommandHeader extends DefaultCommandHeader
		implements
			InstanceSelectedEventListener
{
	/**
	 * Creates a new <code>GetNbChildrenCommandHeader</code> instance and by
	 * default the command is disabled. <br>
	 * 
	 * Now it's disabled by default and will be enabled when the Instance is
	 * selected by the user in the Product Editor instance class view.
	 * 
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader
	 */
	public GetNbChildrenCommandHeader()
	{
		// Disabled until the user selects instances.
		super();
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
		super.setMasterCATlet(tlet);
		// The model may be null, in which case no listener is added and the command stays
		// disabled.
		if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
					.addInstanceSelectedListener(this);
	}

	/**
	 * Removes the current header to the listener of the ItemInstanceModel.
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader
	 */
	public void cleanup()
	{
		// Same null check as registration, so cleanup is safe when no listener was added.
		if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
					.removeInstanceSelectedListener(this);
		super.cleanup();
	}

	/**
	 * Fires when the instance selection changes. <br>
	 * The command is disabled if nothing is selected, if a selected cell is
	 * null or of type 7771, or on deselection.
	 * @param event the instance selection event.
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
	{
		// Type 1 is a selection and type 2 a deselection; other types leave the state unchanged.
		switch (event.getType())
		{
			case InstanceSelectedEvent.SELECTED :
				CellTree[] selectedInstances = event.getCellsSelected();
				boolean isValid;
				
				// An empty, non-null array passes the loop and enables the command.
				if (selectedInstances == null)
				{
					setValid(false);
				}
				else
				{
			
					isValid = true;
	
					// One null cell or one cell of type 7771 disables the whole selection.
					for (int c = 0; c < selectedInstances.length; c++)
					{
						if (selectedInstances[c] == null)
						{
							isValid = false;
						}
						else if (selectedInstances[c].getType() == 7771)
						{
							isValid = false;
						}
					}
	
					setValid(isValid);
				}
	
				break;

			case InstanceSelectedEvent.UNSELECTED :
				setValid(false);
				break;
		}
	}
}
