package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.partEditor.view.partTreeView;

import javax.swing.JTree;

/**
 * Command that selects all descendants of the currently selected tree nodes, then ends at once.
 */
public class SelectDescendantsCommand extends defaultCommandPartEditor
{

public SelectDescendantsCommand()
{

}

public void initialize() {
	super.initialize();

}

 /**
 * Not used; the work of this command is done in the start method.
 */
    public void runCommand()
    {
    }

//* Method actually does the work of this command.
    public void start()
    {
        super.start();
        partTreeView treeView = null;
        partTreeSubModel myModel = null;
        javax.swing.JTree tree = null;
        partTreeNode[] treeNode = null;

        // get the tree and the selected objects
        if (partCATlet != null)
        {
            treeView = partCATlet.getTreeView();
            myModel = partCATlet.getTreeSubModel();
        }
        // Any missing piece leaves the command a no-op that still fires its end event.
        if (treeView != null)
        {
            tree = treeView.getTree();
        }
        if (myModel != null)
        {
            treeNode = myModel.getSelectedNodes();
        }

        // perform the selection through VpmJTree:
        if (tree instanceof VpmJTree)
        {
            ((VpmJTree)tree).selectDescendantsOf((VpmNode[]) (Object) treeNode);
        }

        // This always fires so the command ends even when nothing was selected.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {

    }

    public void cleanup()
    {
    }

    public void suspend()
    {

    }

    public void resume()
    {

    }
}
