/*
 * Renders MVA table cells as left- and top-aligned text. When the table's setWrapingEnabled is
 * true, it renders them as HTML so long values wrap, and raises the row height to an estimate of
 * the wrapped text's height. Estimated heights are remembered per table, row and column in
 * tablecellSizes.
 */
package com.lanvebex.vpm.sheeteditor.model.objects;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;

//////////////////// MVAValuesTableCellRenderer class /////////////////////////////
class MVAValuesTableCellRenderer extends PortalDefaultTableCellRenderer {
	/**
	 * Map from table to row to column to height in pixels, created for the first wrapped cell.
	 */
	public Map tablecellSizes = null;

	public MVAValuesTableCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.LEFT);
		setVerticalAlignment(SwingConstants.TOP);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		if (value == null) {
			return c;
		}
		// Null and empty cells keep the default component and never change the row height.
		if (value.toString().isEmpty())
			return c;

		// The cast requires the table to be an MVAValuesTable.
		if (((MVAValuesTable) table).setWrapingEnabled) {
			setText("<HTML>" + value.toString() + "</HTML>");
			int w = table.getFontMetrics(table.getFont()).stringWidth(
					value.toString());
			int cw = table.getColumnModel().getColumn(column).getWidth() - 4;
			int h = 0;
			// Counts lines by repeatedly taking the column width minus 4 off the text width; for
			// example, 250 px of text in a 104 px column with row height 16 gives 3 lines, or 48
			// px.
			while (w > 0) {
				w -= cw;
				h += table.getRowHeight();
			}
			int rowHeight = h;
			if (tablecellSizes == null) {
				tablecellSizes = new HashMap();
			}

			addSize(table, row, column, rowHeight);

			int currentMax = findMaximumRowSize(table, row);
			// Heights under 16 are never applied, and the row gets this cell's height rather than
			// the row maximum.
			if (currentMax != table.getRowHeight(row) && rowHeight >= 16)
			{
				table.setRowHeight(row, rowHeight);
			}

		} else {
			setText(value.toString());
		}

		return this;
	}

	private void addSize(JTable table, int row, int column, int rowHeight) {
		Map rows = (Map) tablecellSizes.get(table);
		if (rows == null) {
			tablecellSizes.put(table, rows = new HashMap());
		}
		Map rowheights = (Map) rows.get(new Integer(row));
		if (rowheights == null) {
			rows.put(new Integer(row), rowheights = new HashMap());
		}
		rowheights.put(new Integer(column), new Integer(rowHeight));
	}

	/**
	 * Returns the tallest recorded height for the row, or 0 when none is recorded.
	 */
	private int findMaximumRowSize(JTable table, int row) {
		Map rows = (Map) tablecellSizes.get(table);
		if (rows == null) {
			return 0;
		}
		Map rowheights = (Map) rows.get(new Integer(row));
		if (rowheights == null) {
			return 0;
		}
		int max = 0;
		for (Iterator it = rowheights.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			max = Math.max(max, ((Integer) entry.getValue()).intValue());
		}
		return max;
	}
}
