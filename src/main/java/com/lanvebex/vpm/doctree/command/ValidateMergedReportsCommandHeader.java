/*
 * Enables the validate command only when every selected node is a merged work-package report
 * document. setMasterCATlet registers the header on the document model when the catlet is a
 * DocCATlet, and cleanup removes the listener through the stored model. Select and unselect events
 * are handled the same way: each replaces the stored selection with the event's nodes and
 * recomputes the enabled state through areValidNodes.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

public class ValidateMergedReportsCommandHeader extends CmdHeader implements DocumentEventListener {
    private DocumentModel m_docModel = null;
    private DocCATlet m_docCatlet = null;
    private DocTreeNode[] m_selected = null;
    private StartingModel m_startModel = null;
    
    public ValidateMergedReportsCommandHeader(){}

    @Override
    public void documentPerformed( DocumentEvent de ) {
        switch( de.getType() )
            {
            case DocumentEvent.NODE_SELECTED :
                {
                    m_selected = de.getNodes();
                    setEnabled(areValidNodes());
                }
            break;
            case DocumentEvent.NODE_UNSELECTED :
                {
                    m_selected = de.getNodes();
                    setEnabled(areValidNodes());
                }
            break;
        }
    }

    /**
     * A null selection gives false, but an empty array skips the loop and gives true. Elements
     * must be non-null. For example, nodes [merged report, other] return false at the second
     * element.
     */
    public boolean areValidNodes() {
        if (m_selected == null) return false;
        
        for (int i=0; i < m_selected.length; i++) {
             if (!m_selected[i].isMergedWorkPackageReportDocument()) {
                 return false;
             }
         }
         return true;
    }

    @Override
    public void cleanup() {
        // Uses the model stored by setMasterCATlet, so it depends on the master catlet having been
        // a DocCATlet with a model.
        m_docModel.removeDocumentEventListener(this);
    }

    @Override
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        if (catlet instanceof DocCATlet)    { 
            m_docCatlet = (DocCATlet)catlet;
            m_docModel = m_docCatlet.getDocumentModel();
            if (m_docModel != null) {
                m_docModel.addDocumentEventListener( this );
            }
        }
        m_startModel = new StartingModel(catlet.getClientID(), catlet.getServerHost());
    }
}
