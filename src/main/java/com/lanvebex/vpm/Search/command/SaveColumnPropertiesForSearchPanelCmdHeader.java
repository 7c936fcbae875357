/*
 * Shows, validates and enables the save-column-settings command only when ENOVServerFlags reports
 * the improved search as active; otherwise it is hidden.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class SaveColumnPropertiesForSearchPanelCmdHeader  extends CmdHeader {
		
	/**
	 * Construct me.
	 */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Starts disabled, so with the flag off the command is both hidden and unusable.
        setEnabled(false);
        if(ENOVServerFlags.isImproveEnoviaSearchActivated()){
    		setVisible(true);
    		setValid(true);
        	setEnabled(true);			
        }else{
        	setVisible(false);
        }
    }
    
    
    /**
     * Destruct me.
     */
    public void cleanup() {
       super.cleanup();
    }        
}
