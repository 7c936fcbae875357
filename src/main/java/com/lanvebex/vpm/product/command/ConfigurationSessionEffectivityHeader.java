package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * Command header for the session effectivity command.<br>
 * The command is <i>enabled</i> when the current product root class has a CO.
 */
public class ConfigurationSessionEffectivityHeader extends  ConfigHeader implements InstanceEventListener , InstanceSelectedEventListener
 {

	private Node IISelected;

	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet tlet)
		{
		super.setMasterCATlet(tlet);
		//Adds instance selection and instance listeners for this object.
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		}

	/////
	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#cleanup()
	 */
	public void cleanup()
		{
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		}

	
	////
	/**
	 * Checks the PRC in order to define the command's status.<br>
	 */
	protected void setValidation()	
		{
		// Validation always invalidates the command; only instance event 900 later makes it valid.
		setValid(false);
		productClass PRC_CO = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
		// The command is enabled only when a root class with a CO exists, and it is never disabled
		// here.
		if ((PRC_CO != null)  && PRC_CO.getCO() != null )
			setEnabled(true);
		}


	/**
	 * ConfigurationSessionEffectivityHeader
	 * @see com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener#InstanceSelected(com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent)
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
		{
		// Tree representation 3 invalidates the command without touching its enabled state.
		if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)	{ setValid(false); }
		else																		{ 	setValidation();	}
		}


	/**
	 * Updates the valid status.
	 */
	public void InstancePerformed(InstanceEvent event)
		{
		switch(event.getType())
			{
			// Type 900 validates and type 901 invalidates; other types leave the status unchanged.
			case InstanceEvent.SHOW_TREE_VIEW: 						{ setValid(true);	}	break;
			case InstanceEvent.SHOW_PDM_VIEW: 						{ setValid(false);}	break;
			}
		
		}

	}
