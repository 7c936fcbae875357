/*
 * A drop-down choice bound to a PropertyEditor's fixed tag list. It fills itself with the tags,
 * selects the editor's current text, and writes each user selection back to the editor as text.
 * repaint() reselects the editor's current value, and gaining focus clears the editor of any
 * enclosing CATletPropertyCustomizer.
 */
package com.lanvebex.catweb.base.catlet;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

/*
* Property String Selector
*/

public class PropertySelector extends Choice implements ItemListener, FocusListener {

    PropertyEditor editor;
    public static int numberOfInstance = 0;

    public PropertySelector(PropertyEditor editor) {
        super();
        setBackground(Color.white);
        setForeground(Color.black);
        this.editor = editor;

        String[] list = this.editor.getTags();
        for (int i = 0; i < list.length; i++) {
            addItem(list[i]);
        }

        // Selecting the first tag first leaves a valid selection when no tag equals the editor's
        // current text.
        select(0);

        String curVal = this.editor.getAsText();
        select(curVal);

        // Listeners are attached only after the initial selection, so setting up the control never
        // writes back to the editor.
        addItemListener(this);
        addFocusListener(this);
    }

    public void itemStateChanged(ItemEvent ievt) {
        String icurVal = getSelectedItem();
        editor.setAsText(icurVal);
    }

    /**
     * repaint() is used to resynchronize: the entry equal to the editor's current text is
     * selected.
     */
    public void repaint() {
        String txt = editor.getAsText();
        select(txt);
    }

    public void focusGained(FocusEvent event) {

        boolean foundCATletPropertyCustomizer = false;
        // Walks up the ancestors until a customizer is found; a null result means none encloses
        // this selector.
        Container parentProperty = getParent();
        while (parentProperty != null && !foundCATletPropertyCustomizer) {
            if (parentProperty instanceof CATletPropertyCustomizer) {
                foundCATletPropertyCustomizer = true;
            }
            else {
                parentProperty = parentProperty.getParent();
            }
        }

        if (parentProperty == null) {
            return;
        }

        ((CATletPropertyCustomizer) parentProperty).setEditor(null);
    }

    public void focusLost(FocusEvent event) {
    }

}
