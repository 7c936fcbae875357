/*
 * Table cell renderer that shows dates in the default-locale date style, and an empty string for a
 * null value.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.text.DateFormat;

final class CATJTableClosure2 extends PortalDefaultTableCellRenderer
{
	private final CATJTable table;
	
	DateFormat formatter;
	
	CATJTableClosure2(CATJTable table){
		super();
		this.table = table;
		// One formatter is created per renderer and reused for every cell it draws.
		formatter = DateFormat.getDateInstance();
	}
	
	public void setValue(Object value){
		setText((value == null) ? "" : formatter.format(value));
	}
}
