/*
 * Runs a one-shot command that extends the instance tree's selection to the descendants of the
 * cells currently selected in the item instance model. All the work happens in start: look up the
 * model and the tree view, ask the tree to select the descendants, then fire UNSELECTED so the
 * command ends at once.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class SelectDescendantsCommand extends Command
{
    public void initialize()
    {
    }

	public void suspend()
	{
	}

	public void resume()
	{
	}

	public void start()
	{
		VpmApplicationCATlet theCATlet = (VpmApplicationCATlet)getMasterCATlet() ;
		ItemInstanceModel myModel = null;
		instanceClassView myTreeView = null ;
		CATTableTree tree = null;
		CellTree [] lastSelected = null;

		// Each lookup is skipped when the object before it is missing. If the model is absent,
		// lastSelected stays null and is passed to the tree as is.
		if (theCATlet != null) {
			myModel = theCATlet.getItemInstanceModel();
			myTreeView = (instanceClassView)theCATlet.getSubView(instanceClassView.class) ;
		}
		
		if (myTreeView != null) {
			tree = myTreeView.getTree() ;
		}

		if (myModel != null) {
			lastSelected = myModel.getCurrentSelection() ;
		}

		if (tree != null) {
			tree.selectDescendantsOf(lastSelected) ;
		}

		// Firing UNSELECTED ends the command right after its single action. The cleanup call that
		// follows has an empty body.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		cleanup();
	}

	public void stop()
	{
	}

	public void cleanup()
	{
	}
	
	public void runCommand(){
  	
	}
}
