/*
 * Hands the color command the data sources of the nodes selected in the master DocCATlet's
 * document model; initialize caches that model and must run before getSelectedObjects.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorColorCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;

public class EditorColorCommand
	extends SendToEditorColorCommand
{

	protected DocumentModel docModel;

	public void initialize()
	{
		this.docModel = ((DocCATlet)this.getMasterCATlet()).getDocumentModel();
	}

	public EnovDataSource[] getSelectedObjects()
	{
		DocTreeNode[] node = this.docModel.getSelectedNodes2();
		// One data source per selected node, in selection order; an empty selection gives an empty
		// array.
		EnovDataSource[] objects = new EnovDataSource[node.length];
		for (int i = 0; i < node.length; ++i) {
			objects[i] = node[i].getDataSource();
		}
		return objects;
	}

}
