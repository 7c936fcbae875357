/*
 * Keeps the collapse button's enabled state in step with the browser selection. It starts disabled
 * and takes its trace from the subclass. setMasterCATlet moves the listener from the old master to
 * the new one, and cleanup removes it. On each NEW_SELECTION event the selected node decides the
 * state: no node or a node without children disables it, otherwise the state follows whether the
 * node is expanded.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

public abstract class CollapseNodeHeaderBase extends CmdHeader implements EnovCATletEventListener{

	protected Trace cmdTrace;

	/**
	 * Constructor for the CollapseNodeHeaderBase object
	 */
	public CollapseNodeHeaderBase()
	{
		super();
		setEnabled(false);
		cmdTrace = createTraceInstance();
	}

	abstract protected Trace createTraceInstance();
	abstract protected void installListener();
	abstract protected void uninstallListener();



	public void setMasterCATlet(ICATlet catlet)
	{
		// Unhooking from the previous master first stops its events from reaching this header.
		if(getMasterCATlet()!=null)
			uninstallListener();
		super.setMasterCATlet(catlet);
		installListener();
	}

	public void cleanup()
	{
		if(getMasterCATlet()!=null)
			uninstallListener();
		super.cleanup();
	}

	/**
	 * Updates the enabled state when the selection changes.
	 *
	 * @param evt the CATlet event
	 */
	public void handleEnovCATletEvent( EnovCATletEvent evt ){
		
		if(EnovCATletEvent.NEW_SELECTION == evt.getType()){
			cmdTrace.println("CollapseNodeHeaderBase::handleEnovCATletEvent -- NEW_SELECTION", 3);
			EnovigatorNode node = (EnovigatorNode)evt.getNewValue();
			if(node==null){
				setEnabled(false);
				return;
			}
			if(node.getType()=="CONNECTION")
				setEnabled(false);
			else if(node.getChildCount() <= 0){
				setEnabled(false);
				return;
			}
			setEnabled(node.isExpanded());
		}
	}
}
