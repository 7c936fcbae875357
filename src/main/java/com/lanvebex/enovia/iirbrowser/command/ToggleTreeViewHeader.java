package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Header is used only to enable the command.
 * It uses the default CmdHeader implementation and is always enabled.
 **/
public class ToggleTreeViewHeader extends CmdHeader
{
	/**
	 * Shares the IIRBrowserCATlet.COMMAND_TRACE channel with the other commands of this package.
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	public ToggleTreeViewHeader()
	{
		// Enabled from construction and never disabled, since no listener is installed.
		setEnabled(true);
	}
}
