/*
 * A window listener that, when the window is closing, re-enables the OK and Cancel buttons of the
 * operations' dialog and clears its _editing flag, then runs the default handling.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CfgOperationsClosure4 extends WindowAdapter {
	private final CfgOperations operations;

	CfgOperationsClosure4(final CfgOperations operations) {
		this.operations = operations;
	}

	public void windowClosing(WindowEvent paramWindowEvent) {
		this.operations._dialog.OKButton.setEnabled(true);
		this.operations._dialog.cancelButton.setEnabled(true);
		this.operations._editing = false;

		super.windowClosing(paramWindowEvent);
	}
}
