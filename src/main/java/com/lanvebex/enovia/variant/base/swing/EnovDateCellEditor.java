package com.lanvebex.enovia.variant.base.swing;

import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;

/**
 * Custom Cell Editor that use a CATJCalendarTextField to offer an ergonomic calendar edition
 */
public class EnovDateCellEditor extends DefaultCellEditor {

	/** Internal date field */
    CATJCalendarTextField dateField = new CATJCalendarTextField();


    /** Constructor */
	public EnovDateCellEditor() {
		// The JTextField only satisfies the superclass constructor; both editorComponent and
		// delegate are replaced below.
		super(new JTextField());
		dateField.setDateStyle(3);
		this.editorComponent = dateField;

		this.delegate = new EditorDelegate() {
            public void setValue(Object value) {
                // A null value clears the field; other non-Date values are ignored.
                if (value instanceof Date) {
                	dateField.setDate((Date) value);
                } else if (value == null) {
                	dateField.clearDateAndField();
                }
            }
            public Object getCellEditorValue() {
                // An invalid typed date is committed as null.
                return dateField.isDisplayedDateValid() ? dateField.getDate() : null;
            }
        };

        // An action event in the date field reaches the delegate, which stops editing.
        this.dateField.addActionListener(delegate);
	}
}
