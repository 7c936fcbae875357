package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * This class is responsible for creation of a "Header widget".
 * Initialize Valid false by default
 */
public class PTHeader extends ProductClassHeader {

	public PTHeader() {
		super();	
		// The header starts invalid until an event arrives that marks it valid.
		setValid(false);
	}

	
	public void productClassActionPerformed(VpmNodeEvent ev){
		// only event type 107 makes the header valid
		if( ev.getType() == VpmNodeEvent.PT_SELECTED){
			setValid(true);
		}
		else{
			setValid(false);
		}
	}

}
