package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * @class ToggleTreeViewHeader
 * 
 *        This class represents the toggle tree view command header.
 */
public class ToggleTreeViewHeader extends CmdHeader {
	/**
	 * Command trace.
	 */
	protected Trace cmdTrace = Trace
			.getInstance("PS_Compare_Command");

	/**
	 * Constructor
	 */
	public ToggleTreeViewHeader() {
		// Enable the command
		setEnabled(true);
	}
}
