/*
 * Shows the properties of the current tree node. doCommand takes that node from the tree
 * sub-model, fires a "showProperties" ECRCommandEvent for listeners, collapses the catlet's
 * properties view, and then fires an UNSELECTED CommandEvent so the command does not stay
 * selected. The command reports itself as not deletable.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

public class ShowPropertiesCommand extends ECRCommand
{
	private ECRCATlet catlet = null;
	private ECRTreeNode tNode = null;
	private ECRTreeSubModel sModel = null;

	private Trace ECRTrace = Trace.getInstance("ActionTrace");
    
    public void doCommand()
    {
		ECRTrace.println("++++++++ ShowPropertiesCommand: doCommand ++++++++", 5);
        ECRTreeNode anode;
		catlet = (ECRCATlet)getMasterCATlet();
        anode = ((ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode();
        fireECRCommandEvent(new ECRCommandEvent(this, anode, null, "showProperties"));
        catlet.collapsePropertiesView();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    public boolean isDeletable()
    {
		return false;
    }
}
