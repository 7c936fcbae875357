/*
 * Binds ZeroGraphBase to the IIR browser. Traces go to the command trace, and the tree comes from
 * the master CATlet's tree view.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ZeroGraph extends ZeroGraphBase
{
	protected Trace createTraceInstance()
	{
		return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
	}

	protected Object getTree()
	{
		try
		{
			IIRBrowserCATlet tlet = (IIRBrowserCATlet) getMasterCATlet();
			return tlet.getTreeView().getTree();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// After any failure this is null, which zeroGraph reports as not a VPMTree.
		return null;
	}
}
