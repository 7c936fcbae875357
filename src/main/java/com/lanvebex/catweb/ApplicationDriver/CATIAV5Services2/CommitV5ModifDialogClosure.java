/*
 * Window listener that reacts only to a close request by setting the given dialog's
 * _configCompleted flag; other window events do nothing.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CommitV5ModifDialogClosure extends WindowAdapter
{
	private final CommitV5ModifDialog dialog;

	CommitV5ModifDialogClosure(CommitV5ModifDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		this.dialog._configCompleted = true;
	}
}
