/*
 * Part editor command that, on start, passes the XNodes of its nodes to the model's copySeq and
 * immediately reports itself unselected. cleanup forgets the nodes so that the next run falls back
 * to the tree selection.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

/**
 * Copies the given nodes (or, when none are given, the selected nodes) in the server
 * clipboard, then ends.
 */
public class copyPartEditor extends defaultCommandPartEditor
{
    private partTreeNode[] objects = null;

    public void setObjects(partTreeNode[] objects)
    {
        this.objects = objects;
    }

    public void start()
    {
        partEditorModel.partEditorTrace.println("copyPartEditor::start()");
        // Nodes set through setObjects take precedence over the current selection.
        if (objects == null)
            objects = partCATlet.getTreeSubModel().getSelectedNodes();
        if (objects != null && objects.length > 0)
        {
            XNode[] xnodes = new XNode[objects.length];
            for (int i = 0; i < objects.length; i++)
                xnodes[i] = objects[i].getXNode();
            partModel.copySeq(xnodes);
        }
        // Fired even when nothing was copied, so the command always ends after one start.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void cleanup()
    {
        objects = null;
    }
}
