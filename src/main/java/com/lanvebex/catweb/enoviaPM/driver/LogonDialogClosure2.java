/*
 * Disposes the logon dialog it was constructed with when a window closing event is received.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LogonDialogClosure2 extends WindowAdapter 
{
	private final LogonDialog dialog;
	
	LogonDialogClosure2(final LogonDialog logonDialog) {
		this.dialog = logonDialog;
	}
	
	@Override
	public void windowClosing(final WindowEvent event) {
		// Acts only on the closing request; other window events are left empty.
		dialog.dispose();
	}
}
