/*
 * Disposes the in-basket dialog passed to its constructor when a window closing event arrives.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class InBasketDialogClosure extends WindowAdapter 
{
	private final InBasketDialog dialog;
	
	InBasketDialogClosure(final InBasketDialog logonDialog) {
		this.dialog = logonDialog;
	}
	
	@Override
	public void windowClosing(final WindowEvent event) {
		// No other window events are overridden, so they fall to WindowAdapter's empty methods.
		dialog.dispose();
	}
}
