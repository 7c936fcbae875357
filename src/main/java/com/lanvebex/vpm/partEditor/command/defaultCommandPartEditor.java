/*
 * Base command that caches the part editor CATlet and its model and views in initialize.
 * initialize therefore has to run before start uses them. The other lifecycle methods do nothing,
 * except suspend, which delegates to stop.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partEditorView;
import com.lanvebex.vpm.partEditor.view.partTreeView;

/**
 * Base of the part editor commands: initialize keeps the part editor CATlet the command runs
 * in, its model, its tree view and its main view.
 */
public class defaultCommandPartEditor extends Command
{
    protected partEditorCATlet partCATlet = null;
    protected partEditorModel partModel = null;
    protected partTreeView treeView = null;
    protected partEditorView partView = null;

    public void initialize()
    {
        // The cast throws ClassCastException when the master CATlet is another kind; a null master
        // leaves all four fields null.
        partCATlet = (partEditorCATlet) getMasterCATlet();
        if (partCATlet != null)
        {
            partModel = partCATlet.getPartEditorModel();
            treeView = partCATlet.getTreeView();
            partView = partCATlet.getPartEditorView();
        }
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
        // Subclasses that override stop get that behaviour on suspend as well.
        stop();
    }

    public void resume()
    {
    }
}
