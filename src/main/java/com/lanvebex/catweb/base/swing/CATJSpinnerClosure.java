/*
 * Text field that only lets digits through as typed characters.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.event.KeyEvent;

final class CATJSpinnerClosure extends CATJTextField
{
	private final CATJSpinner spinner;
	
	CATJSpinnerClosure(CATJSpinner spinner, int dim){
		super(dim);
		this.spinner = spinner;
	}
	
	protected void processComponentKeyEvent(KeyEvent e) {
		char keyChar = e.getKeyChar();
		// Pressed and released events always pass; a typed '7' passes while a typed 'a' is
		// dropped.
		if(e.getID() != KeyEvent.KEY_TYPED || ('0' <= keyChar && keyChar <= '9'))
			super.processComponentKeyEvent(e);
	}
}
