package com.lanvebex.catweb.reporterv5.administration;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.reporterv5.util.ReporterV5Model;
import com.lanvebex.catweb.reporterv5.util.StaticData;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.FileDialog;
import java.io.File;

/**
 * CATlet that lets an administrator pick a *.model file and, after confirmation, builds
 * administration.properties on the server from the model's attributes.
 */
public class ReporterV5AdministrationCATlet extends CommonCATlet {

    /**
     * The file dialog.
     */
    private FileDialog fileDialog;

    /**
     * The constante de titre de la boîte de dialogue.
     */
    private String title;

    /**
     * Nom du fichier selectionne.
     */
    private String fileSelected;

    /**
     * The constante de titre de la boîte de dialogue de confirmation.
     */
    private String title_Dialog;
    private String title_Dialog_Error;

    private String model_selected;
    private String file_creation;
    private String button_Confirm;
    private String button_Cancel;

    private String text_Error;
    private String button_Error;

    /**
     * The fileSelected with its path.
     */
    private String pathName;
    /**
     * Static so ConfirmationAdministration.createConnexion can reach the server model; each new
     * instance replaces it.
     */
    public static com.lanvebex.catweb.reporterv5.util.ReporterV5Model model;
    /**
     * The dialog validator.
     */

    private ConfirmationAdministration confirmation;

    public ReporterV5AdministrationCATlet() {
        super();

        StaticData.loadDataAdministration();

        title = StaticData.TITLE_FILEDIALOG;
        title_Dialog = StaticData.TITLE_DIALOG;
        title_Dialog_Error = StaticData.TITLE_DIALOG_ERROR;
        model_selected = StaticData.MODEL_SELECTED;
        file_creation = StaticData.FILE_CREATION;
        button_Confirm = StaticData.BUTTON_CONFIRM;
        button_Cancel = StaticData.BUTTON_CANCEL;
        text_Error = StaticData.TEXT_ERROR;
        button_Error = StaticData.BUTTON_ERROR;

        // creation de la boite de dialogue

        if (fileDialog == null)
            fileDialog = new FileDialog(CommonSupport.getMainFrame(), title);

        model = new ReporterV5Model(this.getClientID(), this.getServerHost());
        models[0] = model;
        // the view

        ((Object[]) views)[0] = new LocalView3D("ogl");

    }

    /**
     * Checks the selected file and, when it is a model, shows the confirmation dialog.
     */

    public void start() {
        // start assumes activate has already shown the dialog; a cancelled dialog gives a null
        // directory and closes the CATlet.
        fileSelected = fileDialog.getFile();
        String directory = fileDialog.getDirectory();

        if (directory == null) {
            CommonSupport.closeCATlet(this);
            return;
        }

        // Concatenation relies on getDirectory ending with a separator.
        pathName = directory.concat(fileSelected);

        File dir = new File(directory);

        String Parent_Dir1 = dir.getParent();
        String Parent_Dir2 = dir.getParent();

        // chemin du fichier de preferences .properties
        String s_file = null;
        // BrowserServices.getUserHome()=> "/usr/u/...../..."
        s_file = BrowserServices.getUserHome().concat("/administration.properties"); //$NON-NLS-1$
        File file = new File(s_file);

        // Acceptance du fichier modele.

        ValidateFile validatefile = new ValidateFile();
        boolean saveFile = validatefile.accept(dir, fileSelected);

        if (saveFile) {

            confirmation = new ConfirmationAdministration(CommonSupport.getMainFrame(), title_Dialog,
                    fileDialog, file);

            confirmation.setText(pathName, fileSelected, model_selected, file_creation);
            confirmation.setButtons(button_Confirm, button_Cancel);
            confirmation.setPanel();
            confirmation.setCATlet(this);

            // Affichage de défaut.
            // the location of the dialog

            confirmation.setLocation(100, 100);
            // adaptation of the size to the children size
            confirmation.pack();
            // visibility off the dialog
            confirmation.show();
            // The CATlet is closed straight after show, so the dialog and its buttons go on
            // working after it closes.
            CommonSupport.closeCATlet(this);

        } // if acceptance du fichier

        else {

            CommonSupport.sendNonAckMessage(1, text_Error);

            CommonSupport.closeCATlet(this);

        }

    } // start()

    public void stop() {
        if (confirmation != null)
            confirmation = null;
        fileDialog = null;
    }

    public void activate() {
        // Si Confirmation == nulle -> a la premiere utilisation il ya pas de
        // confirmation + "gestion" des appui successifs du bouton openModel

        if (fileDialog != null && confirmation == null) {
            fileDialog.show();
        } else if (confirmation != null) {
            fileDialog.setVisible(false);

        }

    } // activate

    public void deactivate() {

    } // deactivate

    /**
     * Releases the file dialog.
     */
    public void cleanup() {
        fileDialog = null;

    } // cleanUp

} // ReporterV5AdministrationCATlet
