/*
 * Supplies the show send-to-editor command with the data sources behind the nodes currently
 * selected in the document tree CATlet's document model.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorShowCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;

public class EditorShowCommand extends SendToEditorShowCommand {
    protected DocumentModel docModel;

    /**
     * Must run before getSelectedObjects, which reads only the model cached here; the master
     * CATlet is cast to DocCATlet.
     */
    public void initialize() {
        // get the Model
        docModel = ((DocCATlet) getMasterCATlet()).getDocumentModel();
    }

    public EnovDataSource[] getSelectedObjects() {

        // get the selected nodes
        DocTreeNode[] nodes = docModel.getSelectedNodes2();
        // One data source per selected node, in selection order: three selected nodes give a
        // three-element array whose index 0 comes from the first node.
        EnovDataSource[] vpmNodes = new EnovDataSource[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            vpmNodes[i] = nodes[i].getDataSource();
        }
        return vpmNodes;
    }

}
