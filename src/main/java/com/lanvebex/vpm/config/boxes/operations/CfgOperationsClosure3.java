/*
 * A window listener that runs the default closing handling and then calls finish() on the
 * CfgOperations it was built with.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CfgOperationsClosure3 extends WindowAdapter {
	private final CfgOperations operations;

	CfgOperationsClosure3(final CfgOperations operations) {
		this.operations = operations;
	}

	public void windowClosing(WindowEvent paramWindowEvent) {
		super.windowClosing(paramWindowEvent);
		this.operations.finish();
	}
}
