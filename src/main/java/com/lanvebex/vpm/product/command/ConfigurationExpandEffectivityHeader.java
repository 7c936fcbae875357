package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Command header for the effectivity expand command.<br>
 * The command is made valid and enabled on each validation and instance selection.
 */
public class ConfigurationExpandEffectivityHeader extends ConfigHeader implements  InstanceSelectedEventListener 
{

	private Node IISelected;

	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet tlet)
		{
		super.setMasterCATlet(tlet);
		//Adds an instance selection listener for this object.
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		}

	/////
	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#cleanup()
	 */
	public void cleanup()
		{
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		}

	
	////
	/**
	 * Sets the command valid and enabled.<br>
	 */
	protected void setValidation()	
		{		
		// The command is made valid and enabled unconditionally, so selection content never
		// disables it.
		setValid(true);
		setEnabled(true);
		}

	/**
	 *  ConfigurationExpandEffectivityHeader
	 * @see com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener#InstanceSelected(com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent)
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
		{
		// Every selection event re-runs the unconditional validation.
		setValidation();
		}
	}
