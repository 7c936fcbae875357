/*
 * Table cell renderer that shows each cell value as an icon and sets no text.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import javax.swing.Icon;

final class CATJTableClosure3 extends PortalDefaultTableCellRenderer
{
	private final CATJTable table;
	
	CATJTableClosure3(CATJTable table){
		super();
		this.table = table;
	}
	
	public void setValue(Object value){
		// A null value clears the icon.
		setIcon((Icon)value);
	}
}
