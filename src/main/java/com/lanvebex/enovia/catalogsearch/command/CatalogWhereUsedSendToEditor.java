/*
 * Send-to-editor header for the where-used view. It has no toolbar or menu entry and starts valid
 * but disabled. It builds the editor's data source from the view's selected node, which is fetched
 * again from the catalog model by its first node's UUID.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogWhereUsedCATlet;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogWhereUsedView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CatalogWhereUsedSendToEditor extends SendToEditorCommandHeader
{
    private CatalogModel          theModel_;

    private CatalogWhereUsedView  theView_;

    private CatalogWhereUsedCATlet theCatlet_;
    
    EnovDataSource[] dataSource = null; 

    public void setMasterCATlet(ICATlet mcat)
    {
        super.setMasterCATlet(mcat);
        // Caches the CATlet and its view for getSelectedDocuments, so this must run before that
        // method.
        theCatlet_ = (CatalogWhereUsedCATlet) getMasterCATlet();
        theView_ = (CatalogWhereUsedView) theCatlet_.getView();
        setValid(true);
        setEnabled(false);
    }
    
    public CmdRep createToolbarRep(java.awt.Container container)
    {
      return null;
    }
  
    public CmdRep createMenuRep(java.awt.Container container)
    {
      return null;
    }
    
    public void cleanup()
    {}
    
    /**
     * Always returns a one-element array. The selection's first Nodes entry supplies the UUID used
     * to look up the full XNode in the catalog model, and that node's Type becomes the data source
     * type. The view needs a selection with at least one node.
     */
    public EnovDataSource[] getSelectedDocuments()
    {
        EnovDataSource[] dataSources = new EnovDataSource[1];
        
        XNode       selectedXNode   = theView_.getSelectedXNode();
        
        byte[]      tmpPUUId        = selectedXNode.Nodes[0].UUID;
        XNode       selectedNode    = theCatlet_.getCatalogModel().getXNode(tmpPUUId);

        dataSources[0] = new EnovDataSource(selectedNode,null,selectedNode.Type);
        
        return dataSources;
    }

}
