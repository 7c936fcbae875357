package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;

/**
 * Class to assist the PartNumberRollupCommand to check when the Part number rollup feature can be available in the user interface
 * with an activable status.
 */

public class PartNumberRollupCommandHeader extends CmdHeader implements InstanceSelectedEventListener 
{   
	private static Trace trace = Trace.getInstance("RollupHeader");

	/**
	 * This constructor hides the command unless the client
	 * parameter R21SP2_PN_ROLLUP is set to true.
	 */           
	public PartNumberRollupCommandHeader()
	{        
	     	// Visibility depends only on the client parameter being "true" in any case; any other
	     	// value or an absent value hides the command.
	     	setVisible(true);

		if(!"true".equalsIgnoreCase(CommonSupport.getParameter("R21SP2_PN_ROLLUP"))) 
		{
			trace.println("Client flag for rollup not set");
			setVisible(false);
		}        

	}

	/**
	 * This method adds to the master catlets the ItemInstaceModel listener
	 * to track the instancesSelected event.
	 *
	 * @see		com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener
	 */
	public void setMasterCATlet(ICATlet catlet) 
	{
		// From here on, selection events from the item instance model drive the enabled state.
		super.setMasterCATlet(catlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}

	/**
	 * This method is used to check when the instances are selected.
	 * The validity of the rolled up instance is then checked based on the selected instance.
	 *
	 * @param	selectionEvent the InstanceSelectedEvent event that trap the notification from the model.
	 */
	public void InstanceSelected(InstanceSelectedEvent selectionEvent) 
	{
		switch(selectionEvent.getType())
		{
		// Only event type 1 is evaluated; other types leave the enabled state unchanged.
		case InstanceSelectedEvent.SELECTED:

			XNode xSelectedInstance = null;
			boolean isTempoII = false;
			boolean isPartInst = false;

			CellTree[] lCurrentSelection = selectionEvent.getCellsSelected();

			// Exactly one selected cell is needed; anything else disables the command.
			if (lCurrentSelection != null && lCurrentSelection.length == 1) 
			{
				trace.println("One cell selected");
				if (lCurrentSelection[0] != null && lCurrentSelection[0] instanceof CellTreeNode) 
				{     
					trace.println("selectescell = " + lCurrentSelection[0]);
					xSelectedInstance = lCurrentSelection[0].getXNode();      

					//Get the node that plays the role of the instance in the selection
					Node lForIsTempoCheck = xSelectedInstance.Nodes[xSelectedInstance.Nodes.length - 1];
					isTempoII = lForIsTempoCheck.DerivedType.equals("ENOVIA_VPMTempoItemInstance");
					if(xSelectedInstance.Type.equals("VPMBOPartInstance"))
						isPartInst = true;                

				}
			} else {
				setEnabled(false);
			}


		trace.println("isTempoII = " + isTempoII);
		trace.println("isPartInst = " + isPartInst);

		// Enabled only for a part instance that is not a temporary item instance; a single cell
		// that is not a CellTreeNode leaves both flags false and disables it.
		if(!isTempoII  && isPartInst)
		{
			setEnabled(true);
		}
		else{
			setEnabled(false);
		}
			break;

		default:
			break;
		}        
	}    
}
