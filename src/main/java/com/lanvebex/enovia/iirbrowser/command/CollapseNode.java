/*
 * Adapts the generic collapse command to the IIR browser by supplying its trace channel and the
 * tree held by the master CATlet's tree view.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class CollapseNode extends CollapseNodeBase
{

	public CollapseNode()
	{
		super();
	}

	public CollapseNode(IIRBrowserCATlet catlet)
	{
		this();
		setMasterCATlet(catlet);
	}

	protected Trace createTraceInstance()
	{
		return Trace.getInstance("IIRB_Command");
	}

	protected Object getTree()
	{
		try{
			// A missing or wrongly typed master returns null here, which the base class logs as a
			// missing tree.
			return ((IIRBrowserCATlet)getMasterCATlet()).getTreeView().getTree();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
