/*
 * Behaves like OKCancelCommandDialog except that OK no longer closes it. The override calls
 * closeDialog only for Cancel, which also covers the close box through its doClick, so closing
 * after OK is up to the caller.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * A command dialog with OK and Cancel buttons
 */
public class OKCancelCommandDialogNoClose extends OKCancelCommandDialog {

	// **************************************************************************************
	// Actions sur les boutons
	// **************************************************************************************
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			closeDialog();
		}
	}

	public OKCancelCommandDialogNoClose(Component parentGUI, String stTitle) {
		super(parentGUI, stTitle);
	}

	public OKCancelCommandDialogNoClose(Frame parentGUI, String stTitle) {
		super(parentGUI, stTitle);
	}
}
