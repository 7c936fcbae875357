/*
 * Shows and enables the criteria-column reset command only when ENOVServerFlags reports the
 * improved search as active; otherwise the command is hidden.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class RemoveSearchCriteriaColumnSettingsCmdHeader  extends  CmdHeader {
	/*
	 * Constructor for command.
	 */
	public RemoveSearchCriteriaColumnSettingsCmdHeader () {
		setValid(true);
		setEnabled(true);
	}
		
	/**
	 * Construct me.
	 */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Disabling first means that when the flag is off, the command ends up hidden and
        // disabled, even though the constructor enabled it.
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
