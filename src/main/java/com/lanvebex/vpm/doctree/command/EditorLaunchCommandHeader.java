/*
 * Enables the send-to-editor launch header whenever a node is selected in the master DocCATlet's
 * tree and disables it on deselection, without checking node types. setMasterCATlet caches the
 * catlet and its document model, subscribes to model events and registers the header as a
 * double-click listener on the document view. cleanup undoes both registrations after the
 * superclass cleanup. getSelectedDocuments turns the model's selection into editor data sources
 * and rejects Primary and Secondary nodes.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.awt.event.ActionListener;

public class EditorLaunchCommandHeader
    extends SendToEditorCommandHeader
    implements ActionListener, DocumentEventListener
{
    /**
     * Both are filled in setMasterCATlet and read by getSelectedDocuments and cleanup, so those
     * calls need setMasterCATlet to have run first.
     */
    private DocumentModel docModel = null;
    private DocCATlet docCatlet = null;

    public void setMasterCATlet(ICATlet tlet)
        {
            super.setMasterCATlet(tlet);
            this.docCatlet = (DocCATlet) getMasterCATlet();
            if ( this.docCatlet != null )
                this.docModel = this.docCatlet.getDocumentModel();
            if ( this.docModel != null )
                this.docModel.addDocumentEventListener(this);
            // Registered as the ActionListener for double clicks in the document view; its
            // actionPerformed comes from the superclass, since none is declared here.
            this.docCatlet.getDocumentView().addDblClickListener(this);
            setValid(false);
        }

    public EnovDataSource[] getSelectedDocuments()
        {
            SendToTrace.println("getSelectedDocuments() in EditorLaunchCommandHeader");
            DocTreeNode[] node = this.docModel.getSelectedNodes2();
            // Each node's data source goes to the same index, so order matches the model's
            // selection.
            EnovDataSource[] objects = new EnovDataSource[node.length];
            for (int i = 0; i < node.length; i++)
                {
                    objects[i] = node[i].getDataSource();
                    // Returns null, not a partial array, as soon as any node is Primary or
                    // Secondary; for example, a document followed by a Primary node gives null
                    // even though slot 0 was already filled.
                    if ( node[i].getXNode().Type.equals("Primary") || node[i].getXNode().Type.equals("Secondary") )
                        {
                            System.out.println("Selected node either Primary or Secondary, there are no editors for it");
                            return null;
                        }
                    // The XNode dump runs only while SendToTrace is active, so tracing costs
                    // nothing in normal runs.
                    if ( SendToTrace.getActive() )
                        {
                            if ( node[i].getXNode() != null )
                                VpmUtilities.dumpXNode( node[i].getXNode() );
                        }
                }
            return objects;
        }
    

    public void cleanup()
        {
            super.cleanup();
            // Removes the same two listeners that setMasterCATlet added, in the same order.
            this.docModel.removeDocumentEventListener(this);
            this.docCatlet.getDocumentView().removeDblClickListener(this);
        }

    public void documentPerformed(DocumentEvent event)
    {
        System.out.println("Document performed");
        switch (event.getType())
        {
            case DocumentEvent.NODE_SELECTED: // node selected
                System.out.println("node_selected");
                // Any selection enables the command; node types are not checked here, and
                // getSelectedDocuments is where Primary and Secondary nodes are rejected.
                setValid(true);
                break;
            case DocumentEvent.NODE_UNSELECTED: // node deselected
                setValid(false);
                break;
         }
    }
}
