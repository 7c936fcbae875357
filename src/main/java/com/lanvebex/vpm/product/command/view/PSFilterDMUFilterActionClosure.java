/*
 * Forwards right-button presses on a table to the filter action, which builds its popup menu at
 * the pressed coordinates; other buttons are ignored.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATJTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PSFilterDMUFilterActionClosure extends MouseAdapter {
	private final CATJTable table;
	private final PSFilter.DMUFilterAction filterAction;

	PSFilterDMUFilterActionClosure(PSFilter.DMUFilterAction stdAction,
			CATJTable table) {
		this.filterAction = stdAction;
		this.table = table;
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			this.filterAction.managePopUpMenu(this.table, e.getX(), e.getY());
		}

	}
}
