/*
 * Column model that accepts only the first two columns offered, capping their widths at the
 * owner's colEnv and colObj; every later column is not added.
 */
package com.lanvebex.index;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

// Keeps only the environment and object columns
class IndexDlgClosure2 extends DefaultTableColumnModel {
	private final IndexDlg owner;
    boolean snd;
    boolean first;
    IndexDlgClosure2(IndexDlg owner) {
        this.owner = owner;
		first = true;
        snd = true;
        }
    public void addColumn(TableColumn column) {
        if (first) {
            column.setMaxWidth( this.owner.colEnv);
            super.addColumn(column); 
            first = false;
            }
        else if (snd) {
            column.setMaxWidth( this.owner.colObj);
            super.addColumn(column); 
            snd = false;
            }
        }
}//IndexDlgClosure2
