/*
 * Combo box editor backed by a plain JTextField: setItem writes the item's toString(), or clears
 * the field for null, and getItem returns the current text as a String, never the original object.
 * The listener methods are empty, so action listeners given to this editor are never registered.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

public class EditorStep implements ComboBoxEditor {
    private JTextField tf = null;

    public EditorStep() {
        super();
        tf = new JTextField();
    }
    public void addActionListener(ActionListener l) {
    }
	
    public Component getEditorComponent() {
        return this.tf;
    }

    public Object getItem() {
        String _object = this.tf.getText();

        return _object;
    }

    public void removeActionListener(ActionListener l) {
    }

    public void selectAll() {
        this.tf.selectAll();
    }

    public void setItem(Object anObject) {
        if (anObject != null) {
            this.tf.setText(anObject.toString());
        }
        else {
            this.tf.setText(null);
        }
    }
}
