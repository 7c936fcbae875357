/*
 * Sends a window close on the import-execute dialog to that dialog's own actionPerformed as a
 * cancel command, so closing and cancelling share one path.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StepImportExecuteDlgClosure7 extends WindowAdapter {
	private final StepImportExecuteDlg dialog;

	StepImportExecuteDlgClosure7(StepImportExecuteDlg dlg) {
		this.dialog = dlg;
	}

	public void windowClosing(WindowEvent e) {
		// 1001 is ActionEvent.ACTION_PERFORMED, and the event's source is this adapter.
		dialog.actionPerformed(new ActionEvent(this, 1001, "STEPImportCancel"));
	}
}
