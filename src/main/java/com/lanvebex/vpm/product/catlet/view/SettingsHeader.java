/*
 * Command header that passes setMasterCATlet to the superclass; its cleanup does nothing.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class SettingsHeader extends CmdHeader {

	
	public void setMasterCATlet(ICATlet tlet) {
		super.setMasterCATlet(tlet);
	}

	public void cleanup() {
	}

}
