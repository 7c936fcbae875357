/*
 * Selects descendants in the product component view, in the same way as SelectDescendantsCommand
 * does for the instance view. Start takes every selected product component from the
 * ProductComponentModel. If the view's tree is a VpmJTree, it asks that tree to select their
 * descendants. It then fires UNSELECTED so the command ends at once.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import javax.swing.JTree;

public class SelectDescendantsGcoCommand extends Command
{
	public void initialize()
	{
	}

	public void start()
	{
		VpmApplicationCATlet theCATlet = (VpmApplicationCATlet)getMasterCATlet() ;
		productComponentView myTreeView = null ;
		ProductComponentModel myModel = null;
		productComponent [] lastSelected = null;
		JTree tree = null;

	        if (theCATlet != null) {
			myTreeView = (productComponentView)theCATlet.getSubView(productComponentView.class) ;
			myModel = theCATlet.getProductComponentModel();
		}
		if (myModel != null) {
			lastSelected = myModel.getAllSelection();
		}
		if (myTreeView != null) {
			tree = myTreeView.getTree() ;
		}
		// The instanceof test is also false for null. A missing view or a plain JTree therefore
		// skips the selection, but the UNSELECTED event still fires.
		if (tree instanceof VpmJTree) {
			((VpmJTree)tree).selectDescendantsOf(lastSelected) ;
		}

		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
		// Suspending just calls stop, which has an empty body.
		stop();
	}

	public void resume()
	{
	}
}
