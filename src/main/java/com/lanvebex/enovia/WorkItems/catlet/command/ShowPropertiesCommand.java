/*
 * Runs the show-properties action on the current tree node. It first announces the node through a
 * WICommandEvent tagged showProperties, then collapses the CATlet's properties view, and finally
 * fires an UNSELECTED command event. The command reports itself as not deletable.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

public class ShowPropertiesCommand
        extends WICommand
{

    private WICATlet catlet = null;
    private WITreeNode tNode = null;
    private WITreeSubModel sModel = null;
    private Trace WITrace = Trace.getInstance("ActionTrace");

    @Override
    public void doCommand()
    {
        WITrace.println("++++++++ ShowPropertiesCommand: doCommand ++++++++",5);

        // The cast assumes the master is a WICATlet; any other master throws ClassCastException
        // here.
        this.catlet = (WICATlet) getMasterCATlet();

        WITreeSubModel treeSubModel = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");

        WITreeNode currentNode = treeSubModel.getCurrentNode();
        // The current node is the event's subject, the third argument is null, and showProperties
        // is the action key listeners receive.
        fireWICommandEvent(new WICommandEvent(this, currentNode, null, "showProperties"));

        // local update
        catlet.collapsePropertiesView();

        // global update
        CommandEvent evt = new CommandEvent(this, this, CommandEvent.UNSELECTED);
        // Fired last, after the local view change, with this command as both source and subject.
        fireCommandEvent(evt);

        return;
    }

    public boolean isDeletable()
    {
        return false;
    }

}
