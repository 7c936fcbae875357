/*
 * Enables or disables the insert-folder command header to match the document tree selection.
 * setMasterCATlet registers the header on the DocCATlet's document model, takes the first selected
 * node and evaluates it. Document events then update or clear that node and evaluate again.
 * Generic, product root and relation nodes always enable it, while listed part and product types
 * need a lock owned by the current user. cleanup removes the listener.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class InsertFolderInDocCATletHeader
    extends CmdHeader
    implements DocumentEventListener {
  private LogonEvent logon;
  /**
   * Current node under test; null keeps the header disabled.
   */
  private DocTreeNode selectedNode;

  public InsertFolderInDocCATletHeader() {
  }

  /**
   * Casts the master to DocCATlet; with a null document model the header neither listens nor reads
   * a selection.
   */
  public void setMasterCATlet(ICATlet catlet) {

    super.setMasterCATlet(catlet);
    if ( ( (DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
      ( (DocCATlet) getMasterCATlet()).getDocumentModel().
          addDocumentEventListener(this);
    }
    DocTreeNode[] nodes = null;
    if ( ( (DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
      nodes = ( (DocCATlet) getMasterCATlet()).getDocumentModel().
          getSelectedNodes2();
    }
    if (nodes != null) {
      // Only the first node of the selection is considered.
      selectedNode = nodes[0];
    }
    this.logon = ( (DocCATlet) getMasterCATlet()).getLogonEvent();
    // Sets the state at once for a selection made before this header was attached.
    setValidation();
  }

  public void cleanup() {

    if ( ( (DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
      ( (DocCATlet) getMasterCATlet()).getDocumentModel().
          removeDocumentEventListener(this);
    }
    this.logon = null;

  }

  private void setValidation() {
    // Disabled first, so any failed check leaves it off.
    this.setEnabled(false);

    if ( (this.selectedNode != null) && (this.selectedNode.getXNode() != null)) {
      XNode node = this.selectedNode.getXNode();

      if (node.Type.equals("ENOVIA_V508GenericComp") ||
          node.Type.equals("ENOVIA_VPMProductRootClass") ||
          node.Type.equals("ENOVIA_VPMTPRelation")) {
        this.setEnabled(true);

      }
      else if ( (node.Type.equals("VPMBOPartInstance") || node.Type.equals("ENOVIA_VPMPartVersion")||
          node.Type.equals("VPMBOProductInstance") || node.Type.equals("ENOVIA_VPMProductSpecification")) &&
               (this.selectedNode.getLockStatus() != null) &&
               ( (this.selectedNode.getLockStatus().substatus.substring(0, 1).
                  equals("1")) &&
                (this.selectedNode.getLockStatus().owner.toLowerCase().equals(
                    ENOVTypesManager.getCurrentUser().toLowerCase()))
               )) {
        // enabled only when the node is locked by the current user
        this.setEnabled(true);
      }

    }

  }

  public void documentPerformed(DocumentEvent event) {
    switch (event.getType()) {
      case DocumentEvent.NODE_SELECTED:
        // A null array or null first node clears the selection.
        if ( (event.getNodes() != null) && (event.getNodes()[0] != null)) {
          this.selectedNode = event.getNodes()[0];
        }
        else {
          this.selectedNode = null;
        }
        setValidation();
        break;
      case DocumentEvent.NODE_UNSELECTED:
        this.selectedNode = null;
        // No node remains, so the header is disabled without re-evaluating.
        this.setEnabled(false);
        break;
      case DocumentEvent.UPDATE_LOCK_NODE:
        // Re-checks the same node, because its lock state may have changed.
        setValidation();
        break;
    }
  }
  
}
