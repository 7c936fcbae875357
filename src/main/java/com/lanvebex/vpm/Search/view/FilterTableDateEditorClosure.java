/*
 * Commits the date cell as soon as its text field fires an action. fireEditingStopped makes the
 * table take the editor's value and end the edit.
 */
package com.lanvebex.vpm.Search.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the edit of a date cell when its text field fires its action (Enter).
 */
class FilterTableDateEditorClosure implements ActionListener
{
	private final FilterTable.DateEditor editor;
	private final FilterTable owner;

	FilterTableDateEditorClosure(FilterTable.DateEditor editor, FilterTable owner)
	{
		this.editor = editor;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Ends the edit with the editor's current value, so it is stored without leaving the cell.
		editor.fireEditingStopped();
	}
}
