/*
 * Adds "Send to Editor" to the Where Used tree. Once a master CATlet is set, the header listens
 * for double-clicks on its WhereUsedView, and getSelectedDocuments turns the last selected tree
 * node into at most one EnovDataSource.
 */
package com.lanvebex.vpm.whereUsedTree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedNode;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedView;

/**
 * Command Header for "Send to Editor" in Where Used tree mode
 */
public class SendToCmdHeader extends SendToEditorCommandHeader {

    /** Set the master CATlet of this command header */
    public void setMasterCATlet(ICATlet masterCATlet) {
        // The superclass must store the master first, because the next line reads it back through
        // getMasterCATlet.
        super.setMasterCATlet(masterCATlet);
        ((WhereUsedView)getMasterCATlet().getView()).addDblClickListener(this);
    }
    
    /** Cleanup */
    public void cleanup() {
        ((WhereUsedView)getMasterCATlet().getView()).removeDblClickListener(this);
        super.cleanup();
    }

    /** Get the document selected */
    public EnovDataSource[] getSelectedDocuments() {
        EnovDataSource[] docs = new EnovDataSource[0];
        
        WhereUsedNode[] selectedNodes = (((WhereUsedModel)getMasterCATlet().getModel()).getSelectedNodes());
        // Requires a non-empty selection in the model. Only the last node is used, so with three
        // nodes selected only the third is sent; other node types give an empty array.
        WhereUsedNode selectedNode = selectedNodes[selectedNodes.length-1];
        // node type 1 holds an XNode user object
        if (selectedNode.getNodeType() == 1){
            XNode selectedObject = (XNode)selectedNode.getUserObject();
            if (selectedObject != null){
                docs = new EnovDataSource[1];
                docs[0] = new EnovDataSource(selectedObject,null,selectedObject.Type );
            }
        }
        
        return docs;        
    }
}
