/*
 * Window listener that disposes its report dialog when the user asks to close the window.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ReportDialogClosure2 extends WindowAdapter 
{
	private final ReportDialog dialog;
	
	ReportDialogClosure2(final ReportDialog reportDialog) {
		this.dialog = reportDialog;
	}
	
	@Override
	public void windowClosing(final WindowEvent we) {
		// Only the closing event is handled; other window events do nothing.
		dialog.dispose();
	}
}
