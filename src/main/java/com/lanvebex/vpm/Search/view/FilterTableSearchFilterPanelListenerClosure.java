/*
 * Handles the header menu's Hide item by hiding the column under owner.columnPoint. Once any
 * column is hidden, it enables the menu items that show hidden columns again.
 */
package com.lanvebex.vpm.Search.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Header menu "Hide": hides the column the menu was opened on, then lets the hidden columns be shown again.
 */
class FilterTableSearchFilterPanelListenerClosure implements ActionListener
{
	private final FilterTable.SearchFilterPanelListener listener;
	private final FilterTable owner;

	FilterTableSearchFilterPanelListenerClosure(FilterTable.SearchFilterPanelListener listener, FilterTable owner)
	{
		this.listener = listener;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The column is found from the point stored on the owner. A point outside every column
		// gives -1, and then nothing is hidden.
		int column = owner.filterTable.columnAtPoint(owner.columnPoint);
		if (column < 0)
			return;
		owner.hideColumn(column, false);
		// The show items are enabled only while the owner's list of hidden columns is not empty.
		if (owner.vHiddenColumns.size() > 0)
		{
			owner.showAllMenuItem.setEnabled(true);
			owner.showHiddenMenuItem.setEnabled(true);
		}
	}
}
