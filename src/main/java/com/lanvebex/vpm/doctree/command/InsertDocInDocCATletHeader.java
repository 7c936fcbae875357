/*
 * Keeps a command header's enabled state in step with the document tree selection. Attaching to a
 * DocCATlet registers the header as a document event listener on the catlet's document model,
 * takes the first selected node and computes enablement. Later selection, deselection and
 * lock-update events replace or clear that node and recompute. The result depends on the node's
 * XNode type and, for some types, on a lock held by the current user. cleanup unregisters the
 * listener from the model.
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

public class InsertDocInDocCATletHeader
    extends CmdHeader
    implements DocumentEventListener {
  /**
   * Logon event copied from the master catlet in setMasterCATlet and released in cleanup.
   */
  private LogonEvent logon;
  /**
   * Node whose type and lock status decide enablement; null means nothing is selected, which
   * leaves the header disabled.
   */
  private DocTreeNode selectedNode;

  public InsertDocInDocCATletHeader() {
  }

  /**
   * The master is cast to DocCATlet, so any other catlet type throws ClassCastException here. With
   * a null document model, both registration and the initial read are skipped.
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
      // Only the first selected node counts; the other nodes of a multi-selection are ignored.
      selectedNode = nodes[0];
    }
    this.logon = ( (DocCATlet) getMasterCATlet()).getLogonEvent();
    // Evaluated at once so the header reflects a selection that existed before it was attached.
    setValidation();
  }

  /**
   * Removes this listener from the document model so the model stops notifying a discarded header.
   */
  public void cleanup() {

    if ( ( (DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
      ( (DocCATlet) getMasterCATlet()).getDocumentModel().
          removeDocumentEventListener(this);
    }
    this.logon = null;

  }

  private void setValidation() {
    // Starting disabled means every path that fails a check leaves the command off.
    setEnabled(false);

    if ( (this.selectedNode != null) && (this.selectedNode.getXNode() != null)) {
      XNode node = this.selectedNode.getXNode();

      // These three types enable the command whatever their lock state.
      if (node.Type.equals("ENOVIA_V508GenericComp") ||
          node.Type.equals("ENOVIA_VPMProductRootClass") ||
          node.Type.equals("ENOVIA_VPMTPRelation")) {
        setEnabled(true);
      }
      else if ( (node.Type.equals("ENOVIA_VPMTPFolderVersion") || node.Type.equals("VPMBOPartInstance") ||
                node.Type.equals("ENOVIA_VPMPartVersion") ||
                node.Type.equals("VPMBOProductInstance") ||
                node.Type.equals("ENOVIA_VPMProductSpecification")) &&
               (this.selectedNode.getLockStatus() != null) &&
               (this.selectedNode.getLockStatus().substatus.substring(0, 1)
                .equals("1")) &&
               (this.selectedNode.getLockStatus().owner.toLowerCase()
                .equals(ENOVTypesManager.getCurrentUser().toLowerCase()))) {
        // enabled only when the node is locked by the current user
        setEnabled(true);
      }
    }
  }

  public void documentPerformed(DocumentEvent event) {
    switch (event.getType()) {
      case DocumentEvent.NODE_SELECTED:
        // A null node array or a null first element clears the selection instead of keeping the
        // previous node.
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
        // Disables directly, since setValidation with no node would give the same result.
        setEnabled(false);
        break;
      // A lock change can flip the result for lock-gated types while the selection stays the same;
      // other event types leave the state untouched.
      case DocumentEvent.UPDATE_LOCK_NODE:
        setValidation();
        break;
    }
  }
}
