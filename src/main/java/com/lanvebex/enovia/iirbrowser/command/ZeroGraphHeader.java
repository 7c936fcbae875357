/*
 * Gives ZeroGraphHeaderBase the IIR browser's command trace and registers it on the tree view's
 * sub-model, which is where its EnovViewEvents come from. Both install and uninstall catch any
 * exception, for example a master that is not an IIRBrowserCATlet or a missing tree view. They
 * then only trace the failure and print the stack, leaving the header in its current enabled
 * state.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ZeroGraphHeader extends ZeroGraphHeaderBase
{
	protected Trace createTraceInstance()
	{
		return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
	}

	protected void installListener()
	{
		try
		{
			IIRBrowserCATlet tlet =
				(IIRBrowserCATlet) getMasterCATlet();

			tlet.getTreeView().getTreeSubModel().addEnovViewEventListener(this);
		}
		catch(Exception ex)
		{
			cmdTrace.println("ZeroGraphHeader::installListener",0);
			cmdTrace.println("- failed to add self as EnovViewEvent listener",0);
			ex.printStackTrace();
		}
	}

	protected void uninstallListener()
	{
		try
		{
			IIRBrowserCATlet tlet =
				(IIRBrowserCATlet) getMasterCATlet();

			tlet.getTreeView().getTreeSubModel().removeEnovViewEventListener(this);
		}
		catch(Exception ex)
		{
			cmdTrace.println("ZeroGraphHeader::uninstallListener",0);
			cmdTrace.println("- failed to remove self as EnovViewEvent listener",0);
			ex.printStackTrace();
		}
	}
}
