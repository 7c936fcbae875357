package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * The following adapter is used to close the report dialog
 */
class ReportDialogClosure2 extends WindowAdapter {

    private final ReportDialog dialog;
    
    ReportDialogClosure2(final ReportDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void windowClosing(final WindowEvent e) {
        // Closing the window releases the dialog's native resources.
        dialog.dispose();
    }
}
