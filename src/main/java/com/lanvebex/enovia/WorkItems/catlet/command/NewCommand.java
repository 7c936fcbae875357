/*
 * Starts a new work item: takes the master WICATlet's notebook sub-model, builds an
 * ENOVIA_AFLAction node with a blank derived type, sets the static showProp switch, expands the
 * properties view, then hands the node to the sub-model for display.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;

public class NewCommand
	extends WICommand
{	
	private	Trace			 	WITrace  						= Trace.getInstance("ActionTrace");
	
	/**
	* doCommand methods
	*/
	
	public void doCommand()
	{
		WITrace.println("++++++++++  NewCommand:  doCommand  ++++++++++", 5);
		WICATlet wiCATlet = (WICATlet) getMasterCATlet();
		WINtbkSubModel wiSubModel = (WINtbkSubModel)wiCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
		WITreeNode wnode= new WITreeNode("ENOVIA_AFLAction");
		wnode.setDerivedType("");
		WINtbkSubModel.showProp = true;
		wiCATlet.uncollapsePropertiesView();
		wiSubModel.setDisplayNode(wnode);
	}
}
