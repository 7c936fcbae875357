/*
 * Menu action for the filter table header. It turns the point where the header menu was opened
 * into a column index, then asks the owning FilterTable to recolor that column.
 */
package com.lanvebex.vpm.Search.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Header menu "Change color": picks a background color for the column the menu was opened on.
 */
class FilterTableSearchFilterPanelListenerClosure4 implements ActionListener
{
	private final FilterTable.SearchFilterPanelListener listener;
	private final FilterTable owner;

	FilterTableSearchFilterPanelListenerClosure4(FilterTable.SearchFilterPanelListener listener, FilterTable owner)
	{
		this.listener = listener;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		int column = owner.filterTable.columnAtPoint(owner.columnPoint);
		// columnAtPoint gives -1 when the point lies outside every column, and nothing is
		// recolored then.
		if (column < 0)
			return;
		owner.changeColumnColor(column);
	}
}
