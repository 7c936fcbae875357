/*
 * Collects and validates logon settings in a modal AWT dialog and publishes them through static
 * fields shared by the whole driver. The constructor fills the text fields from those statics. OK
 * runs okAction, which validates the input and copies it back into the statics; only after that
 * does it clear canceled and dispose the dialog. Until the first successful OK, getLoginUser falls
 * back to PMDriver.getUserID, and getQueryCount reads the configuration file once and caches the
 * result.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Logon dialog of the PM driver: the user validates here the PM user, the
 * PM web server node, the document directory of the server, the number of
 * items a query may return and whether the CDP/CDM functions are offered.
 * The values are kept for the session and read by the types and dialogs of
 * the driver.
 */
public class LogonDialog extends Dialog implements ActionListener {

    /*
     * Clients use this field to check cancel status: it stays true unless OK
     * is pressed.
     */
    public boolean canceled;

    /** Node of the PM web server, where the documents are extracted. */
    static String strPMWebServerName = "";
    /** Path separator of the PM web server. */
    static String strServerPathSeparator = "/";
    /** Document directory of the PM web server, ending with the separator. */
    static String strDocDirPath = "";

    /**
     * Null until the first successful OK; getLoginUser treats null as no logon yet.
     */
    private static String loginUser = null;
    /**
     * Set either from the properties file on first read or from the dialog; once it is non-null,
     * the file is not read again.
     */
    private static String queryCount = null;
    private static boolean stdPMDriverFunc = false;

    private TextField tfUser;
    private TextField tfServer;
    private TextField tfDocDir;
    private TextField tfQueryCount;
    private Checkbox cbStdPMDriverFunc;
    private Button bOK;
    private Button bCancel;

    /**
     * Builds the modal logon dialog, filled with the values of the last
     * logon, or with the portal user and the query limit of PMDriver.properties
     * the first time.
     */
    public LogonDialog(Frame parent) {
        super(parent, "PM Logon", true);
        canceled = true; // set to true on X
        addWindowListener(new LogonDialogClosure(this));
        initComponents();
        initLayout();
        // pack sizes the dialog from the layout built just above, so it must come after
        // initLayout.
        pack();
    }

    /**
     * @return the PM user of the last validated logon (the portal user before)
     */
    public static String getLoginUser() {
        if (loginUser == null)
            return PMDriver.getUserID();
        return loginUser;
    }

    /**
     * @return the number of items the user asked queries to return at logon
     */
    public static String getQueryCount() {
        // The first call reads the file and caches the result, including the "300" default, so
        // later edits to the file are not seen in this session.
        if (queryCount == null)
            queryCount = readQueryLimit();
        return queryCount;
    }

    /**
     * @return true if the user chose the CDP/CDM functions at logon
     */
    public static boolean getStdPMDriverFunc() {
        return stdPMDriverFunc;
    }

    // the query limit of the configuration file, 300 if it gives none
    private static String readQueryLimit() {
        try {
            FileProperties fdb = new FileProperties(PMDriver.pmDriverPropertiesFile);
            ExtendedProperties ep = fdb.getProperties();
            String limit = ep.getProperty("pm_max_query");
            // A value made only of spaces counts as absent and falls through to the default.
            if (limit != null && limit.trim().length() > 0)
                return limit.trim();
        }
        catch (IOException e) {
            // A missing file is only reported on the console; the method still returns the default
            // instead of failing the dialog.
            System.out.println(e);
            System.out.println("properties file " + PMDriver.pmDriverPropertiesFile + " not found");
        }
        return "300";
    }

    private void initComponents() {
        // Each field starts from the current shared value, so reopening the dialog shows the last
        // accepted logon.
        tfUser = new TextField(getLoginUser(), 20);
        tfServer = new TextField(strPMWebServerName, 20);
        tfDocDir = new TextField(strDocDirPath, 20);
        tfQueryCount = new TextField(getQueryCount(), 6);
        cbStdPMDriverFunc = new Checkbox("CDP/CDM functions", stdPMDriverFunc);

        bOK = new Button("OK");
        bOK.addActionListener(this);
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
    }

    private void initLayout() {
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for every cell; addRow resets gridx, gridy, gridwidth,
        // weightx, anchor and fill each time, so no setting leaks from the row before.
        c.insets = new Insets(5, 10, 5, 10);

        addRow(gridbag, c, 0, "User ID", tfUser);
        addRow(gridbag, c, 1, "PM web server node", tfServer);
        addRow(gridbag, c, 2, "Document directory", tfDocDir);
        addRow(gridbag, c, 3, "Items per query", tfQueryCount);

        c.gridx = 0;
        c.gridy = 4;
        // The checkbox spans both columns below the four label and field rows.
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(cbStdPMDriverFunc, c);
        add(cbStdPMDriverFunc);

        Panel buttons = new Panel();
        buttons.add(bOK);
        buttons.add(bCancel);
        // gridwidth 2 and fill NONE carry over from the checkbox row, so the button panel also
        // spans both columns.
        c.gridy = 5;
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(buttons, c);
        add(buttons);
    }

    private void addRow(GridBagLayout gridbag, GridBagConstraints c, int row,
                        String text, TextField field) {
        Label label = new Label(text);
        c.gridx = 0;
        c.gridy = row;
        c.gridwidth = 1;
        c.weightx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(label, c);
        add(label);

        c.gridx = 1;
        // Only the field column gets horizontal weight, so extra dialog width goes to the text
        // fields while the labels keep their size.
        c.weightx = 1.0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(field, c);
        add(field);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == bOK) {
            if (okAction()) {
                // canceled is cleared only when validation passes; a failed OK keeps the dialog
                // open and canceled true.
                canceled = false;
                dispose();
            }
        } else if (source == bCancel) {
            // Cancel disposes without touching the shared values, which keep what the last
            // accepted logon set.
            dispose();
        }
    }

    /**
     * Keeps the values typed. An empty user or a count that is not a
     * positive number keeps the dialog open with a message.
     */
    private boolean okAction() {
        String user = tfUser.getText().trim();
        if (user.length() == 0) {
            PMType.sendGUIMessage("Enter a user ID");
            return false;
        }
        String count = tfQueryCount.getText().trim();
        try {
            // Non-numbers and values of zero or less end in the same catch: "abc" and "0" are
            // refused, "25" passes, and a number too large for an int also throws
            // NumberFormatException and is refused.
            if (Integer.parseInt(count) <= 0)
                throw new NumberFormatException(count);
        }
        catch (NumberFormatException nfe) {
            PMType.sendGUIMessage("The number of items per query must be a positive number");
            return false;
        }

        // Nothing is stored until every check has passed, so a refused OK leaves all shared values
        // as they were.
        loginUser = user;
        queryCount = count;
        // The server node and the document directory are not checked and may be stored empty.
        strPMWebServerName = tfServer.getText().trim();
        // The trimmed directory decides the separator below: "D:\docs\" gives a backslash, while
        // "/data/docs/" or an empty path gives "/".
        strDocDirPath = tfDocDir.getText().trim();
        // the separator is the one the server directory uses
        strServerPathSeparator = strDocDirPath.indexOf('\\') >= 0 ? "\\" : "/";
        stdPMDriverFunc = cbStdPMDriverFunc.getState();
        return true;
    }
}
