/*
 * Holds the rows of the range-or-date condition table. Each row is an Object[] inside _data, and
 * _nbRows is kept equal to the size of _data because every count change is paired with an element
 * add or remove. The constructor puts one group header with three sub-headers under the column
 * tree, then creates the rows. Each mutator fires the matching Swing table event, so attached
 * views and listeners refresh.
 */
package com.lanvebex.vpm.config.boxes.normalValues;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class CfgModelNormalValuesMDR extends AbstractTableModelTRC {
	/**
	 * Starts at 1, so a new model shows one empty row.
	 */
	protected int _nbRows		= 1 ;
	protected Vector _data		= null;
	
	private static final String _startConditionValue = CfgNLS.getNLS("StartConditionValue");
	private static final String _endConditionValue = CfgNLS.getNLS("EndConditionValue");
	private static final String _type = CfgNLS.getNLS("Type");
	private static final String _rangeOrDateCond = CfgNLS.getNLS("RangeOrDateCond");
	
	public CfgModelNormalValuesMDR() {
		super();
		
		ArboMutableTreeNodeHeader arboTemp = getColumnTree();
		ArboMutableTreeNodeHeader _valFromA = new ArboMutableTreeNodeHeader(_rangeOrDateCond);
		_valFromA.add(new ArboMutableTreeNodeHeader(_type));
		_valFromA.add(new ArboMutableTreeNodeHeader(_startConditionValue));
		_valFromA.add(new ArboMutableTreeNodeHeader(_endConditionValue));
		arboTemp.add(_valFromA);
		
		// Row arrays are sized with getColumnCount() only after the headers are added to the
		// column tree.
		_data = new Vector(_nbRows);
		for (int i=0; i<_nbRows; i++){
			_data.addElement(new Object[this.getColumnCount()]);
		}
	}

	/**
	 * A row index outside the current rows makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException. The event covers only the one changed cell.
	 */
	public void setValueAt(Object aValue, int row, int col) {
		((Object[]) _data.elementAt(row))[col] = aValue;
		this.fireTableChanged(new TableModelEvent(this, row, row, col));
	}

	public int getRowCount() {
		return _nbRows;
	}

	public Object getValueAt(int row, int col) {
		return ((Object[]) _data.elementAt(row))[col];
	}

	/**
	 * The new row is appended at the end with every cell null, and the event reports its index,
	 * which is the old row count.
	 */
	public void addRow(Vector row) {
		_nbRows ++;
		_data.addElement(new Object[this.getColumnCount()] );
		this.fireTableRowsInserted(_nbRows - 1, _nbRows - 1);
	}

	public void removeRow(int row) {
		_nbRows--;
		
		_data.removeElementAt(row);
		this.fireTableRowsDeleted(row, row);
	}

}
