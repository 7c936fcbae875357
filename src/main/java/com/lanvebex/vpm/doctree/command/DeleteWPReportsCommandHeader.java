package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * Command header that enables or disables the delete action for work package reports; it listens
 * to the document model for selection and editor changes.
 */
public class DeleteWPReportsCommandHeader extends CmdHeader implements DocumentEventListener, DocumentEditorListener {

    private DocumentModel m_model;
    private DocTreeNode[] m_selected;
    private StartingModel m_startModel;

    public DeleteWPReportsCommandHeader() {
        super();
        // Document model
        m_model = null;
        // Selected nodes
        m_selected = null;
        // StartingModel
        m_startModel = null;
        // Initialize the header
        this.setEnabled(false);
    }

    /**
     * Registers this header on the document model only when the master CATlet already has one;
     * otherwise m_model stays null and cleanup has nothing to remove.
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        // documentModel is not null ?
        if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
            m_model = ((DocCATlet) getMasterCATlet()).getDocumentModel();
            m_model.addDocumentEventListener(this);
            m_model.addDocumentEditorListener(this);
        }
        // get StartModel
        m_startModel = new StartingModel(masterCATlet.getClientID(), masterCATlet.getServerHost());
    }

    /**
     * <ul>
     * <li> Enable the header only if tree selection contains valid work package reports.
     * </ul>
     */
    public void documentPerformed(DocumentEvent event) {
        // Only event types 3 and 4 carry a new selection; the nodes are stored so later editor
        // events can revalidate without a selection.
        switch (event.getType()) {
            case DocumentEvent.NODE_SELECTED:
            case DocumentEvent.NODE_UNSELECTED:
                m_selected = event.getNodes();
                this.setEnabled(validate());
                break;
            default:
                break;
        }
    }

    /**
     * The header does not perform the action itself, it only checks whether the action is possible.
     */
    public void documentEditorPerformed(DocumentEditorEvent event) {
        // Type 3 revalidates the last stored selection, since an editor change can alter lock or
        // update state without changing the selection.
        switch (event.getCurrentType()) {
            case 3:
                this.setEnabled(validate());
                break;
            default:
                break;
        }
    }

    /**
     * It is enabled only if
     * <ul>
     * <li> Selection contains only valid WP Reports.
     * <li> WP Reports are locked.
     * <li> WP Reports are modifiable.
     * </ul>
     */
    public boolean validate() {

        // A null selection disables the header, but an empty array passes the loop and returns
        // true.
        if (m_selected != null) {
            for (int i = 0; i < m_selected.length; i++) {
                if (this.isValidWPReport(m_selected[i]) == false) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Checks that the document is a (merged) work package report, locked by the current user and updatable.
     * 
     * @param node
     *            DocTreeNode
     */
    public boolean isValidWPReport(DocTreeNode node) {
        
        // The first two characters of substatus are lock flags; either one set to "1" counts as
        // locked. The owner must match the current user, ignoring case, and both the XNode and its
        // origin must report an updatable value above zero.
        if (node.isWorkPackageReportDocument() || node.isMergedWorkPackageReportDocument()) {

            // Must be locked by the current user
            if ((node.getLockStatus().substatus.substring(0, 1).equals("1") || node.getLockStatus().substatus.substring(1, 2)
                    .equals("1"))
                    && node.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
                if (StartingModel.isUpdatable(node.getXNode()) > 0 && StartingModel.isUpdatable(node.getOrigin()) > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes both listeners registered in setMasterCATlet so the model keeps no reference to a
     * discarded header.
     */
    public void cleanup() {
        if (m_model != null) {
            m_model.removeDocumentEventListener(this);
            m_model.removeDocumentEditorListener(this);
        }
    }
}
