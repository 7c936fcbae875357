/*
 * Decides when the Locate Part command is available by listening to the master CATlet's item
 * instance model. It starts unavailable, registers for selection and instance events when the
 * master CATlet is set, and removes both listeners in cleanup. The latest event decides: a
 * qualifying selection or showing the tree view enables the command, while unselection, the PDM
 * view or a tree representation of 3 disables it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class LocatePartCmdHeader extends CmdHeader implements InstanceEventListener,InstanceSelectedEventListener {
    public LocatePartCmdHeader() {
    	setValid(false);
    }

    public void setMasterCATlet(ICATlet aMasterCATlet) {
        super.setMasterCATlet(aMasterCATlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    }
    
    public void cleanup() {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
    }

    /**
     * Only the first selected cell is checked, and it must be of type 2, 3 or 4; a null or empty
     * selection disables the command. Other event types leave the state unchanged.
     */
    public void InstanceSelected(InstanceSelectedEvent ev) {
        if (((VpmApplicationCATlet)(getMasterCATlet())).getTreeRepresentation()  == 3) {
        	setValid(false);
        	return;
        }
        switch (ev.getType()) {
        	case InstanceSelectedEvent.SELECTED :
        	    CellTree[] ct = ev.getCellsSelected();
        	    if (ct != null && ct.length > 0 &&
        	        (ct[0].getType() == 2 ||
        	         ct[0].getType() == 3 ||
        	         ct[0].getType() == 4)) {
		                setValid(true);
		            } else 
        	        setValid(false);
                
            	break;
    		case InstanceSelectedEvent.UNSELECTED:
                setValid(false);
        		break;
    		default:
    	  		break;  		  
        }
    }

    /**
     * Showing the tree view enables the command even without a selection; showing the PDM view
     * disables it.
     */
    public void InstancePerformed(InstanceEvent ev) {
        switch (ev.getType()) {
        	case InstanceEvent.SHOW_TREE_VIEW :
                System.out.println("LCS showing tree view");
        		setValid(true);
                break;  
        	case InstanceEvent.SHOW_PDM_VIEW :
        		setValid(false);
                break; 
        	default:
        	  	break; 
       	}
    }
    
}
