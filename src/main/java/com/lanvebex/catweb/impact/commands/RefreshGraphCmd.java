package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

/**
 * Command to refresh the graph
 */
public class RefreshGraphCmd extends DefaultPSNEnableCmd
{
	// PSN Model
	protected PSNTreeModel myPSNModel = null;

	/**
	 * Constructor
	 */
	public RefreshGraphCmd(PSNTreeModel myPSNModel,String alias)
	{
		// The model is kept so that run can send the refresh event.
		super(alias);
		this.myPSNModel = myPSNModel;    
	}    

	/**
	 * Refresh menu & graph
	 */
	public void run()
	{
		// run relies on _node[0] having been set by the parent command and being a PSNImpactNode,
		// otherwise the cast in this trace fails.
		traceImpact.println( " RefreshGraphCmd / _node[0] = " + ((PSNImpactNode)_node[0]).toString());

		// Event code 100 on the selected node triggers the graph refresh.
		PSNTreeModelEvent evt = new PSNTreeModelEvent(_node[0],PSNTreeModelEvent.REFRESH);
		evt.setNode(_node[0]);
		myPSNModel.firePSNTreeEvent(evt);
	}	

	/**
	 * Enablement is left to the parent command
	 */
	public boolean isEnabled(){		
		return super.isEnabled();
	}
}
