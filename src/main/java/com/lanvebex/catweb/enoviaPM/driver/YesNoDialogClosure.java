/*
 * Window listener that disposes the yes/no dialog given at construction when the window is
 * closing.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class YesNoDialogClosure extends WindowAdapter 
{
	private final YesNoDialog dialog;

	YesNoDialogClosure(final YesNoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		// Other window events keep the empty WindowAdapter behaviour.
		dialog.dispose();
	}
	
}
