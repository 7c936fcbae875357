/*
 * Keeps the opaque editor command enabled only while the document tree selection suits it.
 * Attaching to a master CATlet registers this header as a listener on that CATlet's document
 * model, records the first selected node and starts the command disabled; cleanup removes the
 * listener. On NODE_SELECTED the event's first node is stored and the command is enabled when a
 * selected document revision or document file is found and that first node has a parent, unless
 * the first node's root is a part version. NODE_UNSELECTED disables the command; other event types
 * change nothing.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class EditorOpaqueCommandHeader extends CmdHeader implements DocumentEventListener {

    /**
     * First node of the latest selection, or null; isSelectionValid reads it, so it has to be
     * assigned before that check runs.
     */
    private DocTreeNode selectedNode;

    public void setMasterCATlet(ICATlet parent) {
        super.setMasterCATlet(parent);
        // now I am registred
        ((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
        DocTreeNode[] nodes = ((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2();
        if (nodes != null) {
            selectedNode = nodes[0];
        }
        setValid(false);
    }

    public void cleanup() {
        // I am not more registred
        ((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);

    }

    public void documentPerformed(DocumentEvent evt) {
        switch (evt.getType()) {
        case DocumentEvent.NODE_SELECTED : // selection changed
            if ((evt.getNodes() != null) && (evt.getNodes()[0] != null)) {
                selectedNode = evt.getNodes()[0];
            } else {
                selectedNode = null;
            }

            setValid(isSelectionValid(evt.getNodes()));
            // Runs after the selection test so that a part-version root overrides a true result;
            // the root is cast to VpmCorbaNode.
            if (selectedNode != null && ((VpmCorbaNode) selectedNode.getRoot()).getXNode().Type
                .equals("ENOVIA_VPMPartVersion")) {
                setValid(false);
            }

            break;
        case DocumentEvent.NODE_UNSELECTED : // content changed
            setValid(false);
            break;
        }

    }

    private final boolean isSelectionValid(DocTreeNode[] selection) {
        if (selection == null) {
            return false;
        }
        int selectionLength = selection.length;

        if (selectionLength == 0) {
            return false;
        }
        boolean ret = false;
        // Stops at the first document revision or document file; null entries and other types
        // leave ret false. Example: a selection of a part node then a document file gives true on
        // the second pass if the part node, the stored first node, has a parent.
        for (int i = 0; (i < selectionLength) && (!ret); i++) {
            if (selection[i] == null) {
                ret = false;
            } else if (selection[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
                || selection[i].getXNode().Type.equals("ENOVIA_VPMDocFile")) // doc selected
            {
          
                if (selectedNode != null && selectedNode.getParent() != null) {
                    ret = true;
                } else {
                    ret = false;
                }
                
            }
        }
        return ret;
    }

    public void setValid(boolean b) {
        super.setValid(b);
    }

}
