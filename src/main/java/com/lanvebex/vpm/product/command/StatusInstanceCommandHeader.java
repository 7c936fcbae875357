/*
 * Enables or disables the status change command as the selection in the application's instance
 * tree changes. The header starts disabled. It registers with the item instance model when its
 * master is set and unregisters in cleanup. Each event is judged on one selected cell: its type
 * and the lock checks decide enablement, and a type 1 cell depends only on an admin setting.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

  public class StatusInstanceCommandHeader
   extends HeaderTreeView
   implements InstanceSelectedEventListener
  {
    /**
     * Only the presence of the setting named below is tested, never its value.
     */
    private static final SettingRepository admin = SettingRepository.getRepository("VPMAdmin");
    private static final String setting = "GCO Lifecycle";

    public StatusInstanceCommandHeader() {
		this.setEnabled(false);
    }

    public void setMasterCATlet(ICATlet popup) {
		super.setMasterCATlet(popup);
		VpmApplicationCATlet model = (VpmApplicationCATlet)getMasterCATlet();
		model.getItemInstanceModel().addInstanceSelectedListener(this);
    }

    public void cleanup() {
		VpmApplicationCATlet model = (VpmApplicationCATlet)getMasterCATlet();
		model.getItemInstanceModel().removeInstanceSelectedListener(this);
		super.cleanup();
    }

    public void InstanceSelected (InstanceSelectedEvent event){
	
		switch (event.getType()) {
			
			case InstanceSelectedEvent.SELECTED : // selection added
			{
				CellTree[] cellTrees = event.getCellsSelected();
				// Anything but exactly one non-null cell disables the command.
				if (cellTrees != null && cellTrees.length == 1 && cellTrees[0] != null){
					if (cellTrees[0].getType()==10
						|| cellTrees[0].getType()==7
						|| cellTrees[0].getType()==11){
						this.setEnabled(true);

					}else{
						// Type 13 first tries checkLock(1,2). If that fails, it falls to the next
						// branch, where checkLock(0,1) can still enable it. All types except 1 can
						// pass through that branch.
						if (cellTrees[0].getType()==13
							&& checkLock(cellTrees[0], 1, 2)){
							this.setEnabled(true);
						}else if ((cellTrees[0].getType()!=1)
								&& (checkLock(cellTrees[0],1,2)
								|| checkLock(cellTrees[0],0,1))){
							this.setEnabled(true);
						}else if (cellTrees[0].getType()==1){
							// A type 1 cell skips the lock checks entirely.
							this.setEnabled(!isGCOLifecycleDisabled());
						}else{
							this.setEnabled(false);
						}
					}
				}else{
					 this.setEnabled(false);
					}
			} break;
	
	
			case InstanceSelectedEvent.UNSELECTED : // selection cleared
			{
				this.setEnabled(false);
			} break;
		
		} // end switch			 
		} // end instanceSelected
	
	/** True when the admin setting disables the GCO lifecycle */
	private boolean isGCOLifecycleDisabled() {
		// The setting's mere presence disables the type 1 case.
		if (admin.isPresent(setting)) {
	  		return true;
		}
	  	return false;
	}
 } // End class StatusInstanceCommandHeader
