/*
 * Hands the highlight command the data sources of the nodes selected in the master DocCATlet's
 * document model; initialize caches that model and must run before getSelectedObjects, or docModel
 * is still null.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorHighlightCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;

public class EditorHighlightCommand extends SendToEditorHighlightCommand {
    protected DocumentModel docModel;

    public void initialize() {
        docModel = ((DocCATlet) getMasterCATlet()).getDocumentModel();
    }

    public EnovDataSource[] getSelectedObjects() {
        DocTreeNode[] node = docModel.getSelectedNodes2();
        // Maps each selected node to its data source, in selection order; an empty selection
        // yields an empty array.
        EnovDataSource[] objects = new EnovDataSource[node.length];
        for (int i = 0; i < node.length; i++) {
            objects[i] = node[i].getDataSource();
        }
        return objects;
    }
}
