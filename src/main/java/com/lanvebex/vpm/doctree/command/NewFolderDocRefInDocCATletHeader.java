/*
 * Menu header that enables the new folder document reference command for a single selected node.
 * It listens to document events from the master CATlet's model and reruns setValidation on
 * selection changes and on lock updates. A folder, document revision or document file qualifies,
 * but not when the work-package reference header would accept it. The relevant parent is either a
 * product root or a node locked by the current user. As-designed PS related nodes are refused.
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

public class NewFolderDocRefInDocCATletHeader extends CmdHeader implements DocumentEventListener {

  private DocTreeNode selectedNode;
  private LogonEvent logon;

  public void setMasterCATlet(ICATlet catlet) {
    // The listener is added only when a model exists; cleanup removes it under the same check.
    super.setMasterCATlet(catlet);
    if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
      ((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
    DocTreeNode[] nodes = ((DocCATlet) getMasterCATlet()).getDocumentModel() != null
        ? ((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
    if (nodes != null)
      selectedNode = nodes[0];
    // The logon event is kept from the CATlet and cleared in cleanup.
    logon = ((DocCATlet) getMasterCATlet()).getLogonEvent();
    setValidation();
  }

  public void cleanup() {
    if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
      ((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    logon = null;
  }

  private void setValidation() {
    // Disabled by default; only the branches below can enable it.
    setEnabled(false);

    if (selectedNode != null && selectedNode.getXNode() != null) {
      // Nodes accepted by the work-package reference command are left to that command.
      if (NewWPReferenceCommandHeader.isEnabled(selectedNode)) {
        setEnabled(false);
        return;
      }
      XNode selectedXNode = selectedNode.getXNode();
      // The command can only be done on a folder, a document or a document file
      if (selectedXNode.Type.equals("ENOVIA_VPMTPFolderVersion") || selectedXNode.Type.equals("ENOVIA_VPMDocumentRevision") || selectedXNode.Type.equals("ENOVIA_VPMDocFile")) {
        // node with reference is locked by current user
        DocTreeNode parent = (DocTreeNode) selectedNode.getParent();

        if (parent != null) {
          XNode parentXNode = parent.getXNode();

          // When the parent is a Primary or Secondary grouping node or a TP folder, the check
          // moves one level up, to that parent's own parent.
          if (parentXNode.Type.equals("Primary") || parentXNode.Type.equals("Secondary") || parentXNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
            parent = (DocTreeNode) parent.getParent();
            parentXNode = parent.getXNode();

          }
          // A product root parent enables at once; otherwise the parent's lock substatus must
          // start with "1" and its owner must match the current user ignoring case (for example
          // "smith" matches "SMITH").
          if (parentXNode.Type.equals("ENOVIA_VPMProductRootClass")) {
            setEnabled(true);
          }
          else if (parent.getLockStatus() != null && parent.getLockStatus().substatus != null
                  && !parent.getLockStatus().substatus.equals("") && parent.getLockStatus().substatus.substring(0, 1).equals("1")
                  && parent.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
            boolean havePS = false;
            // Even a locked parent does not enable as-designed PS related nodes.
            if (havePS = AsDesignedPSUtils.isAsDesPSRelated(selectedNode)) {
              setEnabled(false);
              return;
            }
            setEnabled(true);
          }
          else {
            // Any other lock state leaves the command disabled.
            setEnabled(false);
          }
        }
        else {
          // A qualifying node with no parent cannot be checked, so the command stays disabled.
          setEnabled(false);
        }
      }
    }
  }

  public void documentPerformed(DocumentEvent e) {
    switch (e.getType()) {
      case DocumentEvent.NODE_UNSELECTED:
        selectedNode = null;
        setEnabled(false);
        break;
      case DocumentEvent.NODE_SELECTED:
        // A missing or empty first node clears the selection and disables without running
        // validation.
        if (e.getNodes() == null || e.getNodes()[0] == null) {
          selectedNode = null;
          setEnabled(false);
        } else {
          // Multi-selection disables the command but keeps the previously stored node.
          if (e.getNodes().length > 1) {
            setEnabled(false);
            break;
          }
          selectedNode = e.getNodes()[0];
          setValidation();
        }
        break;
      // A lock change can alter the parent's lock status, so the same node is checked again.
      case DocumentEvent.UPDATE_LOCK_NODE:
        setValidation();
        break;
    }
  }
}
