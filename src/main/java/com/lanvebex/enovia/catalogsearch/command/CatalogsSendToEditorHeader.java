/*
 * Send-to-editor header for the catalog search results view. setMasterCATlet caches the CATlet,
 * its view, controller and model, and subscribes to view-change events; each change enables the
 * command only when exactly one row is selected. getSelectedDocuments turns the selected rows into
 * XNodes, gets their linked objects from the model, swaps document-like entries for their revision
 * node and wraps each in an EnovDataSource. cleanup unsubscribes and tears down the view, CATlet
 * and controller.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class CatalogsSendToEditorHeader extends SendToEditorCommandHeader implements
                CatalogViewChangeEventListener
{

    private CatalogTreeController controller_;

    private CatalogModel          theModel_;

    private CatalogSearchResultsView    theView_;

    private CatalogSearchResultsCATlet    theCatlet_;

    /**
     * Holds the array from the last getSelectedDocuments call; it is null when that call produced
     * nothing.
     */
    EnovDataSource[] dataSource = null;

    /**
     * no toolbar button
     */
    public CmdRep createToolbarRep(Container container)
    {
        return null;
    }

    /**
     * no menu entry
     */
    public CmdRep createMenuRep(Container container)
    {
        return null;
    }

    /**
     * Must run before getSelectedDocuments or catalogViewChanged, which use the fields set here.
     * The command starts invalid and disabled until a view change leaves exactly one row selected.
     */
    public void setMasterCATlet(ICATlet mcat)
    {
        super.setMasterCATlet(mcat);
        theCatlet_ = (CatalogSearchResultsCATlet) getMasterCATlet();
        theView_ = (CatalogSearchResultsView) theCatlet_.getView();
        controller_ = theCatlet_.getCatalogController();
        theModel_ = controller_.getCatalogModel();
        theView_.addCatalogViewChangeEventListener(this);
        setValid(false);
        setEnabled(false);
    }

    /**
     * Leaves every field null, so the object cannot be used afterwards. It also cleans up the
     * view, CATlet and controller themselves, not only this listener.
     */
    public void cleanup()
    {
        super.cleanup();
        theView_.removeCatalogViewChangeEventListener(this);
        theView_.cleanup();
        theView_ = null;
        theCatlet_.cleanup();
        theCatlet_ = null;
        controller_.cleanup();
        controller_ = null;
        theModel_ = null;
    }


    /**
     * Returns null when the view has no selection or the model returns no linked objects.
     * Otherwise it returns one data source per linked object, in the order the model gives.
     */
    public EnovDataSource[] getSelectedDocuments()
    {
      EnovDataSource[] dataSources = null;
      Object[] dataSet = theView_.getSelectedUserData();
      XNode[] nodes = null;
      if (dataSet != null)
      {
          nodes = new XNode[dataSet.length];
          // Copies the Object array into an XNode array; arraycopy throws ArrayStoreException if
          // any element is not an XNode.
          System.arraycopy(dataSet, 0, nodes, 0, dataSet.length);
          if (nodes != null)
          {

              XNode[] documentList = controller_.getCatalogModel()
                              .getLinkedObjectsProperties(nodes);

              if (documentList != null && documentList.length > 0)
              {
                  dataSources = new EnovDataSource[documentList.length]; 
                  // documents, their files and formats are replaced by their revision node
                  for (int i = 0; i < documentList.length; i++)
                  {
                      String type = documentList[i].Type;
                      // Only these four document types are converted. For example, an
                      // ENOVIA_VPMDocFile entry with two Nodes is replaced by a node built from
                      // Nodes[1].
                      if (type.equals("ENOVIA_VPMDocFile")
                                      || type.equals("ENOVIA_VPMDocSecuredFile")
                                      || type.equals("ENOVIA_VPMDocumentIterationFormat")
                                      || type.equals("ENOVIA_VPMDocumentIteration"))
                      {
                          documentList[i] = convertDocumentToRevision(documentList[i]);
                      }
                      else if (type.equals("CATCatalogChapter"))
                      {
                      }
                      dataSources[i] = new EnovDataSource(documentList[i],null,documentList[i].Type);
                  }// end of for loop
              } // end of if documentList
          }// end if nodes
      } // end if dataSet
      dataSource = dataSources;
      return dataSources;
    }


    /**
     * Builds a new XNode from the second entry of the document's Nodes, copying its Name and Type.
     * A null document, or one with zero or one nodes, is returned unchanged. For example, a
     * document with three Nodes yields a revision whose only node is the old Nodes[1].
     */
    private XNode convertDocumentToRevision(XNode document)
    {

        XNode revision = null;
        
        if (document != null && document.Nodes.length > 1)
        {
            revision = new XNode();
            
            // set the Name to indicate the revision 
            revision.Name = document.Nodes[1].Name;
            
            // set the Type to indicate the type of revision
            revision.Type = document.Nodes[1].Type;
            
            // the revision node becomes the only node
            revision.Nodes = new Node[1];
            revision.Nodes[0] = document.Nodes[1];
        }
        else 
        {
            revision = document;
        }

        return revision;
    }

    /**
     * One selected row enables the command, while zero or several disable it. A null selection
     * leaves the enabled state as it was. Validity is not changed here.
     */
    public void catalogViewChanged(CatalogViewChangeEvent event)
    {
        Object[] selectedData = theView_.getSelectedUserData();
        if (selectedData != null)
            if (selectedData.length == 1)
                setEnabled(true);
            else
                setEnabled(false);
    }

}
