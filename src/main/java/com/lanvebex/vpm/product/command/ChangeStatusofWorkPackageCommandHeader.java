/*
 * Header control for the work package status command. Its visibility is fixed in the constructor
 * from the server's auto-promote flag. Its enabled state is recomputed on each instance-selection
 * event. setMasterCATlet registers the control as a listener on the item instance model, and
 * cleanup removes it. The control is enabled only when exactly one CellTreeNode of type 3 or 4 is
 * selected and that cell's lock is not held by another user.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class ChangeStatusofWorkPackageCommandHeader extends HeaderTreeView implements InstanceSelectedEventListener
{
    public ChangeStatusofWorkPackageCommandHeader()
    {
    	// The server flag is read only once, here; later changes to it do not affect visibility.
    	if (ENOVServerFlags.isWP_AutoPromoteActivated()) {
    		setVisible(true);
    	} else {
    		setVisible(false);
    	}
    }
    
    public void setMasterCATlet(ICATlet vpmAppCATlet)
    {
        // The master must be stored by super first, because the next line reads it back through
        // getMasterCATlet.
        super.setMasterCATlet(vpmAppCATlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }
    
    public void InstanceSelected(InstanceSelectedEvent event)
    {
        boolean value = false;
        
        // Any event type other than SELECTED leaves value false, so the control is disabled.
        switch(event.getType())
        {
           case InstanceSelectedEvent.SELECTED :
                CellTree[] cells = event.getCellsSelected();
                if ( (cells!=null) && (cells.length==1))
                {
                    System.out.println("One cell selected");
                    if ( (cells[0]!=null) && (cells[0] instanceof CellTreeNode))
                    {
                        int nodeType = cells[0].getType();
                        
                        if ( (nodeType ==3) || (nodeType==4) )
                        {
                        	value = checkLockedBySameUser(cells[0]);
                        }
                    }
                }
                break;


            default :
        }
        setEnabled(value);
        
    }
    
	/**
	 * Compares owner and ownerRef with the current user, ignoring case. An empty string or a null
	 * lock status counts as unlocked, so the method returns true. For example, owner "ABC" matches
	 * user "abc", but an empty owner with ownerRef "xyz" against user "abc" gives false.
	 */
	public boolean checkLockedBySameUser(CellTree selCell){
		boolean res = true;
		BOLockStatus bo = selCell.getLockStatus();
		if(bo!=null){
			if (bo.owner.length() !=0){
				if (!(bo.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())))
				{
					// An owner mismatch returns at once; an ownerRef mismatch only clears res.
					return false;
				}
			}
			if (bo.ownerRef.length() !=0){
				if (!(bo.ownerRef.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())))
				{
					res = false;
				}
			}
		}
		return res;
	}

    
    /**
     * Unregisters the listener added in setMasterCATlet before the base cleanup runs.
     */
    public void cleanup()
    {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }
}
