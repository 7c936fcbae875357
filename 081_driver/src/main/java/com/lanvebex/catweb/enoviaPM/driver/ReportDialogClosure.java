/*
 * Window listener that disposes the report dialog handed to its constructor once a close is
 * requested.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ReportDialogClosure extends WindowAdapter 
{
	private final ReportDialog dialog;
	
	ReportDialogClosure(final ReportDialog reportDialog) {
		this.dialog = reportDialog;
	}
	
	@Override
	public void windowClosing(final WindowEvent we) {
		// Other window events keep WindowAdapter's empty defaults.
		dialog.dispose();
	}
}
