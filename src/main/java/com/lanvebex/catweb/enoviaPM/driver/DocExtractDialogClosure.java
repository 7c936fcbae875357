/*
 * Closes the document extract dialog given at construction by disposing it on a window closing
 * event.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DocExtractDialogClosure extends WindowAdapter 
{
	private final DocExtractDialog dialog;
	
	DocExtractDialogClosure(final DocExtractDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void windowClosing(final WindowEvent event) {
		// The dialog is fixed at construction, so this always acts on the same instance.
		dialog.dispose();
	}
}
