package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/** 
 * GCO LockCommandHeader class definition
 */
public class LockCommandHeader extends CmdHeader
{
	/**
     * LockCommandHeader() constructor 
     */
    public LockCommandHeader()
    {	
    	// The header is disabled from construction, and nothing in this class enables it again.
    	setEnabled(false);
    }
    
    /**
     * Associates the CATlet given in parameter.
     */
    public void setMasterCATlet(ICATlet anCATlet)
    {
        super.setMasterCATlet(anCATlet);
    }
    
    /**
     * Cleanup method
     */ 
    public void cleanup()
    {
        super.cleanup();
    }
}
