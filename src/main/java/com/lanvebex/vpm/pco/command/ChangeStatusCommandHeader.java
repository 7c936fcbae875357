/*
 * Enables or disables a status-change command based on the product component selection and an
 * admin setting. Once attached to its CATlet, it listens to that CATlet's component model.
 * Selection and deselection events require exactly one selected component. Any other event
 * requires a model and at least one selection. In every case the setting's presence keeps the
 * command disabled.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

public class ChangeStatusCommandHeader extends CmdHeader	implements productComponentEventListener
{
	/**
	 * The presence of this admin setting disables the lifecycle command whatever its value.
	 */
	private static final SettingRepository admin = SettingRepository.getRepository( "VPMAdmin" );
	private static final String setting = "Disable GCO Lifecycle";
    
	public ChangeStatusCommandHeader()
	{
		super();
	}
	
	/** implementation of productComponentEventListener */
	public void productComponentActionPerformed(VpmNodeEvent event)
	{
		switch ( event.getType() )
		{
			case VpmNodeEvent.NODE_SELECTED:
			case VpmNodeEvent.NODE_UNSELECTED:
				// Anything other than exactly one selected component disables the command.
				if( ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length != 1 )
					setEnabled( false );
				else
					setEnabled( !isLifecycleDisabled() );
				break;
			default:
				// Events other than selection changes first check that a model exists before
				// reading its selection; with no model the command is disabled and the handler
				// returns early.
				final ProductComponentModel pc = ((PCoCATlet)getMasterCATlet()).getProductComponentModel();
				if( pc == null )
				{
					setEnabled( false );
					return;
				}
				
				final productComponent delegate[] = pc.getAllSelection();
				// A null or empty selection counts as nothing selected.
				final boolean isSelected = !( delegate == null || delegate.length == 0 );
				setEnabled( !isLifecycleDisabled() && isSelected );
				break;
		}        
	}
	
	private boolean isLifecycleDisabled()
	{
		if( admin.isPresent( setting ) ) 
			return true;
		return false;
	}
	
	public void setMasterCATlet(ICATlet catlet)
	{
		// The registration below reaches the model through getMasterCATlet, so the CATlet is
		// handed to the superclass first.
		super.setMasterCATlet(catlet);        
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
	}

	public void cleanup()
	{
		super.cleanup();
	}
	
}
