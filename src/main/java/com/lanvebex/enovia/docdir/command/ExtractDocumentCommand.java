package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.ExtractView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

/**
 * Commande d'extraction de documents.
 * 
 */
public class ExtractDocumentCommand extends DocumentCommand {

    private static final String TITLE = "Copy Out Document";//$NON-NLS-1$

    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("extractSuccess");//$NON-NLS-1$
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("extractFailed");//$NON-NLS-1$

    /**
     * La vue de la commande.
     */
    ExtractView extractPanel = null;

    /**
     * le CATlet de documents.
     */
    private DocumentCATlet catlet;

    /**
     * Tableau des vaultItemNodes.
     */
    private DocumentNode[] vaultItem = null;

    /**
     * Le nombre de lignes sélectionnées.
     */
    private int noSelectedRows = 0;

    private XNode[] seq;

    private boolean isIter = false;

    private DocumentNode[] selectedNodes;

    /**
     * Constructeur.
     */
    public ExtractDocumentCommand() {
        // One model slot, filled in initialize once the master CATlet is known.
        models = new Model[1];

    }// ExtractDocumentCommand()

    /**
     * Retourne le nom de la commande. <br>
     * Retourne 'Copy Out Document'.
     * @return the name of the command
     */
    public String getName() {
        return TITLE;
    }// getName()

    /**
     * Initialise la commande.
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#initialize()
     */
    public void initialize() {
        DocumentCATlet.trace.println("Entering ExtractDocumentCommand::initialize()");

        super.initialize();

        models[0] = getMasterCATlet().getModel();

        catlet = (DocumentCATlet) getMasterCATlet();

        // Create the panel to put the options before export.
        extractPanel = new ExtractView();

        // Snapshot of the selection taken once; startCommand and doExtract index into these
        // arrays, so they must keep the same length.
        selectedNodes = catlet.getCurrentNodes();
        seq = new XNode[selectedNodes.length];

        for (int i = 0; i < selectedNodes.length; i++) {
            seq[i] = selectedNodes[i].getXNode();
        }

        noSelectedRows = seq.length;
        vaultItem = new DocumentNode[noSelectedRows];

        // With several rows each file keeps its own checked-in name, so the single file name field
        // is turned off.
        if (noSelectedRows > 1) {
            extractPanel.setTFFile(false);
        }

        DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::initialize()");
    }// initialize()

    /**
     * Start the command. This method executes the following tasks:
     * <OL>
     * <LI> For each selected row, retrieves the document file, falling back to the preferred iteration format.
     * </OL>
     * @return false if no document file could be found for a selected row, true otherwise.
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#startCommand()
     */
    protected boolean startCommand() {
        DocumentCATlet.trace.println("Entering ExtractDocumentCommand::startCommand()");

        // Re-read from the initialize snapshot, not from the current selection, so seq and
        // vaultItem stay aligned.
        noSelectedRows = selectedNodes.length;
        if (noSelectedRows > 1) {

            extractPanel.setTFFile(false);
        }

        for (int i = 0; i < noSelectedRows; i++) {

            XNode node = seq[i];
            // A supprimer...

            vaultItem[i] = DocDirUtil.getDocumentNode(selectedNodes[i].getXNode(),
                                                      "ENOVIA_VPMDocFile");

            // A node without its own doc file falls back to the server's preferred iteration
            // format.
            if (vaultItem[i] == null) {

                // If we could not find a DocFile then
                // retrieve the preferred format

                XNode[] tempSeq = new XNode[1];

                tempSeq[0] = selectedNodes[i].getXNode();

                XNode[] results = null;

                results = catlet.getDocumentModel().makeServerCall(tempSeq,
                                                                   "getPreferred",
                                                                   "ENOVIA_VPMDocumentIterationFormat",
                                                                   true);

                // One row without a resolvable file aborts the whole command, even when earlier
                // rows resolved.
                if (results == null || results.length == 0) {
                    return false;
                }

                XNode xNode = results[0];
                vaultItem[i] = DocDirUtil.getDocumentNode(xNode, "ENOVIA_VPMDocFile");

                if (vaultItem[i] == null) {
                    return false;
                }
                System.out.println(vaultItem[i].getStringValue("V_control_code"));
            }

        }

        // Never true here, since initialize always allocates the array.
        if (vaultItem == null) {
            System.out.println("vault item not found ");
            return false;
        }

        DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::startCommand()");

        return true;
    }// startCommand()

    /**
     * Exécute l'extraction des fichiers choisis par l'utilisateur.
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#finishCommand
     */
    protected void finishCommand(boolean valid) {
        if (!valid) {
            return;
        } // if
        // Each row is extracted independently; a failure on one row only shows the failure message
        // and the loop continues.
        for (int i = 0; i < noSelectedRows; i++) {
            doExtract(i);
        }
    } // finishCommand

