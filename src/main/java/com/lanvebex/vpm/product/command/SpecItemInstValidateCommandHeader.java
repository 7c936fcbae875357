package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * <B>Description:</B>	Command Header for the validate command, enabled on a single instance selection
 */
 
public class SpecItemInstValidateCommandHeader
extends DefaultCommandHeader
implements InstanceSelectedEventListener {

	XNode[] listOfXNodes = null;

	/**
	 * The cast assumes the master is always a VpmApplicationCATlet; any other master fails here
	 * with a ClassCastException.
	 */
	public void setMasterCATlet(ICATlet popup) {
		super.setMasterCATlet(popup);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	} 	

	public void cleanup() {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}

	/**
	 * A product that is not configured keeps the command disabled whatever the event type; a null
	 * product skips that check.
	 */
	public void InstanceSelected(InstanceSelectedEvent event) {
		productClass prc = ((VpmApplicationCATlet)getMasterCATlet()).getPRC();
		if (prc!=null) {
			// Disabled until this product is configured
			if (!prc.isConfigured()) {
				setEnabled(false);
				return;
			}
		}
	
		switch (event.getType()) {
			case InstanceSelectedEvent.SELECTED : // selection added
			{
				CellTree[] cts = event.getCellsSelected();
				// enabled only for a single instance cell (types 3, 4 and 5)
				if ((cts!=null) && (cts.length == 1) && 
					 ((cts[0].getType()==3)||(cts[0].getType()==4)||(cts[0].getType()==5))) {
					setEnabled(true);
				} else {
					setEnabled(false);
				}
			} break;
			// Event types other than 1 and 2 leave the enabled state unchanged.
			case InstanceSelectedEvent.UNSELECTED : // selection cleared
			{
				setEnabled(false);
			} break;
		} // End switch		 
	}

} // End class SpecItemInstValidateCommandHeader
