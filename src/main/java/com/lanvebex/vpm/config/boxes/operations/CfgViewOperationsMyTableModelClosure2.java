/*
 * Turns clicks on the operations table into check or uncheck calls on the table model's column,
 * and swaps the owner's status message as the pointer enters or leaves.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Double-click checks a column and shift+double-click unchecks it; hovering switches the status
 * message.
 */
class CfgViewOperationsMyTableModelClosure2 extends MouseAdapter {
    private final JTable tableView;
    private final CfgViewOperations.MyTableModel tableModel;

    CfgViewOperationsMyTableModelClosure2(CfgViewOperations.MyTableModel myTableModel, JTable jTable) {
		tableModel = myTableModel;
		tableView = jTable;
	}

	public void mouseClicked(MouseEvent E) {
        int i = this.tableView.getColumnModel().getColumnIndexAtX(E.getX());
        // The view index is mapped to the model index, so columns the user has reordered still
        // reach the right model column.
        int ii = this.tableView.convertColumnIndexToModel(i);
        if (ii > -1) {
            int modifiers = E.getModifiers();
            // Bit 1 is InputEvent.SHIFT_MASK.
            int mask = modifiers & 1;
            // Clicks with a count other than 2 do nothing; with Shift and button 1 held, the
            // modifiers are 17, and 17 & 1 = 1 leads to the uncheck branch.
            if (E.getClickCount() == 2 && mask == 0) {
                this.tableModel.checkColumn(ii);
            } else if (E.getClickCount() == 2 && mask != 0) {
                this.tableModel.uncheckColumn(ii);
            }
        }
    }

    public void mouseEntered(MouseEvent E) {
        this.tableModel.owner._cfgMessage.displayMessage(this.tableModel.owner._doubleClick);
    }

    /**
     * Leaving the component restores the ready text that entering replaced.
     */
    public void mouseExited(MouseEvent E) {
        this.tableModel.owner._cfgMessage.displayMessage(this.tableModel.owner._ReadyString);
    }
}
