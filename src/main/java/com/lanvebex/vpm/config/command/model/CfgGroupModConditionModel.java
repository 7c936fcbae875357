package com.lanvebex.vpm.config.command.model;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

/**
 * Table model for a single condition row. Its columns come from one header group (type, start
 * value, end value) under a range-or-date caption.
 */
public class CfgGroupModConditionModel extends AbstractTableModelTRC
{
	protected int	_nbRows	= 1; // a single row

	
	protected Vector _data=null;

	private static final String _startConditionValue = CfgNLS.getNLS("StartConditionValue");
	private static final String _endConditionValue   = CfgNLS.getNLS("EndConditionValue");
	private static final String _type 		 = CfgNLS.getNLS("Type");
	private static final String _rangeOrDateCond		 = CfgNLS.getNLS("RangeOrDateCond");
	/**
	 *
	 * Constructs a default CfgGroupModConditionModel that is initialized with
	 * the default data.
	 *
	 */
	public CfgGroupModConditionModel()
	{
		super();

      	// The column headers must be added to the header tree before the rows are built, because
      	// the cell array width comes from getColumnCount.
      	ArboMutableTreeNodeHeader root = getColumnTree();

	 	ArboMutableTreeNodeHeader n = new ArboMutableTreeNodeHeader(_rangeOrDateCond);
	 	n.add(new ArboMutableTreeNodeHeader(_type));
      	 	n.add(new ArboMutableTreeNodeHeader(_startConditionValue));
	 	n.add(new ArboMutableTreeNodeHeader(_endConditionValue));
	  	root.add(n);

     	
		// Every row is a fixed-width Object[] with all cells starting as null. With _nbRows = 1,
		// there is exactly one row.
		_data = new Vector(_nbRows);
		for (int i = 0; i < _nbRows; i++)
		{
			Object[] cells = new Object[getColumnCount()];

			// Adds the cells line to the list.
			_data.addElement(cells);
		}
	}

	/**
	 * Returns the number of rows in the table.
	 *
	 * @return the number of rows in the table
	 */
	public int getRowCount()
	{
		// The row count stays fixed. addRow ignores its input, so rows are never added after
		// construction.
		return _nbRows;
	}

	/**
	 * Does nothing.
	 *
	 * 
	 */
	public void addRow(Vector newRow)
	{
	}

	/**
	 * Returns the value for the cell at columnIndex and rowIndex.
	 *
	 * @param rowIndex
	 *            the row whose value is to be quereid
	 * @param columnIndex
	 *            the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object atRowIndex= null;
		atRowIndex = _data.elementAt(rowIndex);

			// An index out of range for the row or the column throws rather than returning null.
			return ((Object[])atRowIndex)[columnIndex];
		
	}

	/**
	 * Set the value in the cell at columnIndex and rowIndex to aValue.
	 *
	 * @param aValue
	 *            the new value
	 * @param rowIndex
	 *            the row whose value is to be changed
	 * @param columnIndex
	 *            the column whose value is to be changed
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		((Object[])_data.elementAt(rowIndex))[columnIndex] = aValue;

		// The event covers only the changed cell, so views repaint just that one cell.
		fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
	}

}
