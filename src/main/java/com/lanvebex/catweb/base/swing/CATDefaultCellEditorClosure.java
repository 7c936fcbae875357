/*
 * Editing delegate that links a combo box to the editor: the cell's value is selected in the box,
 * and the result is read back from the selection or from the typed text.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

final class CATDefaultCellEditorClosure extends DefaultCellEditor.EditorDelegate
{
    private final CATDefaultCellEditor editor;
    private final JComboBox comboBox;
	
    CATDefaultCellEditorClosure(CATDefaultCellEditor editor, JComboBox comboBox){
		// An inner class of DefaultCellEditor needs its enclosing editor instance, which this
		// qualified super call supplies.
		editor.super();
		this.editor = editor;
		this.comboBox = comboBox;
    }
	
    public void setValue(Object value) {
        comboBox.setSelectedItem(value);
    }
	
    public Object getCellEditorValue() {
		// A non-editable box can only hold a listed item, so the selection is the value.
		if(!comboBox.isEditable())
			return comboBox.getSelectedItem();
		else
			return comboBox.getEditor().getItem();
    }
}
