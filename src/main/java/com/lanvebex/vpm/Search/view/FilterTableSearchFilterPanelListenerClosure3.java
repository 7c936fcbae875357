/*
 * Menu action for the filter table header that hands every click to the owning FilterTable's
 * showHiddenColumns, whatever the event carries. Both references are fixed at construction.
 */
package com.lanvebex.vpm.Search.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Header menu "Show hidden": opens the list of hidden columns to show.
 */
class FilterTableSearchFilterPanelListenerClosure3 implements ActionListener
{
	private final FilterTable.SearchFilterPanelListener listener;
	private final FilterTable owner;

	FilterTableSearchFilterPanelListenerClosure3(FilterTable.SearchFilterPanelListener listener, FilterTable owner)
	{
		this.listener = listener;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.showHiddenColumns();
	}
}
