/*
 * Command header that leaves catlet attachment and cleanup to CmdHeader and adds no enabling
 * logic.
 */
package com.lanvebex.vpm.NavRep.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class ExportCommandHeader extends CmdHeader
{
	public void setMasterCATlet(ICATlet catlet)
	  {
	    super.setMasterCATlet(catlet);
	  }

	  public void cleanup()
	  {
	    super.cleanup();
	  }
}
