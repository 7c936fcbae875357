/*
 * Turns a window close on the export dialog into a cancel: it hands the dialog a synthetic action
 * event.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StepExportDlgClosure5 extends WindowAdapter {
	private final StepExportDlg dialog;

	StepExportDlgClosure5(StepExportDlg dlg) {
		this.dialog = dlg;
	}

	public void windowClosing(WindowEvent e) {

		// 1001 is ActionEvent.ACTION_PERFORMED, and the event's source is this adapter rather than
		// a button.
		dialog.actionPerformed(new ActionEvent(this, 1001, "STEPExportCancel"));
	}
}
