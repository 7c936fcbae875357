/*
 * Enables a command only while exactly one cell is selected and that cell's type is 3, 4 or 5. The
 * header adds itself as a selection listener on the master catlet's item instance model when it is
 * linked, and removes itself in cleanup. Between those calls, each SELECTED event recomputes the
 * enabled state, and UNSELECTED disables it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class SingleInstanceHeader extends CmdHeader implements InstanceSelectedEventListener{
	/**
	 * Constructor
	 */
	public SingleInstanceHeader() {
		super();
	}
	
	/**
	 * Handler for listener registering upon us being linked to our
	 * master catlet
	 */
	public void setMasterCATlet(final ICATlet tlet) {
		super.setMasterCATlet(tlet);
		final ItemInstanceModel iiModel = 
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		iiModel.addInstanceSelectedListener(this);
	}
	/**
	 * The model is reached through getMasterCATlet(), so the catlet linked in setMasterCATlet must
	 * still be set when this runs.
	 */
	public void cleanup() {
		final ItemInstanceModel iiModel = 
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		iiModel.removeInstanceSelectedListener(this);
	}

	public void InstanceSelected(final InstanceSelectedEvent e) {
		switch (e.getType()) {
			case InstanceSelectedEvent.SELECTED:
				{ 
					final CellTree[] myCells = e.getCellsSelected();
					// A null array, an empty selection or a multi-selection all disable the
					// command; for example, two selected cells of type 3 still give disabled.
					if ((myCells!=null) && (myCells.length == 1)) { 
						if((myCells[0].getType()==3) 
							||	(myCells[0].getType()==5)
							|| 	(myCells[0].getType()==4)) { 
							this.setEnabled(true);
						}else { 
							this.setEnabled(false);
						}
					}else { 	
						this.setEnabled(false);
					}
				}
				break;
		case InstanceSelectedEvent.UNSELECTED:
			this.setEnabled(false);
			break;
		default:
			break;	// other event types ignored
		}
	}
}