    /**
     * @!description Retourne la vue associée à la commande.
     * @return L'objet représentant la vue de la commande.
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#getViewPanel
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#getViewPanel()
     */
    protected JPanel getViewPanel() {
        return extractPanel;
    }// getViewPanel

    /**
     * Valorise les valeurs par défaut de la vue de la commande.
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#setViewDefaults
     */
    protected void setViewDefaults() {
    	
        // Set to first file
        extractPanel.setData(vaultItem[0]);
 
    } // setViewDefaults

    /**
     * Valide les saisies de l'utilisateur.
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#validateViewPanel
     * @see com.lanvebex.catweb.base.catlet.command.CmdExecutor#validateViewPanel()
     */
    public boolean validateViewPanel() {
        DocumentCATlet.trace.println("Entering ExtractDocumentCommand::validateViewPanel()");

        // Only row 0 is checked, so with several rows only the first destination gets the blank,
        // directory and overwrite checks.
        File file = getFileFromView(0);

        // The path cannot be blank.
        if ("".equals(file.getPath())) {
            sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
            return false;
        } else if (file.exists()) {

            if (file.isDirectory()) {
                sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory",
                                                                 new String[] { file.getPath() }));
                return false;
            } else {
                // An existing plain file is overwritten only if the user accepts the prompt.
                return sendAcceptMessage(EnoviaLanguage.getEnoviaMessage("checkOutAccept",
                                                                         new String[] {
                                                                             file.getPath(),
                                                                             okLabel,
                                                                             cancelLabel }));
            }
        }
        DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::validateViewPanel()");

        return true;
    }

    /**
     * Gets the filename for the file selected in the table.
     * @param row the selected row of the table
     * @return the filename as File for the selected row in the table
     */
    private File getFileFromView(int row) {

        String directory = extractPanel.getDir();

        // A single selection uses the file name entered in the view,
        // otherwise the last checked-in name of each file.
        String filename = "";
        if (noSelectedRows == 1) {
            filename = extractPanel.getFile();

        } else {
            // With several rows the file name comes from the stored last checked-in name, e.g. dir
            // "C:/out" and name "a.doc" give "C:/out/a.doc".
            filename = vaultItem[row].getValue("V_last_ci_name");
        }

        // Build the destination file.
        return new File(directory, filename);
    }// getFileFromView()

    /**
     * Tells whether the given file lies inside the directory chosen in the view.
     * @param file the destination file
     * @return true if the file is located under the chosen directory
     */
    private boolean isInsideDirectory(File file) throws IOException {
        // Canonical forms resolve "..", "." and links, so a name like "../x.doc" is caught by
        // comparing ancestors.
        File base = new File(extractPanel.getDir(), ".").getCanonicalFile();
        // Walks up from the destination's parent; any ancestor equal to the base means the file
        // lies inside it.
        for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) {
                return true;
            }
        }
        return false;
    }// isInsideDirectory()

    /**
     * Permet d'extraire l'objet.
     * @param i the index of the selected row
     */
    private void doExtract(int i) {
        DocumentCATlet.trace.println("Entering ExtractDocumentCommand::doExtract()");

        try {
            if (vaultItem == null) {
                return;
            } // if

            // Start a vault transaction before binding the document.
            XNode vaultTransAttrNode = getDocumentModel().getVaultTransXNode(vaultItem[i].getStringValue("V_VaultName"));

            XNode[] tempSeq = new XNode[1];
            tempSeq[0] = vaultTransAttrNode;

            // Assumes the server returns at least one node; an empty result throws and is reported
            // as a failure.
            XNode startVaultTransNode = getDocumentModel().makeServerCall(tempSeq,
                                                                          "startVaultTrans",
                                                                          "gen_iteration=TRUE",
                                                                          true)[0];

            // The transaction must be set on the model before the document is bound from the
            // vault.
            getDocumentModel().setVaultTrans(startVaultTransNode);

            ENOVIVaultDocument vaultDoc;
            vaultDoc = VpmModel.getVaultSession().bindDocument(getDocumentModel().getOctetSeqValue(vaultItem[i].getNode(),
                                                                                                   "V_VaultDoc"));

            if (vaultDoc != null) {

                File dest = getFileFromView(i);

                // Only multi-row names come from stored values, so only they are checked against
                // the chosen directory.
                if (noSelectedRows > 1 && !isInsideDirectory(dest)) {
                    throw new IOException("Destination is outside of the chosen directory: " + dest.getPath());
                }

                vaultDoc.openRead();

                // Read must be opened before the copy; the false argument is passed through to
                // copyToLocalFile as is.
                vaultDoc.copyToLocalFile(dest.getAbsolutePath(), false);
                vaultDoc.close();
            }

            ((DocumentCATlet) getMasterCATlet()).displayStatusBarMessage(successMsg);

        } // try
        catch (Exception exc) {
            exc.printStackTrace();
            ((DocumentCATlet) getMasterCATlet()).displayStatusBarMessage(failMsg);
        } // catch
        DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::doExtract()");
    }

}// ExtractDocumentCommand
