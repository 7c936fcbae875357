package com.lanvebex.catweb.reporterv5.administration;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductORB;
import com.lanvebex.catweb.licensing.awt.LicensingDialog;
import com.lanvebex.catweb.reporterv5.AttributesIDL;
import com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB;
import com.lanvebex.catweb.reporterv5.CATIAReporterv5ORBHelper;
import com.lanvebex.catweb.reporterv5.allAttributesHolder;
import com.lanvebex.catweb.reporterv5.allElementsHolder;
import com.lanvebex.catweb.reporterv5.command.ReporterV5Command;
import com.lanvebex.catweb.reporterv5.util.DisplayPanel;
import com.lanvebex.catweb.reporterv5.util.ReporterV5Model;
import com.lanvebex.catweb.reporterv5.util.StaticData;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Confirmation dialog for the administrator: copies the chosen model to the server, opens it to
 * collect every attribute name, writes administration.properties with each name set to YES and
 * copies that file to the server as well. Call setText, setButtons and setPanel in that order
 * before showing it.
 */
public class ConfirmationAdministration extends CATletDialog
        implements WindowListener, ActionListener {

    /**
     * The background color.
     */
    private Color cBG = PortalColors.getColor("Background");

    private Panel panelText;

    private Panel panelButton;

    private Panel panel;

    protected CATOvalButton confirm;

    protected CATOvalButton cancel;

    protected ICATlet catlet;

    protected String serverName = null;

    private File file;

    private FileDialog fileDialog;

    private File fileModel;

    /**
     * Static and reset by every constructor, so only one dialog's attribute list is kept at a
     * time; it holds each name once, in first-seen order.
     */
    public static Vector vAttributesIDL;

    private String pathName; // chemin du modele (local)[FileInputStream]

    private String fileName; // nom du fichier (en remote-> [fileOutPutStream])

    /**
     * Only the CATServerOS value "UNIX" selects "/"; any other value, null included, selects "\\"
     * for the paths built on the server.
     */
    private boolean isOSServerUnix = true;

    private final String separator;

    /**
     * Constructor
     *
     * @param parent
     *            frame that has the dialog
     * @param title
     *            titre de la boite de dialogue
     * @param fd
     *            fichier selectionner par l' administrateur lors de l'administration
     */
    public ConfirmationAdministration(Frame parent, String title, FileDialog fd, File file) {
        super(parent, title);

        this.addWindowListener(this);

        this.setForeground(Color.white);
        fileDialog = fd;
        this.file = file;

        vAttributesIDL = new Vector();
        String OS = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS"); //$NON-NLS-1$
        ReporterV5Command.trace.println("Environment var CATServerOS = '" + OS + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        if ("UNIX".equals(OS)) { //$NON-NLS-1$
            this.isOSServerUnix = true;
        } else {
            this.isOSServerUnix = false;
        }

        if (isOSServerUnix) {
            separator = "/"; //$NON-NLS-1$
        } else {
            separator = "\\"; //$NON-NLS-1$
        }

    }

    /**
     * Affiche pathname et le nom du fichier. Le pathname servira dans open (=> mettre le pathname au dessus du fileName) le
     * filename sera utiliser comme dans la boite de dialog
     */

    public void setText(String pathName, String fileName, String model_selected, String file_creation) {
        // Also records fileName and pathName; createModel and createConnexion read fileName, so
        // this must run before confirmation.
        panelText = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        panelText.setLayout(gridbag);
        Label label_model_selected = new Label(model_selected);
        label_model_selected.setForeground(Color.black);

        Label label_fileName = new Label(fileName);
        label_fileName.setForeground(Color.black);
        this.fileName = fileName;
        this.pathName = pathName;
        fileModel = new File(pathName);

        Label label_file_creation = new Label(file_creation);
        label_file_creation.setForeground(Color.black);

        String text_save = StaticData.TEXT_SAVE;
        // Only displayed here; createFileProperties builds the same server path again for the
        // upload.
        String archive_name = CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath") //$NON-NLS-1$
                + separator + "administration.properties"; //$NON-NLS-1$

        Label label_archive_name = new Label(archive_name);
        label_archive_name.setForeground(Color.black);

        DisplayPanel.ajouter(panelText, label_model_selected, 0, 1, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 10, 3, 3, 0, 0);
        DisplayPanel.ajouter(panelText, label_fileName, 0, 2, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, 0, 0, 0, 30, 1, 1, 0, 0);
        DisplayPanel.ajouter(panelText, label_file_creation, 0, 3, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 5, 10, 3, 3, 0, 0);
        DisplayPanel.ajouter(panelText, label_archive_name, 0, 4, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 0, 30, 1, 1, 0, 0);
    }

    public void setButtons(String button_confirm, String button_cancel) {
        panelButton = new Panel();
        // The buttons layout is a 1 by 2 table
        panelButton.setLayout(new java.awt.GridLayout(1, 2, 10, 5));
        confirm = new CATOvalButton(button_confirm, false);
        confirm.setBackground(cBG);
        confirm.setForeground(Color.white);
        confirm.addActionListener(this);
        cancel = new CATOvalButton(button_cancel, false);
        cancel.setBackground(cBG);
        cancel.setForeground(Color.white);
        cancel.addActionListener(this);
        panelButton.add(confirm);
        panelButton.add(cancel);
    }

    // Creation d'un panel general pour l'affichage du text et des boutons

    public void setPanel() {
        panel = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        panel.setLayout(gridbag);

        // panelText and panelButton are created by setText and setButtons, so setPanel must be
        // called after both.
        DisplayPanel.ajouter(panel, panelText, 0, 1, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.NORTH, 0, 0, 1, 1, 5, 5, 0.0, 0.0);
        DisplayPanel.ajouter(panel, panelButton, 0, 2, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.SOUTH, 0, 0, 1, 1, 5, 5, 0.0, 0.0);

        add(panel);
    }

    /**
     * Fabrique un model au serveur distant.
     *
     * @param fileModel
     *            le modele a transferer sur le serveur
     *
     */
    public void createModel(File fileModel) {
        // Any failure, a missing local file included, is only printed; createConnexion still runs
        // afterwards and may open a stale or absent server copy.
        try {

            /* source */

            FileInputStream fis = new FileInputStream(fileModel);
            DataInputStream dis = new DataInputStream(fis);

            /* destination */

            ReporterV5Command.trace.println("path du RemoteFileOutputStream : " + //$NON-NLS-1$
                    CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath") + separator + this.fileName); //$NON-NLS-1$
            // The model is written under the publish path with its bare file name, so a model with
            // the same name already there is replaced.
            RemoteFileOutputStream rfos = new RemoteFileOutputStream(
                    CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath") + separator //$NON-NLS-1$
                            + this.fileName);
            /* transfert bufferise */

            byte[] b = new byte[4096];
            int lu;
            // read returns -1 at end of stream; writing only lu bytes keeps the last partial block
            // from adding stale bytes of the 4096-byte buffer.
            while ((lu = dis.read(b)) != -1)
                rfos.write(b, 0, lu);

            // The streams are closed only on the success path; an exception in the loop leaves
            // them open.
            dis.close();
            rfos.flush();
            rfos.close();
        } catch (Exception exception) {
            System.out.println(exception);
            exception.printStackTrace();
        }
    }

    /**
     * Création de la connection avec le serveur distant , ouvre le document model et get les attributs
     */
    public void createConnexion() {
        // Uses the static model set by the CATlet constructor; a null model fails here.
        ReporterV5Model m = ReporterV5AdministrationCATlet.model;
        serverName = m.getServerHost();
        Object[] data = { serverName };

        boolean serverOK = false;
        try {
            serverOK = m.checkConnection();
        } catch (ServerConnectionException e) {
            ReporterV5Command.trace.println("Failed to connect to V5 server: " + e.getMessage()); //$NON-NLS-1$

            // A nonzero failure reason is handled as a licensing problem: the license dialog is
            // shown and a message sent.
            if (e.getFailureReason() != 0) {
                CommonSupport.hideWaitingCursor();

                LicensingDialog licensingDialog = new LicensingDialog();
                licensingDialog.setVisible(true);
                licensingDialog.setCATlet(catlet);

                CommonSupport.sendNonAckMessage(1,
                        BaseLanguage.getMessagesString("LicenseError")); //$NON-NLS-1$
            }
        } catch (Exception e) {
            e.printStackTrace();
            Object[] data2 = { serverName };
            ReporterV5Command.trace.println("ERROR1 : " + data2.toString());
        }

        // A failed check is only traced; the method still goes on to open the document.
        if (!serverOK) {
            Object[] data2 = { serverName };
            ReporterV5Command.trace.println("ERROR2 : " + data2.toString());
        }

        // openDocument of the file model
        com.lanvebex.catweb.catiav5drv.corba.CATIAProductORB productORB = m.openDocument(
                CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath") + separator //$NON-NLS-1$
                        + this.fileName);
        // get the list of attributes for each V5 element of the model
        if (productORB != null) {
            com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder nativeDataORBHolder = new com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder();

            int queryInterfaceResult = -1;
            // Result 0 means the interface was found and nativeDataORBHolder.value can be
            // narrowed.
            queryInterfaceResult = productORB.QueryInterfaceORB("CATIAReporterv5ORBInt", //$NON-NLS-1$
                    nativeDataORBHolder);

            Object nativeDataORB = null;
            if (queryInterfaceResult == 0) {
                CATIAReporterv5ORB productORB2 = CATIAReporterv5ORBHelper.narrow(
                        nativeDataORBHolder.value);

                allElementsHolder allElts = new allElementsHolder();

                // Element and attribute lists are read only when setDesignMode(1) returns 0.
                int result = productORB2.setDesignMode(1);
                if (result == 0) {
                    productORB2.getListOfElements(allElts);

                    int[] elementIds = allElts.value;
                    int nbElements = elementIds.length;

                    // Each getListOfAttributes call refills the same holders, so attIDL must be
                    // read before the next element.
                    allAttributesHolder attributesHolder = new allAttributesHolder();
                    NlsStringHolder eltType = new NlsStringHolder();
                    for (int i = 0; i < nbElements; i++) {
                        productORB2.getListOfAttributes(elementIds[i], eltType,
                                attributesHolder);
                        AttributesIDL[] attIDL = attributesHolder.value;
                        for (AttributesIDL element : attIDL) {
                            String nameAttribute = CorbaServices.convertCorbaStringToString(
                                    element.name);
                            // WARNING : vector containing all the attributes
                            // list !!!
                            if (!vAttributesIDL.contains(nameAttribute)) {
                                vAttributesIDL.addElement(nameAttribute);
                            }
                        }
                    }
                } else {
                    ReporterV5Command.trace.println("setDesignMode failed");
                }

            } else {
                ReporterV5Command.trace.println("QueryInterfaceORB failed");
            }

            // Reached whenever productORB is not null, even after a failed query, so the opened
            // document is always closed.
            m.closeDocument(productORB);
        } else {
            ReporterV5Command.trace.println("productORB is null");
        }
    }

    public void setCATlet(ICATlet catlet) {
        this.catlet = catlet;
        if (catlet == null)
            ReporterV5Command.trace.println("catlet NULL !!.");
    }

    /**
     * Créer le fichier administration.properties
     */
    public void createFileProperties() {
        // Copie du fichier model sur le serveur.
        createModel(fileModel);
        // Creation du document model ainsi que de la connection : tableau
        // contenant les attributs primaires.
        createConnexion();
        try {

            FileWriter fw = new FileWriter(file);
            PrintWriter out = new PrintWriter(fw);

            // Ecriture du nombre total d'attributs dans le fichier de config
            out.print("NbElts=".concat(Integer.toString(vAttributesIDL.size())) + "\n");
            String s2, s3;
            // Pour chaque attribut
            Enumeration enumeration = vAttributesIDL.elements();

            while (enumeration.hasMoreElements()) {
                // boucle chaque cellule du tableau
                String s = (String) enumeration.nextElement();
                s2 = s.trim(); // enleve les espace devant
                // Inner spaces become '@' so the key holds no space, e.g. " Part Number" gives
                // "Part@Number=YES".
                s3 = s2.replace(' ', '@'); // remplace les espaces par des @
                // On ecrit l'attribut suivit de =YES
                out.print(s3.concat("=YES") + "\n");

            }// while

            out.close();
            fw.close();

            // An upload failure is only printed; the local file is still deleted below.
            try {

                /* source */
                FileInputStream fis = new FileInputStream(this.file);
                DataInputStream dis = new DataInputStream(fis);
                /* destination */

                RemoteFileOutputStream rfos = new RemoteFileOutputStream(
                        CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath") + separator //$NON-NLS-1$
                                + "administration.properties"); //$NON-NLS-1$

                // transfert bufferise
                byte[] b = new byte[4096];
                int lu;
                while ((lu = dis.read(b)) != -1)
                    rfos.write(b, 0, lu);
                dis.close();
                rfos.flush();
                rfos.close();
            } catch (Exception exception) {
                System.out.println(exception);
                exception.printStackTrace();
            }
            // supression du fichier crée dans le path courant
            File del = new File(this.file.getPath());
            // The local copy in the user home is removed after the upload, whether or not the
            // upload worked.
            del.delete();

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    /**
     * Performs actions for this interface.
     *
     * @param e
     *            action event
     */
    public void actionPerformed(ActionEvent e) {

        // The model copy, attribute query and upload run in the event thread; the dialog hides
        // only when they return.
        if (e.getSource() == confirm) {
            CommonSupport.showWaitingCursor();
            createFileProperties();
            CommonSupport.hideWaitingCursor();

            this.setVisible(false);
        } // if

        if (e.getSource() == cancel) {
            this.setVisible(false);
            fileDialog = null;
        } // if

    } // actionPerformed

    /**
     * Invoked when a window is activated.
     */
    public void windowActivated(WindowEvent e) {
    } // windowActivated

    /**
     * Invoked when a window has been closed.
     */
    public void windowClosed(WindowEvent e) {
    }// windowClosed

    /**
     * Invoked when a window is in the process of being closed.
     */
    public void windowClosing(WindowEvent e) {
        // The window is only hidden here, not disposed.
        this.setVisible(false);
    } // windowClosing

    /**
     * Invoked when a window is de-activated.
     */
    public void windowDeactivated(WindowEvent e) {

    } // windowDeactivated

    /**
     * Invoked when a window is de-iconified.
     */
    public void windowDeiconified(WindowEvent e) {

    } // windowDeiconified

    /**
     * Invoked when a window is iconified.
     */
    public void windowIconified(WindowEvent e) {
    } // windowIconified

    /**
     * Invoked when a window has been opened.
     */
    public void windowOpened(WindowEvent e) {

    } // windowOpened

} // ConfirmationAdministration
