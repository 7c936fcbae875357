/*
 * Document-directory alias of the base-beans property editor panel; it adds nothing, so all
 * behaviour comes from the base class.
 */
package com.lanvebex.enovia.docdir.catlet.editor;

/**
 * Property editor of the document directory that is itself the panel shown to edit the value; it
 * is the property editor panel of the base beans (value, text, listeners, firePropertyChange).
 */
public abstract class PropertyEditorPanel extends com.lanvebex.catweb.base.beans.PropertyEditorPanel {

    public PropertyEditorPanel() {
        super();
    }
}
