/*
 * Makes closing the import starter dialog's window act as cancel, by passing the owner an
 * ActionEvent with id 1001 (ACTION_PERFORMED) and command "STEPImportCancel".
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StepImportStarterDlgClosure4
    extends WindowAdapter {

    private final StepImportStarterDlg owner;


    StepImportStarterDlgClosure4(StepImportStarterDlg target) {
        owner = target;
    }

    @Override
    public void windowClosing(WindowEvent rWEvt) {
        owner.actionPerformed(new ActionEvent(this, 1001, "STEPImportCancel"));
    }
}
