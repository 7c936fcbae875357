package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * This class defines a <code>disabled</code> command header. This header is
 * used when it is a temporary one or when a command is not implemented and the
 * menu item has to be disabled.
 */
public class DisableCmdHeader extends CmdHeader {

	/**
	 * Constructs a new <code>DisableCmdHeader</code> instance.
	 */
	public DisableCmdHeader() {
		super();
		// The header is disabled from construction on, so its menu item starts greyed out.
		setEnabled(false);
	}
}

//------------------------------------------------------------------------
// END OF CLASS
//------------------------------------------------------------------------
