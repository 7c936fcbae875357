package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * This header adds nothing beyond CmdHeader; both overrides only call the parent.
 */
public class GetNewProductCmdHeader extends CmdHeader {
	
    /** 
     *  Sets the CA-Tlet that contains this product component command.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
	}

    /**
      *  Clean up allocated objects 
      */
    public void cleanup() {
        super.cleanup();
    }

}
