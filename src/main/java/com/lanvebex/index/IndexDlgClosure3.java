/*
 * Table over the given data and column models in which every cell is read-only, since
 * isCellEditable always returns false.
 */
package com.lanvebex.index;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class IndexDlgClosure3 extends JTable {
	private final IndexDlg owner;

	IndexDlgClosure3(IndexDlg owner, TableModel tm, TableColumnModel cm) {
        super( tm, cm);
        this.owner = owner;
		}
    public boolean isCellEditable(int row, int col) { 
        return false; 
        }
}//IndexDlgClosure3
