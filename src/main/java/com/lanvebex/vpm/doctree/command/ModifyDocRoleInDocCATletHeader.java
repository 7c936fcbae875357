/*
 * Menu header that decides when the modify-role command may be used. It listens to document events
 * from the master CATlet's model, keeps the single selected node, and reruns setValidation to
 * switch the command on or off. A part version or part instance origin must be locked by the
 * current user on both master and version. After that, only a document revision whose parent is
 * not a TP folder or TOC version qualifies, and not when it is as-designed PS related.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Container;

public class ModifyDocRoleInDocCATletHeader extends CmdHeader implements DocumentEventListener {

  private DocTreeNode selectedNode;
  protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

  public void setMasterCATlet(ICATlet catlet) {
    // The listener is added only when a model exists; cleanup removes it under the same check.
    super.setMasterCATlet(catlet);
    if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
      ((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
    // The selected nodes are read only when the document model exists.
    DocTreeNode[] nodes = ((DocCATlet) getMasterCATlet()).getDocumentModel() != null
        ? ((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
    if (nodes != null)
      selectedNode = nodes[0];
    setValidation();
  }

  public void cleanup() {
    if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
      ((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
  }

  private void setValidation() {
    setEnabled(false);

    if (selectedNode != null) {
      DocTreeNode parentNode = (DocTreeNode) selectedNode.getParent();
      XNode selectedXNode = selectedNode.getXNode();
      XNode origin = ((DocCATlet) getMasterCATlet()).getDocumentModel().getOrigin();
      String currentUser = ENOVTypesManager.getCurrentUser();
      boolean isDBAvailable = false;

      // The user name is uppercased, so lockUser values must match it exactly in uppercase form.
      currentUser = currentUser.toUpperCase();

      if (origin != null && (origin.Type.equals("ENOVIA_VPMPartVersion") || origin.Type.equals("VPMBOPartInstance"))) {
        String lockUser1 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartMaster", origin);
        String lockUser2 = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", origin);

        // Both the master and version lock users must equal the current user; if either differs,
        // the command stays disabled.
        isDBAvailable = currentUser.equals(lockUser1) && currentUser.equals(lockUser2);

        if (!isDBAvailable)
          return;
      }

      if (parentNode != null && selectedXNode != null) {
        XNode parentXNode = parentNode.getXNode();
        // Folder (TP folder version) and table-of-contents parents are excluded, and only document
        // revisions qualify.
        if (parentXNode != null && selectedXNode.Type.equals("ENOVIA_VPMDocumentRevision") && !parentXNode.Type.equals("ENOVIA_VPMTPFolderVersion")
                && !parentXNode.Type.equals("ENOVIA_VPMTOCVersion")) {
          boolean havePS = false;
          // As-designed PS related nodes are refused even when every other check passes.
          if (havePS = AsDesignedPSUtils.isAsDesPSRelated(selectedNode)) {
            setEnabled(false);
            return;
          }
          setEnabled(true);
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
        // A selection of more than one node disables the command but leaves selectedNode at its
        // previous value.
        if (e.getNodes() == null || e.getNodes()[0] == null) {
          selectedNode = null;
        } else {
          if (e.getNodes().length > 1) {
            setEnabled(false);
            break;
          }
          selectedNode = e.getNodes()[0];
        }
        setValidation();
        break;
    }
  }

  /**
   * Without a selected node, no context-menu entry is built; otherwise the base entry gets the
   * localized "modDocRole" text.
   */
  public CmdRep createCtxMenuRep(Container parent) {
    if (selectedNode == null)
      return null;
    super.createCtxMenuRep(parent).setText(VpmLanguage.VPMProductEditorRB.getString("modDocRole"));
    return null;
  }
}
