/*
 * Table cell renderer that shows numbers in the default-locale number format, and an empty string
 * for a null value.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.text.NumberFormat;

final class CATJTableClosure extends PortalDefaultTableCellRenderer
{
	private final CATJTable table;

	NumberFormat formatter;

	CATJTableClosure(CATJTable table){
		super();
		this.table = table;
		// One formatter is created per renderer and reused for every cell it draws.
		formatter = NumberFormat.getInstance();
	}

	public void setValue(Object value){
		setText((value == null) ? "" : formatter.format(value));
	}
}
