/*
 * Keeps the insert-object command's valid flag in step with the item instance model. The header
 * registers for selection and instance events when it receives its master CATlet, recomputes
 * validity on each event, and unregisters in cleanup before the superclass cleanup runs. On
 * selection, one cell that passes the type, lock and element/part checks makes the command valid,
 * unless the tree representation is 3. A tree-view event also makes it valid and a PDM-view event
 * makes it invalid. Starting the command first sends a suspend request to an active
 * insert-documents or reuse-insert command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

public class InsertObjectCommandHeader
	extends DefaultCommandHeader
	implements InstanceEventListener, InstanceSelectedEventListener {

	public InsertObjectCommandHeader() {
		// Starts invalid, so the command stays unavailable until a qualifying selection or
		// tree-view event arrives.
		setValid(false);
	}

	public void setMasterCATlet(ICATlet tlet) {
		super.setMasterCATlet(tlet);
		// The master must be a VpmApplicationCATlet or the cast throws. When it has no item
		// instance model, registration is skipped and no event will ever change validity.
		if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null) {
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		}
	}
	/**
	 * Destroy fonction
	 */
	public void cleanup() {

		// Uses the same null check as setMasterCATlet and runs before super.cleanup, so the model
		// stops calling back into this header.
		if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null) {
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		}
		super.cleanup();
	}

	public void InstanceSelected(InstanceSelectedEvent e) {
		// Representation 3 disables the command whatever the selection is.
		if (((VpmApplicationCATlet) getMasterCATlet()).getTreeRepresentation() == 3) {
			setValid(false);
			return;
		}
		switch (e.getType()) {
			case InstanceSelectedEvent.SELECTED :

				CellTree[] cellsSelected = e.getCellsSelected();
				// No cells, several cells or a null first cell all fall to the else branch and
				// make the command invalid.
				if (cellsSelected != null
					&& cellsSelected.length == 1
					&& cellsSelected[0] != null) {
					// root cell: valid only when updatable
					if (cellsSelected[0].getType() == 1) {
						// isUpdatable returns an int, and only a positive value counts as
						// updatable; 0 or a negative value leaves the command invalid.
						setValid(StartingModel.isUpdatable(cellsSelected[0].getXNode()) > 0);
					}
					// excluded cell types, locked cells or non element/part instances
					else if (
						cellsSelected[0].getType() == 6
							|| cellsSelected[0].getType() == 7
							|| cellsSelected[0].getType() == 5
							|| cellsSelected[0].getType() == 11
							|| !checkLockA(cellsSelected[0], 1, 2)
							|| !checkLockA(cellsSelected[0], 0, 1)
							|| !CmdUtilities.elemPartCheck(cellsSelected[0].getXNode())) {
						// checkLockA is tested with the pairs (1,2) and (0,1). Failing either lock
						// check, or the element/part check, disables the command just like an
						// excluded cell type.
						setValid(false);
					} else {
						setValid(true);
					}
				}
				else {
						setValid(false);
				}
				break;
			case InstanceSelectedEvent.UNSELECTED :
				setValid(false);
				break;
			default :
				// Other event types leave validity unchanged.
				return;
		}
	}

	public void InstancePerformed(InstanceEvent e) {

		switch (e.getType()) {
			case InstanceEvent.SHOW_TREE_VIEW :
				System.out.println("LCS showing tree view");
				// Switching to the tree view re-enables the command without looking at the current
				// selection.
				setValid(true);
				break;
			case InstanceEvent.SHOW_PDM_VIEW :
				setValid(false);
				break;
		}

	}

	/**
	 * Suspends an active InsertDocuments or ReuseInsertBOInstance command before starting this one.
	 */

	public void startCommand() {

		//onRequest on InsertDocuments & ReuseInsertBOInstance on suspend
		if (((VpmApplicationCATlet) getMasterCATlet()).getCommandSelector().getActiveCommand() != null) {
			// Classes are matched by exact fully qualified name, so a subclass of either command
			// is not asked to suspend.
			Command c = ((VpmApplicationCATlet) getMasterCATlet()).getCommandSelector().getActiveCommand();

			if (
				c.getClass().getName().equals("com.lanvebex.vpm.product.command.InsertDocumentsCommand")) {
				((InsertDocumentsCommand) c).suspendOnRequest();
			}

			if (
				c
					.getClass()
					.getName()
					.equals("com.lanvebex.vpm.product.command.ReuseInsertBOInstanceCommand")) {
				((ReuseInsertBOInstanceCommand) c).suspendOnRequest();
			}

		}

		// The suspend request is made before the superclass starts this command.
		super.startCommand();
	}

}
