/*
 * Header that keeps the zero-graph command enabled only while the current tree widget is a
 * VPMTree, judged from EnovViewEvents. Subclasses choose where to register. setMasterCATlet moves
 * the listener from the old master to the new one, and cleanup removes it.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ZeroGraphHeaderBase extends CmdHeader implements EnovViewEventListener
{
	protected Trace cmdTrace;

	protected abstract Trace createTraceInstance();
	protected abstract void installListener();
	protected abstract void uninstallListener();

	public ZeroGraphHeaderBase()
	{
		setEnabled(true);
		// Set from the constructor, so a subclass's createTraceInstance runs before that
		// subclass's own fields are initialized.
		cmdTrace = createTraceInstance();
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		// Uninstall must run before the master is replaced, since subclasses locate the event
		// source through getMasterCATlet.
		if(getMasterCATlet() != null)
		{
			uninstallListener();
		}
		super.setMasterCATlet(catlet);
		installListener();
	}

	public void cleanup()
	{
		if(getMasterCATlet() != null)
		{
			uninstallListener();
		}
		super.cleanup();
	}

	public void handleEnovViewEvent(EnovViewEvent anEvent)
	{
		// 111: the tree widget has changed
		if(111 == anEvent.getType())
		{
			cmdTrace.println("ZeroGraphHeaderBase::handleEnovCATletEvent -- TREE WIDGET CHANGED",3);
			// the command is only enabled while the new tree widget is a VPMTree
			if(anEvent.getNewValue() instanceof VPMTree)
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		}
	}
}
