/*
 * Deletes the selected tech pack nodes after the user confirms in a dialog, then reports itself
 * unselected whatever the answer. initialize stores the CATlet's model in the single models slot,
 * so it must run before start.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.Component;

public class DeleteInTechPackCATletCommand extends Command {

	public DeleteInTechPackCATletCommand() {
		super();

		models = new Model[1];

	}

	public void start() {
		System.out.println("Starting Delete command...");
		String	title = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogTitle");
		String msg = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTPTree.DialogItem");
		// Only a result of 0 deletes; any other answer goes straight to the event.
		int result = CATJOvalButtonPane.showConfirmDialog((Component)getMasterCATlet(), msg, title, 0, 2);
		if (result == 0) {
		
		// The selection is passed on whole, without a check for null or empty.
		TPTreeNode[] selectedNodes = ((TPModel) models[0]).getSelectedNodes2();
		((TPModel) models[0]).deleteNodes(selectedNodes);
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop() {
	}

	public void initialize() {
		models[0] = ((TechPackCATlet) getMasterCATlet()).getTPModel();

	}

	public void cleanup() {
	}
} // end of class DeleteInTechPackCATletCommand
