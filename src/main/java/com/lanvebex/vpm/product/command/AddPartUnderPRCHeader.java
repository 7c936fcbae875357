/*
 * A command header that starts out invalid and adds nothing else: attaching a CATlet only
 * delegates to the superclass, and cleanup does nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class AddPartUnderPRCHeader extends CmdHeader
{
	
	public AddPartUnderPRCHeader()
	{
		setValid(false);
	}
	
	public void setMasterCATlet(ICATlet CATlet){
		super.setMasterCATlet(CATlet);
	}
		
	public void cleanup()
	{
	}
    
	
}
