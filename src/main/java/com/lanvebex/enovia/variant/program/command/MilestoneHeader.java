/*
 * Enables a command header only while at least one Milestone is selected in the master catlet's
 * tree. setMasterCATlet registers the header as a tree selection listener and starts it disabled;
 * each selection change re-reads the milestone selection, and cleanup removes the listener. Both
 * getCATlet and getView cast the master catlet, so they assume it is a ProgramCATlet.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.view.ProgramView;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class MilestoneHeader extends CmdHeader implements TreeSelectionListener
{
	public MilestoneHeader()
	{
		super();
	}
	
	public void setMasterCATlet(ICATlet catlet)
	{
		// The master catlet must be set before getCATlet can find the catlet to listen to.
		super.setMasterCATlet(catlet);
		getCATlet().addTreeSelectionListener(this);
		// Starts disabled until a selection event shows a milestone.
		setEnabled(false);
	}

	public void cleanup()
	{
		// The listener is removed before base cleanup, while the master catlet is still reachable.
		getCATlet().removeTreeSelectionListener(this);
		super.cleanup();
	}
	
	public void valueChanged(TreeSelectionEvent evt)
	{
		// Any other selected objects are ignored; one selected milestone is enough to enable the
		// header.
		Vector selection = ((ProgramCATlet) getMasterCATlet()).getSelection(Milestone.class);
		if (selection.size() == 0)
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(true);
		}
	}

	protected ProgramCATlet getCATlet()
	{
		return (ProgramCATlet) getMasterCATlet();
	}
	
	protected ProgramView getView()
	{
	    // Assumes the catlet's GUI is a ProgramView.
	    return (ProgramView) getCATlet().getGUI();
	}
}
