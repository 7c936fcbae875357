package com.lanvebex.catweb.base.swing;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 *  Placeholder for the swing DefaultCellEditor.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.DefaultCellEditor
 */
public class CATDefaultCellEditor extends DefaultCellEditor {

    /**
     * Constructs a CATDefaultCellEditor that uses a text field.
     *
     * @param textField a JTextField object
     */
    public CATDefaultCellEditor(JTextField textField) {
        super(textField);
    }

    /**
     * Constructs a CATDefaultCellEditor that uses a check box.
     *
     * @param checkBox a JCheckBox object
     */
    public CATDefaultCellEditor(JCheckBox checkBox) {
        super(checkBox);
    }

    /**
     * Constructs a CATDefaultCellEditor object that uses a combo box.
     *
     * @param comboBox a JComboBox object
     */
    public CATDefaultCellEditor(final JComboBox comboBox) {
        super(comboBox);

        // Reassigned after super() so the editor component and delegate are the ones built here,
        // replacing those set by the superclass constructor.
        this.editorComponent = comboBox;
        this.delegate = new EditorDelegate() {
            public void setValue(Object value) {
                comboBox.setSelectedItem(value);
            }

            public Object getCellEditorValue() {
                // An editable combo may hold typed text not yet committed as the selection, so the
                // editor's item is read instead.
                return (comboBox.isEditable() ?
                                 comboBox.getEditor().getItem() :
                                 comboBox.getSelectedItem());

            }
        };
        // The delegate stops editing on a combo action, so a selection ends the edit.
        comboBox.addActionListener(delegate);
    }
}
