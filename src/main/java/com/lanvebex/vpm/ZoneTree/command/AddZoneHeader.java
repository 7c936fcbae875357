package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.ZoneTree.view.ZoneView;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * CommandHeader for the zone structure.
 *
 */
public class AddZoneHeader extends CmdHeader implements TreeSelectionListener{

    /**
     * Default Constructor.
     */
    public AddZoneHeader() {
		// Disabled until the tree has a selection, because adding a zone needs a parent.
		setEnabled(false);
    }
    
	/**
	 * Set the Catlet which is the master of the Commander
	 * @param newMaster the master ICataLet
	 */
	public void setMasterCATlet(ICATlet newMaster)
	{
		// The tree listener can only be attached once the master and its view are known.
		super.setMasterCATlet(newMaster);
    	((ZoneView)getMasterCATlet().getView()).addTreeSelectionListener(this);
	}
	
	public void cleanup(){
    	((ZoneView)getMasterCATlet().getView()).removeTreeSelectionListener(this);
	}
	
	public void valueChanged(TreeSelectionEvent basTSEvent) {
		// A null lead path means the selection was cleared, so the command is disabled again.
		if(basTSEvent.getNewLeadSelectionPath() != null){
			setEnabled(true);
		}
		else{
			setEnabled(false);
		}
	}
}
