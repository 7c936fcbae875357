/*
 * Window listener that disposes the logon dialog it was built with once closing is requested.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LogonDialogClosure extends WindowAdapter 
{
	private final LogonDialog dialog;
	
	LogonDialogClosure(final LogonDialog logonDialog) {
		this.dialog = logonDialog;
	}
	
	@Override
	public void windowClosing(final WindowEvent event) {
		// Disposes on the closing request only; closed and other events are ignored.
		dialog.dispose();
	}
}
