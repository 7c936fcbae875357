/*
 * Shows a modal AWT dialog that asks for a user name and password beneath an optional multi-line
 * message. Because the dialog is modal, a caller shows it and, once that returns, reads getReply,
 * getUser and getPassword. Both ok and cancel hide and dispose the window; cancel also clears the
 * two fields, and closing the window counts as cancel. Enter in the user field moves to the
 * password field, Enter in the password field accepts, and Enter on a focused button acts like
 * clicking it.
 */
package com.lanvebex.portalnative.proxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*  Main class for the Dialog */
public class UserPasswordDialog extends Dialog implements ActionListener {

    /*  Constants for the return value of the dialog */
    public static final int OK_REPLY = 0;
    public static final int CANCEL_REPLY = 1;

    private static Color backgroundColor = new Color(230,230,240);
    private static Color foregroundColor = new Color(0,0,0);

    /**
     * Starts as CANCEL_REPLY, so a dialog closed without choosing Ok reports cancel.
     */
    private int _reply = CANCEL_REPLY;

    private TextField _user;
    private TextField _password;

    private final static String OK_LABEL = "Ok";

    public UserPasswordDialog(Frame parent, String title, String message) {
        this(parent, title, message, null, null);
    }

    /*  Constructor.  Pass the frame parent, title string, message, and optional initial user and password */
    public UserPasswordDialog(Frame parent, String title, String message, String user, String password) {

        super(parent, title, true);

        setLayout(new BorderLayout());

        Panel panel = new Panel();
        panel.setBackground(backgroundColor);
        panel.setForeground(foregroundColor);
        add(panel, BorderLayout.CENTER);

        GridBagLayout gbLayout1 = new GridBagLayout();
        GridBagConstraints gbConstraints1 = new GridBagConstraints();

        panel.setLayout(gbLayout1);

        int spaceSize = 10;

        int tabSize = 20;

        Label label;

        // These constraints are reused for every cell: message lines span both columns, then
        // gridwidth drops to 1 for the label and field pairs.
        gbConstraints1.insets = new Insets(0,spaceSize,0,spaceSize);
        gbConstraints1.anchor = GridBagConstraints.WEST;
        gbConstraints1.weightx = 1.0;
        gbConstraints1.gridx = 0;
        gbConstraints1.gridy = 0;

        gbConstraints1.gridwidth = 2;

        // Each '\n'-separated line gets its own label row: "Proxy login\nfor gw" fills rows 0 and
        // 1, so the user row lands on gridy 2; a trailing '\n' adds one empty label.
        if (message != null) {
            int start = 0;
            while (true) {
                int end = message.indexOf('\n', start);

                // indexOf returns -1 once no newline remains, which is below start, so the rest of
                // the message is taken whole and the break below ends the loop.
                if (end < start)
                    label = new Label(message.substring(start));
                else
                    label = new Label(message.substring(start, end));

                gbLayout1.setConstraints(label, gbConstraints1);
                panel.add(label);
                gbConstraints1.gridy++;

                if (end < 0) break;
                start = end + 1;
            }
        }

        gbConstraints1.gridwidth = 1;

        label = new Label("User:");
        gbConstraints1.gridx = 0;
            gbLayout1.setConstraints(label, gbConstraints1);
        panel.add(label);

        _user = new TextField(tabSize);
        if (user != null)
        	_user.setText(user);
        gbConstraints1.gridx = 1;
        gbLayout1.setConstraints(_user, gbConstraints1);
        panel.add(_user);
        gbConstraints1.gridy++;


        label = new Label("Password:");
        gbConstraints1.gridx = 0;
            gbLayout1.setConstraints(label, gbConstraints1);
        panel.add(label);

        _password = new TextField(tabSize);
        // The password field shows '*' for every character typed.
        _password.setEchoChar('*');
        if (password != null)
        	_password.setText(password);
        gbConstraints1.gridx = 1;
        gbLayout1.setConstraints(_password, gbConstraints1);
        panel.add(_password);

        gbConstraints1.gridy++;

        Panel buttonPanel = new Panel();
        buttonPanel.setBackground(backgroundColor);
        add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, spaceSize, spaceSize));

        Button button = new Button(OK_LABEL);
        button.setBackground(backgroundColor);
        buttonPanel.add(button);

        Button cancelButton = new Button("Cancel");
        cancelButton.setBackground(backgroundColor);
        buttonPanel.add(cancelButton);

        // Packing before the size is read lets the centring use the final dialog size: a 300-wide
        // dialog on a 1280-wide screen is placed at x = 490.
        validate();
        pack();
        setResizable(false);

        Toolkit toolkit = Toolkit.getDefaultToolkit();

        Dimension screenSize = toolkit.getScreenSize();
        Dimension windowSize = getSize();
        this.setLocation((screenSize.width - windowSize.width)/2,
            (screenSize.height - windowSize.height)/2);

        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                cancel();
            }
        });

        _user.requestFocus();

        // Enter on a focused button is handled by this adaptor, while clicks go through
        // actionPerformed.
        MyKeyAdaptor keyTracker = new MyKeyAdaptor(this);
        button.addKeyListener(keyTracker);
        cancelButton.addKeyListener(keyTracker);

        button.addActionListener(this);
        cancelButton.addActionListener(this);

        _user.addActionListener(this);
        _password.addActionListener(this);

    }

    public void actionPerformed(ActionEvent ae)
        {
            // Buttons are told apart by their label text, so the Cancel button must never carry
            // the OK_LABEL text.
            if (ae.getSource() == _user) {
                _password.requestFocus();
            } else if (ae.getSource() == _password) {
                ok();
            } else if (ae.getSource() instanceof Button) {
                if (((Button)ae.getSource()).getLabel().equals(OK_LABEL))
                    ok();
                else
                    cancel();
            }
        }

    /**
     * Clearing both fields means a caller reading getUser or getPassword after a cancel gets empty
     * strings.
     */
    final void cancel() {
        _reply = CANCEL_REPLY;
        _user.setText("");
        _password.setText("");
        setVisible(false);
        dispose();
    }

    /**
     * Leaves the typed values in the fields, so getUser and getPassword still return them after
     * the window is disposed.
     */
    private void ok() {
        _reply = OK_REPLY;
        setVisible(false);
        dispose();
    }

    /*  Returns OK_REPLY or CANCEL_REPLY. */
    public int getReply() {
        return _reply;
    }

    /**
     * Also moves focus to the password field.
     */
    public void setUser(String user) {
        _user.setText(user);
        _password.requestFocus();
    }

    public String getUser() {
        return _user.getText();
    }


    public String getPassword() {
        return _password.getText();
    }


    /**
     * Reaches the dialog only through the reference given to its constructor; it reacts only to
     * Enter on a Button and ignores every other key and source.
     */
    static class MyKeyAdaptor extends KeyAdapter {
        private final UserPasswordDialog dialog;

        MyKeyAdaptor(UserPasswordDialog dialog) {
            this.dialog = dialog;
        }

        public void keyPressed(KeyEvent ke)
        {
            if ((ke.getSource() instanceof Button) && (ke.getKeyCode() == KeyEvent.VK_ENTER)) {
                if (((Button)ke.getSource()).getLabel().equals(OK_LABEL))
                    dialog.ok();
                else
                    dialog.cancel();
            }
        }
    }

}
