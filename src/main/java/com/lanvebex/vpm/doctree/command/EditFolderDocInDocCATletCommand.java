/*
 * Edits the first node selected in the document tree through an OK/Cancel dialog, showing a
 * document attribute view for document revisions and doc files or a folder attribute view with a
 * read-only link-type panel for folder versions. initialize binds the master view and document
 * model and creates the AttributsManager whose callbacks reach checkAttribut, so it must run
 * before start, which reads the selection, builds the dialog and shows it. While the dialog is
 * open, attribute events write the typed values straight into the attribute lists of the node's
 * XNode. Any button event hides the dialog and fires UNSELECTED, and stop turns the locked
 * identifier and version fields back on and detaches the dialog.
 */
package com.lanvebex.vpm.doctree.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.view.DocAttributView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * Command used in DocCATlet to edit documents and folders.
 */

public class EditFolderDocInDocCATletCommand extends Command implements ActionListener {

    /**
     * Built anew by each start; actionPerformed ignores events while it is null, but stop uses it
     * directly and so expects start to have run.
     */
    protected OKCancelCommandDialog dialog = null;

    /**
     * Localized titles are read from the resource bundle once, when the command instance is
     * constructed.
     */
    private final String TITLE_FOLDER = VpmLanguage.VPMInstanceEditorRB.getString("EditFolderDialog_Title");
    private final String TITLE_DOC = VpmLanguage.VPMInstanceEditorRB.getString("EditDocDialog_Title");

    /**
     * Set by start to the first node of the model's selection, or null when there is no selection,
     * in which case getTitle returns an empty string, getXNode returns null and no attribute view
     * is added.
     */
    private DocTreeNode selectedNode;

    /**
     * At most one of these two views is built per start, chosen by the XNode type of the selected
     * node; stop checks each for null for that reason.
     */
    protected DocAttributView docViewAttribut = null;
    protected AttributCustoView folderViewAttribut = null;

    /**
     * Fresh attribute model per start, shared by whichever view gets built.
     */
    protected AttributsCustoModel myModelAttribut = null;

    /**
     * Created in initialize; its attributPerformed forwards every attribute event to
     * checkAttribut.
     */
    protected AttributsManager manager;

    /**
     * Compared with the node's getTypeLink value; 1 means a documentation link and any other value
     * is treated as representation.
     */
    private int DOCUMENTATION_LINK = 1;
    private int REPRESENTATION_LINK = 2;

    /**
     * One slot each for the document model and the master view, filled in initialize.
     */
    public EditFolderDocInDocCATletCommand() {
        super();
        // Initialize
        models = new Model[1]; // selected objects
        views = new ViewInterface[1]; // my tree view
    }

    /**
     * For example a node whose toString is "Spec" gives the document title, a space, then "Spec";
     * the document title is used for folders too.
     */
    public String getTitle() {
        if (selectedNode != null)
            return TITLE_DOC + " " + selectedNode.toString();

        return "";
    }

    public XNode getXNode() {
        if (selectedNode != null)
            return selectedNode.getXNode();

        return null;
    }

    /**
     * Must precede start, which reads models[0] and hands manager to the attribute views.
     */
    public void initialize() {
        // Get the view
        views[0] = getMasterCATlet().getView();

        // Set the model
        models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();

        // Anonymous subclass so that edits made in either attribute view are routed back into this
        // command.
        manager = new AttributsManager(1) {
            public void attributPerformed(attributEvent e) {
                checkAttribut(e);
            }
        };
    }

