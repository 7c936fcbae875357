/*
 * Focus manager that, while enabled, gives the Enter key an action on key release: a focused
 * button is clicked, and other components pass focus to the next one. Text areas keep Enter for
 * themselves.
 */
package com.lanvebex.enovia.variant.base.catlet;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.JButton;
import javax.swing.JTextArea;

class VarFocusManager extends DefaultFocusManager {

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// Catch ENTER key
	public void processKeyEvent(Component comp, KeyEvent event) {

		// Default key handling always runs first, even while disabled.
		super.processKeyEvent(comp, event);

		if (!enabled) {
			return;
		}

		Object source = event.getSource();
		int value = event.getKeyCode();
		int id = event.getID();

		if (value == KeyEvent.VK_ENTER) {
			if (source instanceof JTextArea) 
				return;

			if (source instanceof JButton && id == KeyEvent.KEY_RELEASED) {
				JButton button = (JButton) source;
				button.doClick();
				return;
			}

			if (id == KeyEvent.KEY_RELEASED) {
				super.focusNextComponent(comp);
				return;
			}
		}

		return;

	}

}
