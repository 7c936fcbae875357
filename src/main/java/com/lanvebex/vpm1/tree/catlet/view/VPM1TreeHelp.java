package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 Classe associee a un dialog permetant d'afficher l'ensemble des aides du clavier,
 de la souris et des verrous
 */
public class VPM1TreeHelp implements WindowListener {

    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    // Couleur de fond des panels
    private Color backGroundColor = PortalColors.getColor("Dialog.Background");

    // Vector contenant l'ensemble des aides
    private Vector mouseHelp = null, keyHelp = null;

    // Panel associe au dialog
    private Dialog mainDlg = null;

    private ScrollPane MyScrollPane = null;

    private Panel InnerPanel = null;

    // Langeages de l'application
    private String l_helpDialog = VPM1TreeLanguage.getWidgetsString("l_helpDialog");

    private String l_KeyboardHelp = VPM1TreeLanguage.getWidgetsString("l_KeyboardHelp");

    private String l_MouseHelp = VPM1TreeLanguage.getWidgetsString("l_MouseHelp");

    private String l_LockHelp = VPM1TreeLanguage.getWidgetsString("l_LockHelp");

    private String nbLines_HelpLinesKey = VPM1TreeLanguage.getWidgetsString("nbLines_HelpLinesKey");

    private String nbLines_MouseHelp = VPM1TreeLanguage.getWidgetsString("nbLines_MouseHelp");

    private String help_mouse_prefix = "VPM1TreeHelp.Mouse.";

    private String help_key_prefix = "VPM1TreeHelp.Keyboard.";

    private String help_Lock_prefix = "VPM1TreeHelp.Lock.";

    /**
     Object permettant de construire la GUI de l'application
     */
    public VPM1TreeHelp(Frame fenetre) {
        vpmTrace.println("VPM1TreeHelp::VPM1TreeHelp");

        mainDlg = new Dialog(fenetre, l_helpDialog, false);
        InnerPanel = new Panel();

        MyScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        InnerPanel.setBackground(backGroundColor);

        // Le panel contenant le tout et les panels internes sont pourvus d'un gestionnaire de contrainte
        // c'est a dire que les champs ont des positions precises et existent independament
        // les uns des autres. Ceci sur toutes les lignes utilisees.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        InnerPanel.setLayout(gridbag);
        mainDlg.setLayout(gridbag);

        // construction des differents panels du dialog
        BorderPanel keyBordPanel = new BorderPanel(2);
        keyBordPanel.setDALBorder(l_KeyboardHelp);
        keyBordPanel.setBackground(backGroundColor);
        buildConstraints(c, 0, 0, 1, 1, 0, 0,0);
        InnerPanel.add(keyBordPanel, c);

        BorderPanel mouseButtonPanel = new BorderPanel(2);
        mouseButtonPanel.setDALBorder(l_MouseHelp);
        mouseButtonPanel.setBackground(backGroundColor);
        buildConstraints(c, 0, 1, 1, 1, 0, 0,0);
        InnerPanel.add(mouseButtonPanel, c);

        BorderPanel lockPanel = new BorderPanel(2);
        lockPanel.setDALBorder(l_LockHelp);
        lockPanel.setBackground(backGroundColor);
        buildConstraints(c, 0, 2, 1, 1, 0, 0,0);
        InnerPanel.add(lockPanel, c);

        // recuperation des differentes chaines de caracteres indiquant les informations sur chaque bouton
        // la methode renvoie un Vector contenant les valeurs des cles correspondant a ces
        // aides dans le fichier de l10n.
        Vector mouseBut = readHelpLines(help_mouse_prefix);
        // This local hides the keyHelp field, which stays null.
        Vector keyHelp = readHelpLines(help_key_prefix);
        Vector lockHelp = readHelpLines(help_Lock_prefix);

        // Position des libelles dans les panels
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        // Panel dans lequel sont ecrites les aides de la souris
        mouseButtonPanel.setLayout(gridbag);

        // parcours du vecteur contenant ces aides et construction des labels associes
        int nbLines = mouseBut.size();
        Font helpFont = new Font("Courier", Font.PLAIN, 12);

        for (int i = 0; i < nbLines; i++) {
            buildConstraints(c, 0, i, 1, 1, 1, 1,0);
            // recuperation de la chaine de caractere associee a la cle
            String msg = (String) mouseBut.elementAt(i);

            // creation du label
            Label info = new Label(msg, Label.LEFT);
            info.setFont(helpFont);

            mouseButtonPanel.add(info, c);
        }
        // validation du panel
        mouseButtonPanel.validate();

        keyBordPanel.setLayout(gridbag);
        nbLines = keyHelp.size();

        for (int i = 0; i < nbLines; i++) {
            buildConstraints(c, 0, i, 1, 1, 1, 1,0);
            // recuperation de la chaine de caractere associee a la cle
            String msg = (String) keyHelp.elementAt(i);

            // creation du label
            Label info = new Label(msg, Label.LEFT);
            info.setFont(helpFont);
            keyBordPanel.add(info, c);
        }

        //examinons le panel des locks
        lockPanel.setLayout(gridbag);
        nbLines = lockHelp.size();
        // The lock panel reads exactly three entries in a fixed order that must match the three
        // images. If fewer than three keys exist, elementAt throws and the dialog is not built.
        int numLock = 0;
        // affichage de l'image et de la description pour le lock :
        // verrouille par moi
        String msg = (String) lockHelp.elementAt(numLock++);
        Label info = new Label(msg, Label.LEFT);
        info.setFont(helpFont);

        ImageLabel img = new ImageLabel("Resources/VPM1Tree_lockedByMe.gif", info.getText());
        img.setUnselectedColor(backGroundColor);
        img.setUnselectedForegroundColor(Color.black);
        img.setFont(helpFont);
        // Only the lock rows get a 2 pixel inset, which is the last argument.
        buildConstraints(c, 0, 0, 1, 1, 1, 1,2);
        lockPanel.add(img, c);

        // verrouille par un autre
        msg = (String) lockHelp.elementAt(numLock++);
        info = new Label(msg, Label.LEFT);
        info.setFont(helpFont);
        img = new ImageLabel("Resources/VPM1Tree_lockedByOther.gif", info.getText());
        img.setUnselectedColor(backGroundColor);
        img.setUnselectedForegroundColor(Color.black);
        img.setFont(helpFont);
        buildConstraints(c, 0, 1, 1, 1, 1, 1,2);
        lockPanel.add(img, c);

        // verrouille par moi ou mon equipe
        msg = (String) lockHelp.elementAt(numLock++);
        info = new Label(msg, Label.LEFT);
        info.setFont(helpFont);
        img = new ImageLabel("Resources/VPM1Tree_lockedByMeOrMyTeam.gif", info.getText());
        img.setUnselectedColor(backGroundColor);
        img.setUnselectedForegroundColor(Color.black);
        img.setFont(helpFont);
        buildConstraints(c, 0, 2, 1, 1, 1, 1,2);
        lockPanel.add(img, c);

        MyScrollPane.add(InnerPanel);
        buildConstraints(c, 0, 1, 1, 1, 1, 1,0);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        mainDlg.add(MyScrollPane, c);

        mainDlg.addWindowListener(this);
        mainDlg.validate();
        mainDlg.pack();
        // The dialog is sized to the inner panel after pack, so the scroll pane shows the full
        // content when it fits.
        mainDlg.setSize(InnerPanel.getSize());
    }

