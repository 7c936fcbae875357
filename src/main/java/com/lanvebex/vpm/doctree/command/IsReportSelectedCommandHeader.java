package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

/**
 * Enables the command only when exactly one report document or report branch is selected.
 */
public class IsReportSelectedCommandHeader
    extends CmdHeader
    implements DocumentEventListener {

  // model to access selection Nodes
  private DocumentModel m_docModel = null;

  // master catlet
  private DocCATlet m_docCatlet = null;

  /**
   * standard document event performed method
   * checks the current selection and enables/disables wrt to
   * the selected nodes
   * @param event
   *
   * if a single node only is selected then its state is tested
   * and used to enable the command
   *
   * on deselection or any other event type the command is disabled
   */
  public void documentPerformed(DocumentEvent event) {

    switch (event.getType()) {
      case DocumentEvent.NODE_SELECTED:
        if ( (event.getNodes() != null) && (event.getNodes()[0] != null)) {
          // A multi-selection disables the command.
          if (event.getNodes().length == 1) {
            setEnabled(isEnabled(event.getNodes()[0]));
          } else {
            setEnabled(false);
          }
        }
        break;
      case DocumentEvent.NODE_UNSELECTED:
        this.setEnabled(false);
        break;
      // Every event type other than a selection change disables the command.
      default:
        setEnabled(false);
    }
  }

  /**
   * Precondition: selectedNode must not be null.
   */
  public static boolean isEnabled(DocTreeNode selectedNode) {
    // report documents and report branches

    return (selectedNode.isWorkPackageReportDocument() ||
            selectedNode.isReportsBranch() ||
            selectedNode.isMergedReportsBranch()
            || selectedNode.isMergedWorkPackageReportDocument()

        );
  }

  public void setMasterCATlet(ICATlet master) {

    super.setMasterCATlet(master);

    // A master that is not a DocCATlet gets no listener, so the command never receives document
    // events.
    if (master instanceof DocCATlet) {
      m_docCatlet = (DocCATlet) master;
      m_docModel = m_docCatlet.getDocumentModel();

      if (m_docModel != null) {
        m_docModel.addDocumentEventListener(this);

      }
    }
  }

}
