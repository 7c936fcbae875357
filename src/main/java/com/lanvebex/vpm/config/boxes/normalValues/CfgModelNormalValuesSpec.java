/*
 * Holds the specification condition table, whose group header has two sub-columns. As in the range
 * model, rows are stored as Object[] in _data and counted by _nbRows. setValueAt stores a single
 * value in one cell when the column is 0, the value is null, or the value is not a Vector. A
 * Vector written to any other column is spread down that column from row 0: rows are added as
 * needed and the cells below the list are cleared. Every write fires a cell or row event, so the
 * owning JTable and any registered listeners refresh.
 */
package com.lanvebex.vpm.config.boxes.normalValues;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class CfgModelNormalValuesSpec extends AbstractTableModelTRC {
	protected int _nbRows		= 1 ;
	protected Vector _data		= null;
	private CfgTraces trace = CfgTraces.getInstance("CfgModelNormalValuesSpec");
	
	private String _specConditionValue	= CfgNLS.getNLS("Specification");
	private static final String _type		= CfgNLS.getNLS("Type");
	private static final String _specCond	= CfgNLS.getNLS("SpecCond");
	
	public CfgModelNormalValuesSpec() {
		super();
		
		ArboMutableTreeNodeHeader arboTemp = getColumnTree();
		ArboMutableTreeNodeHeader _valFromA = new ArboMutableTreeNodeHeader(_specCond);
		_valFromA.add(new ArboMutableTreeNodeHeader(_type));
		_valFromA.add(new ArboMutableTreeNodeHeader(_specConditionValue));
		arboTemp.add(_valFromA);
		
		_data = new Vector(_nbRows);
		for (int i=0; i<_nbRows; i++){
			_data.addElement(new Object[this.getColumnCount()]);
		}
	}

	public void setValueAt(Object aValue, int row, int col) {
		trace.trace_in("setValueAt");
		trace.println("CfgModelNormalValuesSpec - setValueAt - row="+row+", col="+col);
		
		// Type column: the value is stored as is
		if (col == 0) {
			((Object[]) _data.elementAt(row))[col] = aValue;
			this.fireTableChanged(new TableModelEvent(this, row, row, col));
			trace.trace_out();
			return;
		}

		// A null clears only the target cell and never starts the list spreading below.
		if (aValue == null) {
			((Object[]) _data.elementAt(row))[col] = null;
			this.fireTableChanged(new TableModelEvent(this, row, row, col));	
			trace.trace_out();
			return;
		}

		Vector specs = null;
		try
		{
			// Any value that is not a Vector is caught here and stored only in the target cell.
			specs = (Vector)aValue;
			trace.println("CfgModelNormalValuesSpec - setValueAt - specs.size() = " + specs.size());
		}
		catch (ClassCastException cce)
		{
			((Object[]) _data.elementAt(row))[col] = aValue;
			this.fireTableChanged(new TableModelEvent(this, row, row, col));	
			trace.trace_out();
			return;
		}
		
		CfgItfSpecification spec = null;
		
		// Appends rows until the count exceeds the list size, which leaves one spare row. For
		// example, with 1 row and 3 specs the counter takes the values 1, 2 and 3, so three rows
		// are added and the model ends with 4.
		for (int rows = this.getRowCount(); rows <= specs.size(); rows++)
		{
			addRow(new Vector());
		}
		
		// The row argument is not used in this path: element r goes to row r. Each element must be
		// a CfgItfSpecification, or the cast throws ClassCastException.
		for (int r = 0; r < specs.size(); r++)
		{
			trace.println("CfgModelNormalValuesSpec - setValueAt - ajout spec no. " + r);
			spec = (CfgItfSpecification)specs.elementAt(r);

			((Object[]) _data.elementAt(r))[col] = spec;
			fireTableChanged(new TableModelEvent(this, r, r, col));
		}
		// Cells of this column below the list are set to null, and other columns are left as they
		// are. With 3 specs and 4 rows, only row 3 is cleared.
		for (int r = specs.size(); r < this.getRowCount(); r++)
		{
			trace.println("CfgModelNormalValuesSpec - setValueAt - mise a 0 ligne " + r);
			((Object[]) _data.elementAt(r))[col] = null;
			fireTableChanged(new TableModelEvent(this, r, r, col));
		}
		
		trace.trace_out();
	}

	public int getRowCount() {
		return _nbRows;
	}

	public Object getValueAt(int row, int col) {
		return ((Object[]) _data.elementAt(row))[col];
	}

	public void addRow(Vector row) {
		_nbRows ++;
		_data.addElement(new Object[this.getColumnCount()]);
		this.fireTableRowsInserted(_nbRows - 1, _nbRows - 1);
	}

	public void removeRow(int row) {
		_nbRows--;
		
		_data.removeElementAt(row);
		this.fireTableRowsDeleted(row, row);
	}

}
