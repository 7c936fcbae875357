/*
 * Offers an editor-launch command for the document directory that follows the current selection
 * and turns that selection into editor data sources. setMasterCATlet must run first: it stores the
 * model and tree view, registers this object for view-change events and tree double-clicks, and
 * starts the command disabled. Each view-change event stores the selected nodes and sets the
 * enabled and valid state. getSelectedDocuments and getLocksForUpdate then read that stored
 * selection. cleanup undoes the two registrations.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocDirDataSource;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
 * Serves both as the editor-launch command header and as the listener that keeps that command in
 * step with the selection.
 */
public class LaunchEditorHeader extends SendToEditorCommandHeader
                               implements DocDirViewChgEventListener
{
    private DocumentCATlet docCATlet;
    private DocumentModel dModel;
    private DocumentTreeView dView;
    /**
     * Last selection delivered by docDirViewChanged; stays null until the first event, and
     * getSelectedDocuments returns null while it is.
     */
    private DocumentNode[] selectedNodes_ = null;
    /**
     * Document-file node related to the node being converted; rewritten on each pass of the loop
     * in getSelectedDocuments.
     */
    private DocumentNode vaultItem;
    private boolean isCATIA = false ;

    //Note: this is not relevant for now
    public CmdRep createToolbarRep(Container cont) {
        // No toolbar representation is built.
        return(null);
    }
    
    //Note: this is not relevant for now
    public CmdRep createMenuRep(Container cont) {
        // No menu representation is built.
        return(null);
    }

    /**
     * Casts the invoking CATlet to DocumentCATlet, so any other CATlet type fails here with a
     * ClassCastException.
     */
    public void setMasterCATlet(ICATlet invokingCATlet) {
        docCATlet = (DocumentCATlet)invokingCATlet;
        // The superclass call comes before the getMasterCATlet() calls below, which read the
        // CATlet it stores.
        super.setMasterCATlet(invokingCATlet);
        dModel = (DocumentModel) ((DocumentCATlet)getMasterCATlet()).getModel();
        ((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener(this);
        // Stays disabled until a single, supported selection arrives in docDirViewChanged.
        setEnabled(false);
    
        Class treeClass = null;
        try {
          // The tree sub-view is looked up by its Class object; a failed lookup is only printed.
          treeClass = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView");
          dView = (DocumentTreeView)((DocumentCATlet)getMasterCATlet()).getSubView(treeClass);
        } catch (Exception e) { e.printStackTrace();}

        // Double-clicks in the tree reach this header as well; cleanup removes this listener.
        dView.addDblClickListener(this);
    }

    /**
     * Builds one data source per selected node. Revision, iteration, iteration-format and doc-file
     * nodes are mapped to their revision, and a CAD format keeps the selected XNode as its CATIA
     * node. TOC versions and folder versions pass through unchanged. Nodes of any other type leave
     * a null slot. Any exception discards the whole result and returns null.
     */
    public EnovDataSource[] getSelectedDocuments() {
        if ( selectedNodes_ == null ) {
            return null;
        }
        // thisSource holds the source built for every node, while dsSource, the returned array,
        // gets only the entries of accepted types.
        DocDirDataSource[] thisSource = new DocDirDataSource[selectedNodes_.length];
        EnovDataSource[] dsSource = new EnovDataSource[selectedNodes_.length];

        try {
            for ( int i = 0; i<selectedNodes_.length; i++) {
              XNode thisXNode = DocDirUtil.getXNode(selectedNodes_[i]);
              // Default source from the node's own XNode, replaced below for iteration, format and
              // CAD cases.
              thisSource[i] = new DocDirDataSource(thisXNode, selectedNodes_[i]);
              /** Code for CATIA starts*/
              if( selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMDocumentRevision") || selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMDocumentIteration") || selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat") || selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMDocFile")) 
              {
                  vaultItem = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(), "ENOVIA_VPMDocFile");
                  /** To first verify whether this is a CATIA Document*/
                  DocumentNode itFormat = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(), "ENOVIA_VPMDocumentIterationFormat");
                  // Iteration and iteration-format selections are re-pointed to their owning
                  // document revision.
                  if(selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat") || selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMDocumentIteration"))
                  {
                      DocumentNode docRev = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(), "ENOVIA_VPMDocumentRevision");
                      thisSource[i] = new DocDirDataSource(DocDirUtil.getXNode(docRev), docRev);                                  }
                  System.out.println("XYZ-----------------> This is before it is a CATIA XNode");
                  // A CAD format uses the revision as its data source but keeps the originally
                  // selected XNode as its CATIA XNode.
                  if(DocDirUtil.isCADModel(itFormat))
                  {
                      System.out.println("XYZ-----------------> This is a CATIA XNode");
                      DocumentNode docRev = DocDirUtil.getDocumentNode(selectedNodes_[i].getXNode(), "ENOVIA_VPMDocumentRevision");
                      thisSource[i] = new DocDirDataSource(DocDirUtil.getXNode(docRev), docRev);
                      thisSource[i].setCATIAXNode(selectedNodes_[i].getXNode());                   
                  }
                  if( vaultItem != null )
                  {
                      // The client path is a plain concatenation, so the path must end with its
                      // separator: "/docs/" plus "part1" gives "/docs/part1".
                      String folderTreePath = vaultItem.getValue("V_last_ci_path");
                      String folderNameFile = vaultItem.getValue("V_last_ci_name");
                      thisSource[i].setClientPathName(folderTreePath + folderNameFile); 
                  }
                  dsSource[i] = thisSource[i];  
                  // Always marks the first entry, whichever index is being filled.
                  if ( dsSource != null && dsSource.length>0 )
                      dsSource[0].setDocDir();
              }
              /** Code for CATIA ends*/
              else if( selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMTOCVersion") ) 
              {
                        dsSource[i] = thisSource[i];
                        if ( dsSource != null && dsSource.length>0 )
                            dsSource[0].setDocDir();
              }
              else if( selectedNodes_[i].getNode().Type.equals("ENOVIA_VPMTPFolderVersion") ) 
              {
                  // Folder versions are passed on without the setDocDir mark.
                  dsSource[i] = thisSource[i];  
              }
            }
        }catch (Exception e) { 
           // One failing node cancels the whole conversion.
           DocumentCATlet.trace.println("Exception: "+e.toString()+" -instanciating DocDirDataSource");
           return null;
        }
        return dsSource;
    }

    /**
     * Enables the command only for one selected node on a DOCUMENT_SELECTED event. A null XNode,
     * or a doc file whose revision has V_IsExternal equal to "TRUE" (case-sensitive), disables it.
     * Any other doc file, a TOC version or a folder version enables it and makes it valid. A
     * single node of another type, or another event type, leaves the state as it was, and any
     * other count disables it.
     */
    public void docDirViewChanged(DocDirViewChgEvent aEvent) {
        DocumentCATlet.trace.println("Entering LaunchEditorHeader::docDirViewChanged(DocDirViewChgEvent)");
        // The selection is stored before any check, so later calls see it even when the command
        // ends up disabled.
        selectedNodes_ = (DocumentNode[])aEvent.getEventData();

// If User has selected more than 1, disable the command
        if (selectedNodes_.length == 1) 
        {
            if ( aEvent.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED ) 
            {
                if ( selectedNodes_[0].getXNode() == null ) 
                {
                    setEnabled(false);
                    return;
                } 
                else if ( selectedNodes_[0].getXNode().Type.equals("ENOVIA_VPMDocFile"))
                {
                            DocumentNode docRev = DocDirUtil.getDocumentNode(selectedNodes_[0].getXNode(), "ENOVIA_VPMDocumentRevision");
                            // The external flag is read from the owning revision, not from the
                            // file node.
                            String isExternal = docRev.getStringValue("V_IsExternal");
                    if( isExternal.equals("TRUE") ) 
                    { 
                      setEnabled(false);
                        return;
                    }
                setValid(true);
                    setEnabled(true);
                } 
                else if ( selectedNodes_[0].getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
                {
                    setValid(true);
                    setEnabled(true);
                } 
                else if ( selectedNodes_[0].getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
                {
                    setValid(true);
                    setEnabled(true);
                }
            }
        } else {
            setValid(false);
            setEnabled(false);
        }
        DocumentCATlet.trace.println("Exiting LaunchEditorHeader::docDirViewChanged(DocDirViewChgEvent)");
    }

    /**
     * Asks the model to lock the XNodes of every stored node as document revisions; the returned
     * result is not used. A selection must have arrived first, because the array is read without a
     * null check.
     */
    public void getLocksForUpdate() {
        XNode[] thisXNodes = new XNode[selectedNodes_.length];
        for ( int i = 0; i<selectedNodes_.length; i++) {
            thisXNodes[i] = selectedNodes_[i].getXNode();
        }
        dModel.makeServerCall(thisXNodes, "lock", "ENOVIA_VPMDocumentRevision");
    }

    /**
     * Undoes the registrations made in setMasterCATlet and drops the model and view references.
     */
    public void cleanup() 
    {
      DocumentCATlet.trace.println("LaunchEditorHeadr::cleanup");
        ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
        dView.removeDblClickListener(this);
      dModel = null;
      dView = null;
    }
}
