/*
 * A single-line text field bound to a PropertyEditor. It shows the editor's text, sends its
 * contents to the editor after every key release, and reloads the editor's text when repaint() is
 * called. When it gains focus, it asks the nearest enclosing CATletPropertyCustomizer to drop its
 * current editor.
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
* Property String Editor
*/

public class PropertyText extends java.awt.TextField implements java.awt.event.KeyListener, java.awt.event.FocusListener {

    private PropertyEditor editor;

    public PropertyText(PropertyEditor editor) {
        // The field is created already holding the editor's current text.
        super(editor.getAsText());
        setBackground(Color.white);
        setForeground(Color.black);
        setColumns(3);
        this.editor = editor;

        addKeyListener(this);
        addFocusListener(this);
    }

    /**
     * repaint() is overridden to reload, so text the editor rejected is replaced by its last
     * accepted value.
     */
    public void repaint() {
        String txt = editor.getAsText();
        setText(txt);
    }

    public void keyReleased(KeyEvent event) {
        // The full text is resent on each key release, so the editor checks partial input too.
        try {
            // call the editor but can throw exception if invalid string entered
            editor.setAsText(getText());
        }
        catch (IllegalArgumentMessageException e) { // case error raised
            // A rejection with a message puts the accepted value back and reports the message; a
            // plain IllegalArgumentException keeps the typed text and is ignored.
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
        // Walks up the ancestors until a customizer is found or the top is passed.
        Container parentProperty = getParent();
        while (parentProperty != null && !foundCATletPropertyCustomizer) {
            if (parentProperty instanceof CATletPropertyCustomizer) {
                foundCATletPropertyCustomizer = true;
            }
            else {
                parentProperty = parentProperty.getParent();
            }
        }

        // Without an enclosing customizer, focus changes nothing.
        if (parentProperty == null) {
            return;
        }

        ((CATletPropertyCustomizer) parentProperty).setEditor(null);
    }

    public void focusLost(FocusEvent event) {
    }

}
