/*
 * A text area bound to a PropertyEditor. It starts with the editor's text, pushes its whole
 * contents to the editor after every key release, and reloads the editor's text whenever repaint()
 * is called. When it gains focus, it tells the nearest enclosing CATletPropertyCustomizer to drop
 * its current editor.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.IllegalArgumentMessageException;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

/*
* Property Long Text Editor
*/

public class PropertyLongText extends java.awt.TextArea implements java.awt.event.KeyListener, java.awt.event.FocusListener {

    private PropertyEditor editor;

    public PropertyLongText(PropertyEditor editor) {
        super();
        setText(editor.getAsText());
        setRows(1);
        setColumns(3);
        setBackground(Color.white);
        setForeground(Color.black);
        this.editor = editor;

        addKeyListener(this);
        addFocusListener(this);
    }

    /**
     * Overriding repaint() turns it into a reload: any text the editor did not accept is replaced
     * by the editor's current value.
     */
    public void repaint() {
        String txt = editor.getAsText();
        setText(txt);
    }

    public void keyReleased(KeyEvent event) {
        // Every key release resends the full text, so the editor checks each partial input as it
        // is typed.
        try {
            // this can throw an IllegalArgumentMessageException exception
            // if an error raised
            editor.setAsText(getText());
        }
        catch (IllegalArgumentMessageException e) { // case error raised
            // A rejection that carries a message restores the last accepted text and reports the
            // message; any other IllegalArgumentException leaves the typed text in place and says
            // nothing.
            repaint();
            CommonSupport.sendNonAckMessage(0, e.getMessage());
        }
        catch (IllegalArgumentException e) { // case error raised
            // just do nothing
        }
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    public void focusGained(FocusEvent event) {

        boolean foundCATletPropertyCustomizer = false;
        // Walks up the ancestors until a customizer is found; a null result means there is none.
        Container parentProperty = getParent();
        while (parentProperty != null && !foundCATletPropertyCustomizer) {
            if (parentProperty instanceof CATletPropertyCustomizer) {
                foundCATletPropertyCustomizer = true;
            }
            else {
                parentProperty = parentProperty.getParent();
            }
        }

        // Outside a customizer, gaining focus has no side effect.
        if (parentProperty == null) {
            return;
        }

        ((CATletPropertyCustomizer) parentProperty).setEditor(null);
    }

    public void focusLost(FocusEvent event) {
    }

}
