/*
 * Handles the header menu's Show all item by passing the request to the owner's showAllColumns,
 * which makes every hidden column visible again.
 */
package com.lanvebex.vpm.Search.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Header menu "Show all": shows every hidden column.
 */
class FilterTableSearchFilterPanelListenerClosure2 implements ActionListener
{
	private final FilterTable.SearchFilterPanelListener listener;
	private final FilterTable owner;

	FilterTableSearchFilterPanelListenerClosure2(FilterTable.SearchFilterPanelListener listener, FilterTable owner)
	{
		this.listener = listener;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// All the work, including any change to the menu items, is done by the owner.
		owner.showAllColumns();
	}
}
