/*
 * Adapts the generic EditObjectCommand editor to document-tree nodes by supplying the edited
 * object, its title, type masks, method name and writable types. initialize must run first: it
 * stores the document model, the first selected node and the logon event that the other methods
 * read. The object edited is not the selected node's XNode itself but the one the model returns
 * for that XNode's last sub-node. Writable types depend on the node's lock owner and status. A
 * modifySuccess property change pushes the dialog's result XNode back into the document model.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.EditObjectCommand;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class EditFolderDocInDocCATletCommand2 extends EditObjectCommand {

    private DocTreeNode selectedNode;
    protected DocumentModel myDocModel;
    private LogonEvent logon;
    /**
     * Set to true by checkAttribut on every attribute event from the manager, without looking at
     * the event.
     */
    private boolean havetoUpdate = false;

    private final String TITLE_FOLDER = VpmLanguage.VPMInstanceEditorRB.getString("EditFolderDialog_Title");
    private final String TITLE_DOC = VpmLanguage.VPMInstanceEditorRB.getString("EditDocDialog_Title");

    public VPMCurrentConfigContext getCurrentConfigContext() {
        return null;
    }

    /**
     * For example a folder version named "F1" gives the folder title followed by " : F1";
     * unrecognized types give an empty title.
     */
    public String getTitle() {
        String bufTitle = "";
        if (selectedNode != null) {
            String type = getObjectType();
            if (type.equals("ENOVIA_VPMDocumentRevision") || type.equals("ENOVIA_VPMDocFile"))
                bufTitle = TITLE_DOC + " : " + getXNode().Name;
            else if (type.equals("ENOVIA_VPMTPFolderVersion"))
                bufTitle = TITLE_FOLDER + " : " + getXNode().Name;
        }

        return bufTitle;
    }

    /**
     * Resolves the edited object by looking up, in the document model, the UUID and Type of the
     * last entry of the selected XNode's Nodes array; with two sub-nodes that is Nodes[1].
     */
    public XNode getXNode() {
        XNode node = null;
        if (selectedNode != null)
            node = selectedNode.getXNode();
        return myDocModel.getXNode(node.Nodes[node.Nodes.length - 1].UUID, node.Nodes[node.Nodes.length - 1].Type);

    }

    /**
     * Method name passed to the generic edit command; the same name is used by the folder view of
     * the other edit command.
     */
    public String getMethodCall() {
        return "CATVpmVDAModify";
    }

    /**
     * return the object type of the edited node
     * 
     * @return the type, or an empty string when there is no node
     */
    public String getObjectType() {
        // Each call goes through getXNode twice, so every type check below triggers model lookups.
        String type = "";
        if (getXNode() != null)
            type = getXNode().Type;

        return type;
    }

    /**
     * Type view returned is the same as type object
     * 
     * @return String
     */
    public String getViewType() {
        return getObjectType();
    }

    /**
     * @return master and version types of the edited object.
     */
    public String[] getTypeObjectsMask() {
        // Null when no node is selected; for an unrecognized type the two-slot array is returned
        // with both entries null.
        String[] types = null;
        if (selectedNode != null) {
            types = new String[2];
            String object = getObjectType();
            if (object.equals("ENOVIA_VPMDocumentRevision") || object.equals("ENOVIA_VPMDocFile")) {
                types[0] = "ENOVIA_VPMTPDocumentMaster";
                types[1] = "ENOVIA_VPMDocumentRevision";
            } else if (object.equals("ENOVIA_VPMTPFolderVersion")) {
                types[0] = "ENOVIA_VPMTPFolderMaster";
                types[1] = "ENOVIA_VPMTPFolderVersion";
            }
        }
        return types;
    }

    /**
     * Differentiates document revisions, document files and folders.
     */
    public String getTypeObjectCall() {
        // Maps document revisions to "Documents", doc files to "DocumentFile" and folder versions
        // to "Folders"; anything else gives an empty string.
        String type = "";
        if (selectedNode != null) {
            if (getObjectType().equals("ENOVIA_VPMDocumentRevision"))
                type = "Documents";
            else if (getObjectType().equals("ENOVIA_VPMDocFile"))
                type = "DocumentFile";
            else if (getObjectType().equals("ENOVIA_VPMTPFolderVersion"))
                type = "Folders";
        }
        return type;

    }

    /**
     * The master and version types become writable when the node has no lock owner and the third
     * substatus character is "1", or when the owner equals the current user ignoring case; for
     * example owner "" with substatus "001", or owner "ABC" for current user "abc". Otherwise the
     * vector is empty. Substatus must have at least three characters.
     */
    public Vector getReadWriteTypes() {
        Vector writablesTypes = new Vector(0);
        String[] groups = null;
        if (selectedNode != null) {
            if (selectedNode.getLockStatus() != null) {
                String highLock = selectedNode.getLockStatus().substatus.substring(2, 3);
                if ((selectedNode.getLockStatus().owner.length() == 0 && highLock.equals("1"))
                        || (selectedNode.getLockStatus().owner.length() != 0 && selectedNode.getLockStatus().owner.toLowerCase().equals(
                                ENOVTypesManager.getCurrentUser().toLowerCase()))) {
                    groups = getTypes();
                }

                if (groups != null) {
                    int size = groups.length;
                    for (int i = 0; i < size; i++) {
                        writablesTypes.addElement(groups[i]);
                    }
                }
            }
        }

        return writablesTypes;
    }

    /**
     * Same type pairs as getTypeObjectsMask, used here to fill the writable types.
     */
    protected String[] getTypes() {
        String[] viewTypes = null;

        if (selectedNode != null) {
            viewTypes = new String[2];
            String object = getObjectType();
            if (object.equals("ENOVIA_VPMDocumentRevision") || object.equals("ENOVIA_VPMDocFile")) {
                viewTypes[0] = "ENOVIA_VPMTPDocumentMaster";
                viewTypes[1] = "ENOVIA_VPMDocumentRevision";
            } else if (object.equals("ENOVIA_VPMTPFolderVersion")) {
                viewTypes[0] = "ENOVIA_VPMTPFolderMaster";
                viewTypes[1] = "ENOVIA_VPMTPFolderVersion";
            }
        }

        return viewTypes;
    }

    /**
     * Take care of identity Dialog Event
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "modifySuccess" is handled: the result XNode from the inherited identity card panel
        // replaces the selected node's data in the document model.
        System.out.println("In the new property Change evt");
        if (evt.getPropertyName().equals("modifySuccess")) {
            XNode node = mainIdentityCard.getUEDialogPanel().getResultXNode();
            myDocModel.updateNode(selectedNode, node);

        }
    }

    /**
     * Each call builds a new manager whose events only set havetoUpdate.
     */
    public AttributsManager getManager() {
        AttributsManager manager = new AttributsManager(1) {
            public void attributPerformed(attributEvent e) {
                checkAttribut(e);
            }
        };
        return manager;
    }

    final void checkAttribut(attributEvent e) {
        havetoUpdate = true;
    }

    /**
     * Implementation of the initialize method.
     */
    public void initialize() {
        // The superclass initialization runs first, before the document model and selection are
        // read.
        super.initialize();
        myDocModel = ((DocCATlet) getMasterCATlet()).getDocumentModel();
        // Requires a non-null, non-empty selection, otherwise this throws.
        selectedNode = myDocModel.getSelectedNodes2()[0];
        logon = ((DocCATlet) getMasterCATlet()).getLogonEvent();
    }

    /**
     * Notifies the model of the modification
     */
    public void okModification() {
        XNode node = null;
        getTypes();
        myDocModel.updateNode(selectedNode, node); // notify the model
    }

    protected void showDialog() {
        if (selectedNode != null) {
        }
        super.showDialog();
    }
}
