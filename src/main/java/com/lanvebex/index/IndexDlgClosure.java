/*
 * Column model sized from the owner dialog's colAtt; it keeps exactly the columns that
 * IndexDlgClosure2 discards.
 */
package com.lanvebex.index;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

// Skips the first two columns and sizes the attribute columns
class IndexDlgClosure extends DefaultTableColumnModel {
	private final IndexDlg owner;
    /**
     * Never reset, so only the first two addColumn calls in the model's lifetime are dropped.
     */
    boolean first;
    boolean snd;
    IndexDlgClosure(IndexDlg owner) {
        this.owner = owner;
		first = true;
        snd = true;
        }
    public void addColumn(TableColumn column) {
        if (first) {
            first = false;
            return;
            }
        if (snd) {
            snd = false;
            return;
            }
        // With colAtt 80 a column gets min 70, max 120 and preferred 80; the half uses integer
        // division.
        column.setMinWidth(this.owner.colAtt-10);
        column.setMaxWidth(this.owner.colAtt+this.owner.colAtt/2);
        column.setPreferredWidth( this.owner.colAtt);
        super.addColumn(column); 
        }
}//IndexDlgClosure
