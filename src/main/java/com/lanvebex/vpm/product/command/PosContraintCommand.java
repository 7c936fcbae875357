package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * The PosContraintCommand is the command used to open contextual editor
 * menu with the option  "Position Constraint".<br>
 * With this option a position constraint is pasted under the last selected instance.
 *
 * @see			Command
 * @see			PosContraintCommandBeanInfo
 * @see			VpmApplicationCATlet
 */
public class PosContraintCommand extends Command {
	// Model of the VpmApplication item instance window
	private ItemInstanceModel myModel;



	/**
     * Gets the item instance model of the master CATlet.
	 * @see ItemInstanceModel
     */
	public void initialize() {
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();

	}

	/**
     * Pastes a position constraint under the last selected instance.
	 * @see XNode
     */
	public void start() {
		// An empty selection array would make the index below -1 and throw.
		CellTree[] selectedVpmobjectArray=myModel.getCurrentSelection();

		// Only the last selected instance receives the constraint.
		CellTree selectedVpmobject = selectedVpmobjectArray[selectedVpmobjectArray.length-1];
		selectedVpmobject.setActionOn(true);
		// empty XNode pasted in position constraint mode
		Node[] atX = new Node[0];
		// An XNode with empty name, type and no nodes signals position constraint mode to paste.
		XNode XNodeAddon = new XNode("","",atX);
		// Mode 1 with false is the position constraint paste; listeners are notified afterwards
		// with event id 1.
		myModel.paste(selectedVpmobject.getXNode(), XNodeAddon, 1, false);
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop() {}

	public void cleanup() {}

	public void resume() {}

	public void suspend() {}
}
