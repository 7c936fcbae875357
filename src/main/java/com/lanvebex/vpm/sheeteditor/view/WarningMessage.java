/*
 * Builds and shows a warning dialog with a single OK button whose listener is this object. The
 * constructor does all the work, so creating an instance is enough to display the warning;
 * pressing OK detaches the listener and disposes the dialog.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * A simple dialog to display an alerting information.
 */
public class WarningMessage implements ActionListener {

    private CATJOvalButton[] optionButtons = null;
    private JDialog dialog = null;

    /**
     * Creates and shows a unique warning dialog.
     * @param message The warning message
     * @param parent The mother component
     */
    public WarningMessage(String message, Component parent) {
        createAndShowDialog(message, parent);
    }

    private void createAndShowDialog(String message, Component parent) {

        // the OK button
        optionButtons = new CATJOvalButton[1];
        // The OK label comes from the shared widget strings, while the title comes from the
        // product editor resource bundle.
        optionButtons[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].addActionListener(this);
        }
        CATJOptionPane option = new CATJOptionPane(message,
                                                   2,
                                                   -1,
                                                   null, optionButtons);
        dialog =
                option.createDialog(parent, VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"));

        // The dialog becomes non-modal when the Script system property is set and the
        // ODTSheetEditor environment variable is not, so show does not block the caller.
        if (System.getProperty("Script") != null &&
            System.getenv("ODTSheetEditor") == null) {
            System.out.println("we are in a script, set the dialog to non modal");
            dialog.setModal(false);
        }
        if (ENOVServerFlags.isMVAinSheetEditorActivated() &&
           ApplicationController.getInstance().getActiveCATlet() instanceof VPMSheetEditorCATlet &&
           ((VPMSheetEditorCATlet)ApplicationController.getInstance().getActiveCATlet()).getSheetEditor().isMVAValuesDialogPresent()) {
            // Passing isAlwaysOnTopSupported sets always-on-top only where the platform allows it;
            // this applies only while the active sheet editor has its MVA values dialog present.
            dialog.setAlwaysOnTop(dialog.isAlwaysOnTopSupported());
        }
        dialog.show();
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Removing the listener before disposing means no later event from the button reaches this
        // object once the dialog is null.
        if (e.getSource() == optionButtons[0]) {
            for (int i = 0; i < optionButtons.length; i++) {
                optionButtons[i].removeActionListener(this);
            }
            dialog.dispose();
            dialog = null;
        }
    }
}
