/*
 * Enables its command only while exactly one cell is selected that passes checkLock with 1 and 2
 * and has cell type 3 or 4. It listens to the item instance model's selection events and to the
 * instanceClassView sub-view's actions. Both are registered in setMasterCATlet and removed in
 * cleanup before the superclass cleanup, and actions are passed straight to the superclass.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class InstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

	/**
	 * Last selection received; it is kept even when it disables the command.
	 */
	CellTree[] listOfCellTreeNode = null;

	private instanceClassView myView;

	public InstanceHeader() {
		super();
	}

	public void setMasterCATlet(ICATlet tlet) {

		super.setMasterCATlet(tlet);

		if(((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

		// The sub-view may be absent, in which case no action listener is registered.
		myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
		if (myView != null)
			myView.addActionListener(this);


	}

	/**
	 * Destroy fonction
	 */
	public void cleanup() {

		if(((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

		if (myView != null)
			myView.removeActionListener(this);
		myView = null;

		super.cleanup();
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}

	public void InstanceSelected(InstanceSelectedEvent e) {
		switch (e.getType()) {
			case InstanceSelectedEvent.SELECTED :

				listOfCellTreeNode = e.getCellsSelected();
				if (listOfCellTreeNode != null) {
					if ( listOfCellTreeNode.length == 1 && checkLock(listOfCellTreeNode[0], 1, 2) ) {
						// only cell types 3 and 4 enable the command
						if (listOfCellTreeNode[0].getType() == 3 || listOfCellTreeNode[0].getType() == 4) {
							setEnabled(true);
							return;
						}
					}
				}
				setEnabled(false);
				break;
			case InstanceSelectedEvent.UNSELECTED :
				setEnabled(false);
				break;
			// Other event types leave the enabled state unchanged.
			default :
				break;
		}
	}
}
