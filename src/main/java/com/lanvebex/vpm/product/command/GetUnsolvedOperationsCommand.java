package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.boxes.operations.CfgCmdOperations;
import com.lanvebex.vpm.config.boxes.operations.CfgOperations;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;

/**
 * Unlike the failure path, start fires no end event after creating the operations controller.
 */
public class GetUnsolvedOperationsCommand extends CfgCmdOperations
{

	// Overridden method
	public void initialize()
	{
        _TheCatlet = (IConfig)this.getMasterCATlet();
	}

	// Overridden method
	public void start()
	{
	    // Get cmd params based on current selection
		CfgFiltrable[] aSelection = _TheCatlet.GetCurrentSelection();
		
		// Get Current Config Info
		Configurable[] aConfigurable = super.getConfigurable();
		// A null result means the selected product has no configuration. The user is told, and the
		// end event is still fired so the command manager does not wait.
		if(aConfigurable == null) // product with no configuration has been selected
		{
			// notify user
            CommonSupport.sendNonAckMessage(2, _productUnderNoConf);
	
			// Launch end event when cmd fails
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));  			
			return;
		}
		else		
		{
            // Only the first configurable is used as the current configuration.
            byte[] cfg_uid = aConfigurable[0].getCV_UID(); // current config
            String cfg_name  = aConfigurable[0].getCVName(); // current config
			String[] aLateTypes = getListOfLateTypes();   // other parameters
	    
	        // Create Cmd Controller	
	        _operations = new CfgOperations(aSelection, cfg_uid, cfg_name, aLateTypes, getMasterCATlet(), this);  
		}				
	}
}
