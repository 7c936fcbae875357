/*
 * ExtractDocumentHeader enables the Extract command only when the selected document node has an
 * iteration format whose control code is not "2". setMasterCATlet registers the header as a view
 * change listener and starts it disabled, and cleanup unregisters it. For each selection event,
 * docDirViewChanged filters out root, search, catalog, folder and part-root nodes, stores the
 * first selected node in currNode, and calls updateEnablement. updateEnablement looks for the
 * format under that node and, if none is found, asks the server for the preferred one.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Controls the enablement of the Extract command according to the selected document.
 */
public class ExtractDocumentHeader extends CmdHeader implements DocDirViewChgEventListener
{

  /**
   * Set in setMasterCATlet and used by cleanup and updateEnablement, so neither may run before
   * setMasterCATlet.
   */
  private DocumentCATlet docCATlet;

  /**
   * First node of the last selection that passed the display-type filter; a filtered selection
   * disables the command but leaves this value unchanged.
   */
  private DocumentNode currNode;


  /**
   * Registers this header as a view change listener and disables it initially.
   */
  public void setMasterCATlet(ICATlet father)
  {
    super.setMasterCATlet(father);
    docCATlet = (DocumentCATlet)getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    // Stays disabled until the first DOCUMENT_SELECTED event arrives.
    setEnabled(false);
  }//setMasterCATlet()


  /** 
   * Remove listener and clean Commands
   */
  public void cleanup()
  {
    docCATlet.removeDocDirViewChgEventListener(this);
    super.cleanup();
  }//cleanup()

  /**
   * Update this header's enable state. This is called when the selection changes.
   */
  private void updateEnablement()
  {
    // Disabling first means every early return below leaves the command disabled.
    setEnabled(false);

    if (currNode == null)
    {
      return;
    }

    DocumentNode vaultItem = null;
    DocumentNode formatNode = null;

    String nodeType = currNode.getType();
    // External revisions and sheets are never enabled.
    if (("ENOVIA_VPMDocumentRevision".equals(nodeType) || "DOCUMENT_SHEET".equals(nodeType)) && (currNode.getStringValue("V_IsExternal").equals("TRUE") ))
      return;
    else
    {
      formatNode = DocDirUtil.getDocumentNode(currNode.getXNode(), "ENOVIA_VPMDocumentIterationFormat");

      if(formatNode == null )
      {
        // The document tree root has no iteration format.
        if("DOC_TREE_ROOT".equals(nodeType))
           return;

        // Ask the server for the preferred iteration format.
        XNode[] tempSeq = new XNode[1];
        // The server call is made for the catlet's current XNode, not for currNode's own XNode.
        tempSeq[0] = docCATlet.getCurrentXNode();

        XNode[] results = null;

        results = docCATlet.getDocumentModel().makeServerCall(tempSeq,
                                                              "getPreferred",
                                                              "ENOVIA_VPMDocumentIterationFormat",
                                                              true);

        // Check for null result object
        if(results == null){
           return;
        }
        
        // Only the first returned node is inspected.
        XNode xNode1 = results[0];
        if(xNode1 == null)
        {
           return;
        }
        
        // If several children have the format type, the last one found is used.
        for(int i = 0; i < xNode1.Nodes.length;i++)
        {
           if(xNode1.Nodes[i].Type.equals("ENOVIA_VPMDocumentIterationFormat"))
           {
             formatNode = new DocumentNode(xNode1,xNode1.Nodes[i],"","");
             System.out.println(formatNode.getStringValue("V_control_code"));
           }

        }

      }

      if(formatNode == null)
      {
        return;
      }

      String format = formatNode.getStringValue("V_control_code");

      // Only the exact value "2" keeps the command disabled; any other value, such as "1", enables
      // it.
      if (formatNode.getStringValue("V_control_code").equals("2"))
        return;
      else
        setEnabled(true);

    }
  }//updateEnablement()


  /**
   * Update this header based on the most recent selection in the table.
   * @param evt the DocDirViewChangeEvent causing the refresh
   */
  public void docDirViewChanged(DocDirViewChgEvent evt)
  {
    DocumentCATlet.trace.println("Entering ExtractDocumentHeader::docDirViewChanged()");

    boolean canExecute = false;
    DocumentNode[] nodes = (DocumentNode[]) evt.getEventData();

    // Only DOCUMENT_SELECTED is handled, so other event types leave the enablement unchanged.
    switch (evt.getType())
    {

      // Tree selection
      case DocDirViewChgEvent.DOCUMENT_SELECTED:
        // Only the first selected node decides enablement; an empty selection disables the
        // command.
        DocumentNode firstNode = nodes.length > 0 ? nodes[0] : null;

        if (firstNode == null
            || firstNode.getDisplayNodeType().equals("displaytypenodedocumentroot")
            || firstNode.getDisplayNodeType().equals("displaytypenodefulltextsearch")
            || firstNode.getDisplayNodeType().equals("displaytypenodesearch")
            || firstNode.getDisplayNodeType().equals("displaytypenodecatalogroot")
            || firstNode.getDisplayNodeType().equals("displaytypenodecatalog")
            || firstNode.getDisplayNodeType().equals("displaytypenodefolderroot")
            || firstNode.getDisplayNodeType().equals("displaytypenodepartroot"))
        {
          setEnabled(canExecute);
          return;
        }

        currNode = firstNode;
        updateEnablement();
        break;
    }

    DocumentCATlet.trace.println("Exiting ExtractDocumentHeader::docDirViewChanged(DocDirViewChgEvent)");
  }

}//ExtractDocumentHeader
