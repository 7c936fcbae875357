/*
 * Commits the cell being edited as soon as the calendar field fires an action. fireEditingStopped
 * makes the table take the editor's value and end the edit.
 */
package com.lanvebex.vpm.Search.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the edit of a calendar cell when a date is chosen in its field.
 */
class FilterTableCalendarEditorClosure implements ActionListener
{
	private final FilterTable.CalendarEditor editor;
	private final FilterTable owner;

	FilterTableCalendarEditorClosure(FilterTable.CalendarEditor editor, FilterTable owner)
	{
		this.editor = editor;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Fired for any action of the field, so a chosen date is committed at once.
		editor.fireEditingStopped();
	}
}
