/*
 * Subscribes to the work item at the current tree node by passing that node to the CATlet's
 * subscribeToWI. The command keeps no subscription state of its own and is not deletable.
 * SubscribeWIHeader enables it only for ENOVIA_AFLAction nodes.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

public class SubscribeWICommand
        extends WICommand
{

    private Trace WITrace = Trace.getInstance("ActionTrace");
    /**
     * The screen size is read once per instance at construction through the default AWT toolkit;
     * in a headless environment getScreenSize throws HeadlessException.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();


    /**
     * Standard Constructor
     */
    public SubscribeWICommand()
    {
        super();
    }

    public void doCommand()
    {
        WITrace.println("[++++++++++  SubscribeWICommand:  doCommand() ++++++++++]");
        WITreeNode node = null;

        WICATlet catlet = (WICATlet) getMasterCATlet();

        WITreeSubModel treeSubModel = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        // Whatever node is current is passed on unchecked; the header's type test is what
        // restricts it to actions.
        node = treeSubModel.getCurrentNode();
        catlet.subscribeToWI(node);

        return;
    }

    private void flushEditor()
    {

    }

    public boolean isDeletable()
    {
        return false;
    }

}
