/*
 * Closing the PSN import dialog's window is handed straight to the owner's closeWindow(), with no
 * event built in between.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StepImportPSNDlgClosure
    extends WindowAdapter {

    private final StepImportPSNDlg owner;


    StepImportPSNDlgClosure(StepImportPSNDlg target) {
        owner = target;
    }

    @Override
    public void windowClosing(WindowEvent rWEvt) {
	owner.closeWindow();
    }
}
