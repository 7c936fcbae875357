package com.lanvebex.vpm.sheeteditor.view.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Text field cell editor that starts editing on a double click.
 */
public class TextFieldEditor extends DefaultCellEditor {

	public TextFieldEditor(JTextField textField) {
		super(textField);
		// A double click is needed to start editing, the same as for MVACellEditor.
		setClickCountToStart(2);
	}
}
