/*
 * Part editor command that hands its nodes, or else the tree selection, to the model's cutARs and
 * then reports itself unselected. cleanup clears the nodes for the next run.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

/**
 * Cuts the given assembly relations (or, when none are given, the selected nodes) from their
 * father parts, then ends.
 */
public class cutPartEditor extends defaultCommandPartEditor
{
    private partTreeNode[] objects = null;

    public void setObjects(partTreeNode[] objects)
    {
        this.objects = objects;
    }

    public void start()
    {
        partEditorModel.partEditorTrace.println("cutPartEditor::start()");
        if (objects == null)
            objects = partCATlet.getTreeSubModel().getSelectedNodes();
        // Null or empty node sets skip the server call; cutARs itself fires the deletion events.
        if (objects != null && objects.length > 0)
            partModel.cutARs(objects);
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void cleanup()
    {
        objects = null;
    }
}
