/*
 * Command that removes the relation of the selected object node. It first asks
 * VpmModel.isUpdatable about the static RelationView.ptroot and shows a warning if the result is
 * negative. Otherwise it calls RelationView.cutRelation. start fires UNSELECTED at its end, so the
 * command finishes within the call.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

public class CutRelCommand extends Command {

	protected SearchController qryCtrl;

	private OKCancelCommandDialog queryDialog;

	private RelationNode[] selections;
	
	public CutRelCommand() {
		super();

		views = new ViewInterface[1];
		models = new Model[1];

	}

	public void initialize() {

		models[0] = ((RelationCATlet) getMasterCATlet()).getRelationModel();
		views[0] = ((RelationCATlet) getMasterCATlet()).getRelationView();
	}

	public void start() {
		System.out.println("Je passe dans la commande...");
		selections = ((RelationModel) models[0]).getSelectedNodes();
		// Needs an object node with an XNode; CutRelHeader also requires a relation XNode, which
		// keeps the origin node out.
		if (selections != null && selections.length > 0 && selections[0] != null && selections[0].getNodeType() == RelationNode.NODE && selections[0].getXNode() != null) {
			System.out.println("Un nd relation selectionne..."); 
			// check part updatability before cutting
		    int isUp = VpmModel.isUpdatable(RelationView.ptroot);
		    
		    System.out.println("isUpdatable returns: "+isUp);
		    // Only a negative result blocks the cut; zero and positive values go ahead.
		    if(isUp < 0)
		    {
		    	System.out.println("CutRelCommand.start(): part not updatable - do not cut.");
				new WarningMessage("Cannot cut with current Part Status.",
					(RelationCATlet) getMasterCATlet());
		    	this.fireCommandEvent(
					new CommandEvent(this, this, CommandEvent.UNSELECTED));
		    }
		    else
		    {
			((RelationView) views[0]).cutRelation(selections[0]);
		    }
		}
		else
		{
			System.out.println("Pas un nd relation selectionne...");
		}
		// Reached on every path, so the command always ends after one attempt.
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop() {}

	public void cleanup() {}

	public void suspend() {}

	public void resume() {}
}
