/*
 * As the pointer moves over the table, looks up the model column under it. It writes that column's
 * action name and effect name as two lines into the owner's label, then sizes the label to fit the
 * wider line. Dragging does nothing.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

class CfgViewOperationsMyTableModelClosure extends MouseMotionAdapter {
    private final JTable tableView;
    private final CfgViewOperations.MyTableModel tableModel;

    CfgViewOperationsMyTableModelClosure(CfgViewOperations.MyTableModel myTableModel, JTable jTable) {
		tableModel = myTableModel;
		tableView = jTable;
	}

	public void mouseDragged(MouseEvent E) {
    }

    public void mouseMoved(MouseEvent E) {
        // getColumnIndexAtX returns -1 when x lies past every column, and
        // convertColumnIndexToModel passes a negative index through unchanged, so the check below
        // skips such positions.
        int i = this.tableModel.owner._table.getColumnModel().getColumnIndexAtX(E.getX());
        int ii = this.tableView.convertColumnIndexToModel(i);
        if (ii > -1) {
            CfgViewOperations.XBaseObject xObj = this.tableModel.owner.getXBaseObjectAt(ii);
            String actionLabelName = new String("Act. : " + xObj.getActionName());
            String effectLabelName = new String("Eff. : " + xObj.getBaseObject().name);
            this.tableModel.owner._actionNameLabel.setText(actionLabelName + "\n" + effectLabelName);
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.tableModel.owner._actionNameLabel.getFont());
            int larg = SwingUtilities.computeStringWidth(fm, actionLabelName);
            int larg2 = SwingUtilities.computeStringWidth(fm, effectLabelName);
            if (larg < larg2) {
                larg = larg2;
            }
            // The width is the wider of the two lines plus 5 pixels, and the height is fixed at
            // 50. For example, lines measuring 80 and 120 pixels give a preferred size of 125 x
            // 50.
            this.tableModel.owner._actionNameLabel.setPreferredSize(new Dimension(larg + 5, 50));
        }
    }
}
