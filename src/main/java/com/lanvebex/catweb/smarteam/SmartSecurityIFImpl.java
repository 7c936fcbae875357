package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  /**
 *  This class retrieves the login information from the user.
 *  Information are: user name and password.
 *  They are used to connect the SB to the SmarTeam database.
 *
 * @see        com.lanvebex.catweb.databackend.dataType.SecurityIF
 */
public class SmartSecurityIFImpl implements SecurityIF, ActionListener {

    /**
     * Shows a modal login dialog and connects the bridge with the entered user name and password.
     */
    private Frame _parentV = null;
    private SmartBridge _SB = null;
    private DialogBox _DB = null;
    private TextField _AnswerLogin = null;
    private TextField _AnswerPassword = null;
    private String Str_Title = "SmarTeam User Login";
    private String Str_Database = "Database :";
    private String Str_Ask_Login = "User name :";
    private String Str_Ask_Password = "Password :";
    private boolean abort = false;
    /**
     * Set to true after any non-cancelled dialog, even if the connection then fails.
     */
    private boolean check = false;

    private static Trace      _trace = Trace.getInstance("SmarTeam");

    /**
     * The constructor like the SB.
     * @param parentV java.awt.Frame frame specification which will be used to display
     * the pop-up window.
     * @param SB SmartBridge the SB used to test the connexion.
     */
    public SmartSecurityIFImpl(Frame parentV, SmartBridge SB) {
        super();
        _parentV = parentV;
        _SB = SB;
    }

    public boolean isUserChecked() {
        return check;
    }

    /** Retrieves the information from user via an popup window.
     * The user name and password are then used to connect the SB.
     */
    public void showDialog() {
        _trace.println("DBG: SmartSecurityIFImpl::showDialog");

        // Creation d'un objet DialogBox qui represente la fenetre interne
        _DB = new DialogBox(_parentV, "", true);
        // Ajout d'un titre
        _DB.setTitle(Str_Title);
        // Ajout d'un nom
        _DB.setName("CATIATeamPDM");
        // ajout des boutons
        _DB.setButtonsCombination(0);
        // desactivation de la prise en compte du bouton par defaut
        _DB.setListenDefaultCommand(false);
        // mise en attente sur les boutons
        _DB.addButtonActionListener(this);

        // ajout du Layout au DB
        GridBagLayout gridbag = new GridBagLayout();
        _DB.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();

        Label DatabaseTag = new Label(Str_Database);
        // The database label is read from the bridge before connecting.
        Label DatabaseValue = new Label(_SB.database());
        Label LoginQuery = new Label(Str_Ask_Login);
        _AnswerLogin = new TextField(15);
        Label PasswordQuery = new Label(Str_Ask_Password);
        _AnswerPassword = new TextField(15);
        _AnswerPassword.setEchoChar('*');

        _AnswerLogin.addActionListener(this);
        _AnswerPassword.addActionListener(this);

        // ajout des composantes graphiques avec les contraintes idoines
        buildConstraints(c, 0, 0, 1, 1, 0, 0);
        c.insets = new Insets(1, 5, 1, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(DatabaseTag, c);
        _DB.add(DatabaseTag);
        buildConstraints(c, 1, 0, 1, 1, 0, 0);
        c.insets = new Insets(1, 5, 1, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(DatabaseValue, c);
        _DB.add(DatabaseValue);
        buildConstraints(c, 0, 1, 1, 1, 0, 0);
        c.insets = new Insets(1, 5, 1, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(LoginQuery, c);
        _DB.add(LoginQuery);
        buildConstraints(c, 1, 1, 1, 1, 1, 0);
        c.insets = new Insets(1, 5, 1, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(_AnswerLogin, c);
        _DB.add(_AnswerLogin);
        buildConstraints(c, 0, 2, 1, 1, 0, 0);
        c.insets = new Insets(1, 5, 1, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(PasswordQuery, c);
        _DB.add(PasswordQuery);
        buildConstraints(c, 1, 2, 1, 1, 1, 0);
        c.insets = new Insets(1, 5, 1, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(_AnswerPassword, c);
        _DB.add(_AnswerPassword);

        _DB.pack();

        // Returns only after actionPerformed hides the dialog; the abort flag it set decides what
        // follows.
        _DB.setVisible(true);
        _DB.setVisible(false);

        // Closing the dialog without OK, Cancel or Enter keeps the previous abort value, which
        // starts as false, so a connection is still attempted.
        if (!abort) {
            check = true;
            String login = _AnswerLogin.getText();
            String password = _AnswerPassword.getText();
            CommonSupport.showWaitingMessage("Please wait");
            if (_SB.connect(login, password)) {
                abort = false;
                _trace.println(
                        "DBG: SmartSecurityIFImpl::actionPerformed: LOGON SUCCESSFULL");
            }
            else {
                // A failed login sets abort, so a later showDialog skips the connection attempt
                // unless OK or Enter clears it first.
                abort = true;
                _trace.println(
                        "DBG: SmartSecurityIFImpl::actionPerformed: LOGON FAILED"
                        );
            }
            CommonSupport.hideWaitingMessage();
        }
        _DB.dispose();
    }

    /** Returns the display information.
     * Tells whether the user is checked.
     * @return java.lang.String[]
     */
    public String[] getDisplayableInformation() {
        _trace.println("DBG: SmartSecurityIFImpl::getDisplayableInformation");
        String[] info = new String[1];
        info[0] = new String("The user is checked with value " + check);
        return info;
    }

    /**
     * This function is used to build Constraints.
     * @param c java.awt.GridBagConstraints
     * @param gridx int
     * @param gridy int
     * @param gridwidth int
     * @param gridheight int
     * @param weightx double
     * @param weighty double
     */
    void
        buildConstraints(GridBagConstraints c, int gridx, int gridy,
                         int gridwidth, int gridheight, double weightx,
                         double weighty) {
        _trace.println("DBG: SmartSecurityIFImpl::buildConstraints");
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.weightx = weightx;
        c.weighty = weighty;
        // Internal padding is always reset to zero, so each control keeps its preferred size plus
        // the insets.
        c.ipadx = 0;
        c.ipady = 0;
    }

    /** This function executes the OK/CANCEL action.
     * @param e java.awt.event.ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // if cancel is clicked, then exit.
        if ("CANCEL".equals(e.getActionCommand())) {
            _trace.println(
                    "DBG: SmartSecurityIFImpl::actionPerformed is Cancel");
            abort = true;
            _DB.setVisible(false);
        }

        // if ok, then continue.
        else if ("OK".equals(e.getActionCommand())) {
            _trace.println("DBG: SmartSecurityIFImpl::actionPerformed is OK");
            abort = false;
            _DB.setVisible(false);
        }

        // if <return> in password field, then ok.
        else if (_AnswerPassword == e.getSource()) {
            _trace.println(
                    "DBG: SmartSecurityIFImpl::actionPerformed is ENTER in password field"
                    );
            abort = false;
            _DB.setVisible(false);
        }

        // if <return> in login field, then next field.
        else if (e.getSource() == _AnswerLogin) {
            _trace.println(
                    "DBG: SmartSecurityIFImpl::actionPerformed is ENTER in login field"
                    );
            // Enter in the login field only moves focus; the dialog stays open.
            _AnswerPassword.requestFocus();
        }
        else
            _trace.println(
                    "DBG: SmartSecurityIFImpl::actionPerformed is **unknown**")
                ;
    }
}
