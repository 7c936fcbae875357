/*
 * A modal login dialog that collects a user name and password, passes them to a vpm1PeopleModel,
 * and records whether the login succeeded. The constructor builds a grid of labels, text fields, a
 * status line and two buttons, and registers the dialog itself as the action and window listener.
 * actionPerformed drives the whole flow. When the model yields a non-null role, abort is cleared
 * and the dialog hides. Otherwise the model's connection error is shown, and the connection is
 * reset so the user can try again. getAbort exposes the outcome to callers.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.AWTMultiLineLabel;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class vpm1LoginDialogAuthentification
         extends DialogBox
         implements ActionListener, WindowListener
{

    Frame parent;
    vpm1PeopleModel model;

    /**
     * Starts true, so the dialog reports an abort unless a successful login explicitly clears it.
     * Cancel and window closing set it back to true.
     */
    boolean abort = true;
    
    Label AskLogin;
    AWTMultiLineLabel LoginStatus;
    TextField AnswerLogin;
    Label AskPassword;
    TextField AnswerPassword;

    CATOvalButton connect;
    CATOvalButton cancel;

    /**
     * Each visible string is looked up by key through EnoviaDriverLanguage once, when the instance
     * is created.
     */
    String Str_ok =
                EnoviaDriverLanguage.getWidgetsString("OK");

    String Str_cancel =
                EnoviaDriverLanguage
                            .getWidgetsString("CANCEL");

    String Str_Product =
                EnoviaDriverLanguage
                            .getWidgetsString("Product_name");

    String Str_Authentification =
                EnoviaDriverLanguage
                            .getWidgetsString("Authentification");

    String Str_Ask_Login =
                EnoviaDriverLanguage
                            .getWidgetsString("Ask_Login");

    String Str_Ask_Password =
                EnoviaDriverLanguage
                            .getWidgetsString("Ask_Password");

    String Str_Ask_Role =
                EnoviaDriverLanguage
                            .getWidgetsString("Ask_Role");

    String Str_Error =
                EnoviaDriverLanguage
                            .getMessagesString("Error");

    String Str_No_Role =
                EnoviaDriverLanguage
                            .getMessagesString("No_Role");

    /* Constructor */
    vpm1LoginDialogAuthentification(
                Frame parent,
                vpm1PeopleModel model)
    {
        super(parent, "", true);

        setTitle(Str_Authentification);
        
        this.parent = parent;
        this.model = model;

        // initializations
        setLayout(new BorderLayout());

        BorderPanel mainPanel = new BorderPanel();
        // Adds a 15-pixel margin inside the titled border on every side.
        mainPanel.setInternalInsets(new Insets(15, 15, 15, 15));
        mainPanel.setDALBorder(Str_Product);

        GridBagLayout ivLayout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        mainPanel.setLayout(ivLayout);

        AskLogin = new Label(Str_Ask_Login);
        AnswerLogin = new TextField();
        AskPassword = new Label(Str_Ask_Password);
        AnswerPassword = new TextField();
        // Masks typed characters so the password is not shown on screen.
        AnswerPassword.setEchoChar('*');
        LoginStatus = new AWTMultiLineLabel();
        connect = new CATOvalButton(Str_ok, false);
        connect.addActionListener(this);
        cancel = new CATOvalButton(Str_cancel, false);
        cancel.addActionListener(this);

        // Registering the text fields makes Enter fire actionPerformed. Enter in the login field
        // moves focus to the password field, and Enter in the password field acts like the OK
        // button.
        AnswerLogin.addActionListener(this);
        AnswerPassword.addActionListener(this);

        // Rows 0 to 4 each span both columns, with weightx 100, so they stretch to the full width.
        // Row 5 places the two buttons in columns 0 and 1 with zero weight, so they keep their
        // preferred size. One constraints object is reused for every component, which works
        // because setConstraints stores a copy. Insets, fill and anchor are reassigned each time
        // because buildConstraints does not reset them.
        buildConstraints(gridBagConstraints, 0, 0, 2, 1, 100, 0);
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        ivLayout.setConstraints(AskLogin, gridBagConstraints);
        mainPanel.add(AskLogin);

        buildConstraints(gridBagConstraints, 0, 1, 2, 1, 100, 0);
        gridBagConstraints.insets = new Insets(5, 3, 3, 10);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        ivLayout.setConstraints(AnswerLogin, gridBagConstraints);
        mainPanel.add(AnswerLogin);

        buildConstraints(gridBagConstraints, 0, 2, 2, 1, 100, 0);
        gridBagConstraints.insets = new Insets(8, 3, 3, 5);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        ivLayout.setConstraints(AskPassword, gridBagConstraints);
        mainPanel.add(AskPassword);

        buildConstraints(gridBagConstraints, 0, 3, 2, 1, 100, 0);
        gridBagConstraints.insets = new Insets(5, 3, 3, 10);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        ivLayout.setConstraints(AnswerPassword, gridBagConstraints);
        mainPanel.add(AnswerPassword);

        buildConstraints(gridBagConstraints, 0, 4, 2, 1, 100, 0);
        gridBagConstraints.insets = new Insets(5, 3, 3, 10);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        ivLayout.setConstraints(LoginStatus, gridBagConstraints);
        mainPanel.add(LoginStatus);

        buildConstraints(gridBagConstraints, 0, 5, 1, 1, 0, 0);
        gridBagConstraints.insets = new Insets(40, 3, 3, 40);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        ivLayout.setConstraints(connect, gridBagConstraints);
        mainPanel.add(connect.getGUI());

        buildConstraints(gridBagConstraints, 1, 5, 1, 1, 0, 0);
        gridBagConstraints.insets = new Insets(40, 3, 3, 40);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        ivLayout.setConstraints(cancel, gridBagConstraints);
        mainPanel.add(cancel.getGUI());

        addWindowListener(this);
        add(mainPanel,BorderLayout.CENTER);
    }

    /**
     * Sets only the cell position, span and weights, and zeroes the internal padding. Insets, fill
     * and anchor keep whatever the previous component used until the caller overwrites them.
     */
    void buildConstraints(
                GridBagConstraints gbc,
                int gx,
                int gy,
                int gw,
                int gh,
                int wx,
                int wy)
    {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
    } /* End buildConstraints */

    public void actionPerformed(
                ActionEvent event)
    {
        // Cancel marks the dialog as aborted and hides it without touching the model.
        if (event.getSource() == cancel)
        {
            abort = true;
            hide();
        }
        else if ( (event.getSource() == connect)
                    || (event.getSource() == AnswerPassword))
        {
            // The busy text is shown before the model is called, and pack() resizes the dialog so
            // the status line fits the text.
            String BusyStr = "connecting ...";
            LoginStatus.setText(BusyStr);
            pack();

            model.setUser(AnswerLogin.getText());
            model.setPassword(AnswerPassword.getText());
            // A non-null role from the model is the only test of success. After the user and
            // password are set, this call decides whether the dialog closes.
            if (model.getRole() != null)
            {
                System.out
                            .println("Aborting authentication");
                abort = false;
                hide();
            }
            else
            {
                // On failure the dialog stays open, shows the model's error text and packs again
                // to fit a possibly longer message.
                String connectionError =
                            model.getConnectionError();
                System.out
                            .println(
                                        "Connection Error:"
                                                    + connectionError);
                LoginStatus.setText(
                            connectionError);
                pack();
                // Resets the model's connection before the next attempt, so a retry starts from
                // fresh credentials.
                model.resetConnection();
            }

        } /* end if */
        else if (event.getSource() == AnswerLogin)
        {
            // Enter in the login field only moves focus and does not attempt a connection.
            AnswerPassword.requestFocus();
        } /* end if */
    } /* end action performed */

    public Insets getInsets()
    {
        // Fixed margins around the dialog content: 30 pixels at top and bottom, 15 at the sides.
        return new Insets(30, 15, 30, 15);
    }
    
    /**
     * True after Cancel or closing the window, and also when the dialog was never used. False only
     * after a login returned a role.
     */
    public boolean getAbort()
    {
        return abort;
    }

    /**
     * WindowListener requires these methods, and only windowClosing has behaviour.
     */
    public void windowOpened(WindowEvent windowEvent)
    {
    }

    /**
     * Closing the window through its frame is treated exactly like Cancel.
     */
    public void windowClosing(
                WindowEvent windowEvent)
    {
        abort = true;

        hide();
    }

    public void windowClosed(WindowEvent windowEvent)
    {
    }

    public void windowIconified(
                WindowEvent windowEvent)
    {
    }

    public void windowDeiconified(
                WindowEvent windowEvent)
    {
    }

    public void windowActivated(
                WindowEvent windowEvent)
    {
    }

    public void windowDeactivated(
                WindowEvent windowEvent)
    {
    }

}
