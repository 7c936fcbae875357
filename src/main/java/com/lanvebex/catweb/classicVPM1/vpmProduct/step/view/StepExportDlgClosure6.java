/*
 * Makes closing the export dialog's window act as its cancel action, by sending the owner an
 * ActionEvent with id 1001 (ACTION_PERFORMED) and command "STEPExportCancel".
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StepExportDlgClosure6
    extends WindowAdapter {

    private final StepExportDlg owner;


    StepExportDlgClosure6(StepExportDlg target) {
        owner = target;
    }

    @Override
    public void windowClosing(WindowEvent rWEvt) {
        owner.actionPerformed(new ActionEvent(this, 1001, "STEPExportCancel"));
    }
}
