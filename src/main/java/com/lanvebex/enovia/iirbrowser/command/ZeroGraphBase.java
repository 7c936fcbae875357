/*
 * Command that, when started, calls zeroGraph on the tree supplied by the subclass and then fires
 * an UNSELECTED command event, so it acts once and ends. Subclasses provide the trace and the tree
 * object; the other lifecycle methods do nothing.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ZeroGraphBase extends Command
{
	/**
	 * Runs during field initialization, before any subclass field is set, so createTraceInstance
	 * must not rely on subclass state.
	 */
	protected Trace cmdTrace = createTraceInstance();

	protected abstract Trace createTraceInstance();
	protected abstract Object getTree();

	public ZeroGraphBase()
	{
	}

	public void initialize()
	{
	}

	public void start()
	{
		zeroGraph();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void cleanup()
	{
	}

	public void stop()
	{}

	public void suspend()
	{}

	public void resume()
	{}

	protected void zeroGraph()
	{
		Object obj = getTree();
		// A null tree fails this test too; it is only traced, and start still fires its event.
		if( obj instanceof VPMTree )
		{
			VPMTree tree = (VPMTree) obj;
			tree.zeroGraph();
		}
		else
		{
			cmdTrace.println("ERROR in ZeroGraphBase::zeroGraph",0);
			cmdTrace.println("- tree not instance of VPMTree",0);
		}
	}
}
