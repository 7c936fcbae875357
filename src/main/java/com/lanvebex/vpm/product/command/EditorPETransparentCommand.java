/*
 * Turns the item instance model's current selection into data sources for the editor. initialize
 * must run before getSelectedObjects, because it caches the model that the later call reads.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.command.SendToEditorTransparentCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * Sends the current instance selection to the editor.
 */
public class EditorPETransparentCommand extends SendToEditorTransparentCommand {
	// Private instance variables
	private ItemInstanceModel myModel;

	public EditorPETransparentCommand() {
		super();
	}

	public void initialize() {
		// Caches the model once; getSelectedObjects reads this field directly, so it relies on
		// this call having happened first.
		myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
	}

	/**
	 * Builds one data source per selected cell, with its father node when there is one.
	 */
	public EnovDataSource[] getSelectedObjects() {
		// An empty array, not null, is returned when the model has no current selection.
		EnovDataSource selection[] = new EnovDataSource[0];
		CellTree[] cellsSel = myModel.getCurrentSelection();
		if (cellsSel != null) {
			selection = new EnovDataSource[cellsSel.length];
			XNode fatherNode = null;
			for (int i = 0; i < cellsSel.length; i++) {
				// Reset on each pass so that a root cell, which has no father, does not keep the
				// previous cell's father node.
				fatherNode = null;
				if (cellsSel[i].getFather() != null) {
					fatherNode = cellsSel[i].getFather().getXNode();
				}
				// The source's type comes from the cell's own node; for example, a two-cell
				// selection yields two sources in the same order.
				selection[i] = new EnovDataSource(cellsSel[i].getXNode(), fatherNode, cellsSel[i].getXNode().Type);
			}
		}
		return selection;
	}
}