    // Affichage du dialog
    public void getGUI() {
        vpmTrace.println("VPM1TreeHelp::VPM1TreeHelp");

        mainDlg.setResizable(true);
        mainDlg.setVisible(true);
    }

    // On accede aux differentes chaines associees aux clefs des touches
    public Vector readHelpLines(String prefix) {
        vpmTrace.println("VPM1TreeHelp::readHelpLines");

        // Keys are numbered from 1 upward with no gap allowed: reading stops at the first missing
        // number.
        String key = null, line = null;
        int i = 1;
        key = prefix + String.valueOf(i);
        line = VPM1TreeLanguage.getWidgetsString(key);
        Vector vec = new Vector();

        // On parcourt la langue tant qu'on atteint pas la clef tapee sans valeur
        while (!line.equals(key)) {
            System.out.println("***************************");
            System.out.println(key);
            System.out.println(line);

            vec.addElement(line);
            i++;
            key = prefix + String.valueOf(i);
            line = VPM1TreeLanguage.getWidgetsString(key);

        }
        return vec;
    }

    // Pour la valeur des constraintes de chaque object graphique (panelList,boutton,text...)
    private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy,int padding) {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;

        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(padding, padding, padding, padding);
    }

    public void windowActivated(WindowEvent arg0) {
    }

    public void windowClosed(WindowEvent arg0) {
    }

    public void windowClosing(WindowEvent arg0) {
        vpmTrace.println("VPM1TreeHelp::windowsClosing");

        // The dialog is hidden rather than disposed, so getGUI can show it again.
        mainDlg.setVisible(false);
    }

    public void windowDeactivated(WindowEvent arg0) {
    }

    public void windowDeiconified(WindowEvent arg0) {
    }

    public void windowIconified(WindowEvent arg0) {
    }

    public void windowOpened(WindowEvent arg0) {
    }
}
