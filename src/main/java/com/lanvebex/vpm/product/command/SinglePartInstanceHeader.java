/*
 * Enables a command only when exactly one cell of type 3 or 4 is selected and both that cell and
 * its father pass checkLock(cell, 0, 1), inherited from DefaultCommandHeader. The header listens
 * for selection events on the master catlet's item instance model from setMasterCATlet until
 * cleanup. UNSELECTED and any other selection disable it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class SinglePartInstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
	
	public SinglePartInstanceHeader() {
		super();
	}

	/**
	 * Handler for listener registering upon us being linked to our
	 * master catlet
	 */
	
	public void setMasterCATlet(ICATlet tlet) {
		super.setMasterCATlet(tlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}	
	
	public void cleanup() {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}	


	public void InstanceSelected(final InstanceSelectedEvent e) {
		switch (e.getType()) {
			case InstanceSelectedEvent.SELECTED:
				{ 
					final CellTree[] myCells = e.getCellsSelected();
					if ((myCells!=null) && (myCells.length == 1)) { 
						if((myCells[0].getType()==3) 
								|| 	(myCells[0].getType()==4)) {
							boolean locked = checkLock(myCells[0],0,1);
							// check that the part to be written to is checked out
							boolean partlocked = locked && checkLock(myCells[0].getFather(),0,1);
							// Given how partlocked is computed, this test equals partlocked alone;
							// for example, if the cell passes and its father fails, the command is
							// disabled.
							if(locked && partlocked) {
								this.setEnabled(true) ;
							}else { 
								this.setEnabled(false);
							}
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
