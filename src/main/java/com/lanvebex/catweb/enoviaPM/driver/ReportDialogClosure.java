package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * The following adapter is used to close the report dialog
 */
class ReportDialogClosure extends WindowAdapter {

    private final ReportDialog dialog;


    ReportDialogClosure(final ReportDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void windowClosing(WindowEvent e) {
        // Closing the window releases the dialog's native resources.
        dialog.dispose();
    }
}