    public void start() {
        // look for the selected object model
        if (((DocumentModel) models[0]).getSelectedNodes2() != null) {
            // Only the first selected node is edited. If the selection is null, selectedNode is
            // cleared and no attribute view is added below.
            selectedNode = ((DocumentModel) models[0]).getSelectedNodes2()[0];
        } else {
            selectedNode = null;
        }

        // Creating dialog
        dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), getTitle());

        myModelAttribut = new AttributsCustoModel();

        // Document revisions and doc files share the document attribute view; the node is
        // dereferenced only after the null check.
        if (selectedNode != null && (selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
                || selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile"))) {
            docViewAttribut = new DocAttributView(myModelAttribut, 1);
            docViewAttribut.getDocumentView().setControlers(dialog, manager, true, null);
            docViewAttribut.getDocumentView().fillFields(selectedNode.getXNode());
            docViewAttribut.getDocumentView().setVisibleToolBar(false);
            // The master identifier and the revision version are made read-only for this edit;
            // stop makes them editable again.
            docViewAttribut.getDocumentView().setEnabledAttribut("ENOVIA_VPMTPDocumentMaster", "V_ID", false);
            docViewAttribut.getDocumentView().setEnabledAttribut("ENOVIA_VPMDocumentRevision", "V_version", false);
            docViewAttribut.setMode(3);

            String path = "";
            System.out.println("Path trouve pour le document" + path);

            docViewAttribut.path.setText(path);

            // Only the exact value DOCUMENTATION_LINK marks the view as a documentation link.
            if (selectedNode.getTypeLink() == DOCUMENTATION_LINK)
                docViewAttribut.setDocumentationLink(true);
            else
                docViewAttribut.setDocumentationLink(false);

            dialog.add(BorderLayout.CENTER, docViewAttribut);
        }

        // Folder versions get a customized view of type Folders that uses the CATVpmVDAModify
        // method.
        if (selectedNode != null && selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")) {
            folderViewAttribut = new AttributCustoView(myModelAttribut, "Folders", "ENOVIA_VPMTPFolderVersion", "CATVpmVDAModify",
                    "Folders");
            folderViewAttribut.InitializeView();
            folderViewAttribut.setControlers(dialog, manager, true, null);
            folderViewAttribut.fillFields(getXNode());
            folderViewAttribut.setVisibleToolBar(false);
            folderViewAttribut.setEnabledAttribut("ENOVIA_VPMTPFolderMaster", "V_ID", false);
            folderViewAttribut.setEnabledAttribut("ENOVIA_VPMTPFolderVersion", "V_version", false);

            // Creating panel for link selection
            JRadioButton documentationButton = new JRadioButton("Documentation");
            JRadioButton representationButton = new JRadioButton("Representation");
            // Both buttons are disabled, so the panel only displays the current link type and the
            // user cannot change it.
            documentationButton.setEnabled(false);
            representationButton.setEnabled(false);
            // The group keeps at most one of the two buttons selected.
            ButtonGroup group = new ButtonGroup();
            group.add(documentationButton);
            group.add(representationButton);
            // Creating panel for link selection and button management
            JPanel linkPanel = new JPanel();
            linkPanel.add(documentationButton);
            linkPanel.add(representationButton);
            // Setting current selected button
            if (selectedNode.getTypeLink() == DOCUMENTATION_LINK)
                documentationButton.setSelected(true);
            else
                representationButton.setSelected(true);

            // Vertical box that stacks the attribute view, a blank spacer label and the link
            // panel.
            JPanel panelAttributLinkType = new JPanel();
            panelAttributLinkType.setLayout(new BoxLayout(panelAttributLinkType, BoxLayout.Y_AXIS));

            panelAttributLinkType.add(folderViewAttribut);
            panelAttributLinkType.add(new JLabel(" "));
            panelAttributLinkType.add(linkPanel);

            dialog.add(BorderLayout.CENTER, panelAttributLinkType);
        }

        // Events Handler
        dialog.OKButton.setEnabled(true);
        // Closing the dialog window also stops this command.
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);

        dialog.linkToComponent((Component) getMasterCATlet());
        dialog.centerDialog(); // Centering
        dialog.show(); // Show dialog
    }

    /**
     * Reacts to the OK button, the only source registered here; the dialog is hidden and
     * UNSELECTED is fired whatever the source, and the type checks run only for OK with a selected
     * node.
     */
    public void actionPerformed(ActionEvent e) {
        if (dialog != null) {
            dialog.setVisible(false); // hide dialog
            if (e.getSource() == dialog.OKButton && selectedNode != null) {

                if (selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
                }

                if (selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")) {
                }
            }

            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); // Terminate

        }
    }

    /**
     * Reverses what start did: re-enables the identifier and version fields of whichever view
     * exists, removes the OK listener and disposes the dialog, so it assumes start has created the
     * dialog.
     */
    public void stop() {
        if (docViewAttribut != null) {
            docViewAttribut.getDocumentView().setEnabledAttribut("ENOVIA_VPMTPDocumentMaster", "V_ID", true);
            docViewAttribut.getDocumentView().setEnabledAttribut("ENOVIA_VPMDocumentRevision", "V_version", true);
        }
        if (folderViewAttribut != null) {
            folderViewAttribut.setEnabledAttribut("ENOVIA_VPMTPFolderMaster", "V_ID", true);
            folderViewAttribut.setEnabledAttribut("ENOVIA_VPMTPFolderVersion", "V_version", true);
        }

        dialog.OKButton.removeActionListener(this);
        dialog.unlinkToComponent((Component) getMasterCATlet());
        dialog.dispose();
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * Handles only event type 40: each attribute in the XNode's first two sub-nodes whose name
     * matches the edited component gets its Value replaced by the component's text converted to a
     * CORBA Any, so a name present in both lists is updated in both.
     */
    final void checkAttribut(attributEvent e) {
        // get the source
        AttributComponent source = (AttributComponent) e.getSource();

        // get the type
        int type = e.getType();

        if (type == 40) {
            // get the attribut name
            String attributename = source.getDescribe().attributename;

            // getXNode is read again for each list, so the edits land in the XNode held by the
            // selected node; Nodes must have at least two entries.
            ProductAttribute[] attrarray = (this.getXNode()).Nodes[0].AttributeList;
            // get the attribute list
            for (int i = 0; i < attrarray.length; i++) {
                if (attrarray[i].Name.equals(attributename)) {
                    // change value
                    try {
                        ORB.init().create_any();
                        // The component value is cast to String, so a non-String value throws
                        // ClassCastException rather than being skipped.
                        Any atr = VpmUtilities.convertStringToAny((String) source.getValue());
                        attrarray[i].Value = atr;

                    } // end try
                    catch (SystemException exception) {
                        // A CORBA SystemException is only printed; the loop continues with the
                        // remaining attributes.
                        exception.printStackTrace();
                    } // end catch
                }
            }

            // Same name search and replacement, repeated over the second sub-node's attribute
            // list.
            ProductAttribute[] attrArraySec = (this.getXNode()).Nodes[1].AttributeList;
            for (int i = 0; i < attrArraySec.length; i++) {
                if (attrArraySec[i].Name.equals(attributename)) {
                    try {
                        ORB.init().create_any();
                        Any atr = VpmUtilities.convertStringToAny((String) source.getValue());
                        attrArraySec[i].Value = atr;

                    } // end try
                    catch (SystemException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

}
