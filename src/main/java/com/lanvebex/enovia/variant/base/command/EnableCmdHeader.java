package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * This class defines a <code>enabled</code> command header. This header is
 * used when it is a temporary one or when a command is not implemented and the
 * menu item has to be enabled.
 */
public class EnableCmdHeader extends CmdHeader {
	/**
	 * Constructs a new <code>EnableCmdHeader</code> instance.
	 */
	public EnableCmdHeader() {
		super();
		// The header is enabled from construction on, so its menu item is active from the start.
		setEnabled(true);
	}
}

//------------------------------------------------------------------------
// END OF CLASS
//------------------------------------------------------------------------
