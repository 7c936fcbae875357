/*
 * Decides when the promote command is enabled, by listening to selection events from the
 * item-instance model and action events from the instance view. A SELECTED event enables it only
 * if every selected cell is an instance with at least one lock flag set, and an UNSELECTED event
 * disables it. The pdmview and typebview actions disable it and make later selections be ignored
 * until treeview is chosen. setMasterCATlet registers both listeners and cleanup removes them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * PromotePartsCommandHeader
 *
 */
public class PromotePartsCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

	//
	// ///////////////////////////////////////////////////////////////////////////
	// Members
	private instanceClassView myView;
	/**
	 * Last view mode reported by the view; null until the first view action arrives.
	 */
	private String viewMode = null;

	//
	// ///////////////////////////////////////////////////////////////////////////
	// Constructors
	/**
	 * Constructor
	 */
	public PromotePartsCommandHeader() {
		super();
		// Starts disabled until a qualifying selection arrives.
		setValid(false);
	}

	//
	// ///////////////////////////////////////////////////////////////////////////
	// AbstractCommandHeader
	//

	public void setMasterCATlet(ICATlet theMasterCATlet) {
		super.setMasterCATlet(theMasterCATlet);
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
		myView.addActionListener(this);
	}

	/**
	 * Cleans up the command
	 */
	public void cleanup() {
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		myView.removeActionListener(this);
		super.cleanup();
	}

	//
	// ///////////////////////////////////////////////////////////////////////////
	// InstanceSelectedEventListener implements

	public void InstanceSelected(InstanceSelectedEvent evt) {
		switch (evt.getType()) {
		case InstanceSelectedEvent.SELECTED: {
			// In pdm or type views, selections leave the enabled state unchanged.
			if (viewMode != null && (viewMode.equals("pdmview") || viewMode.equals("typebview"))){
				return;
			}
			else {
				setValid(this.enableSelections(evt.getCellsSelected()));
			}
		}
		break;

		case InstanceSelectedEvent.UNSELECTED: {
			setValid(false);
		}
		break;
		}
	}

	/**
	 * Stops at the first cell that fails. Type 2 is rejected, and a cell passes only if one of the
	 * two lock checks passes; these use the same character positions as the command's part and
	 * reference lock checks. An empty array returns true.
	 */
	protected boolean enableSelections(CellTree[] trees) {
		int length = trees.length;
		boolean canApprove = true;
		for (int i = 0; i < length && canApprove == true; i++) {
			if (trees[i].getType() == 2) {  // not an instance
				canApprove = false;
			} else if (!checkLock(trees[i], 1, 2) && !checkLock(trees[i], 0, 1)) {
				canApprove = false;// check
				// if
				// locked
			}
		}
		return (canApprove);
	}

	// AbstractCommandHeader implements ActionListener
	//

	public void actionPerformed(ActionEvent evt) {
		// Choosing treeview records the mode but does not re-enable the command; the next
		// selection event decides that. Other actions go to the default handler.
		if (evt.getActionCommand().equals("pdmview") || evt.getActionCommand().equals("typebview")) {
			viewMode = evt.getActionCommand();
			this.setEnabled(false);
			return;
		}
		else if (evt.getActionCommand().equals("treeview")) {
			viewMode = evt.getActionCommand();
			return;
		}
		else super.actionPerformed(evt);
	}
}
