/*
 * A single-line text field used as a ValueItem, whose value is its text; setValue always returns
 * true. Loading the class also runs addAltBSAction once, which adds a clearing action to the
 * shared default keymap, so the key binding is there even in text components that are not of this
 * type.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class TextValueItem extends JTextField implements ValueItem {

    public TextValueItem() {
        super();
        setColumns(10);
    }

    public boolean setValue(String txt) {
        setText(txt);
        return true;
    }

    public String getValue() {
        return getText();
    }

    public Component toComponent() { return this; }

    // Alt+Backspace clears the text of any text component
    private static int addAltBSAction() {
        KeyStroke clearKS = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.ALT_MASK);
        Keymap defaultKM = JTextComponent.getKeymap(JTextComponent.DEFAULT_KEYMAP);
        Action clearActn = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ((JTextComponent)e.getSource()).setText("");
            }
        };
        defaultKM.addActionForKeyStroke(clearKS, clearActn);
        return 1;
    }
    /**
     * The field only makes addAltBSAction run once, when the class initializes; the stored value
     * is never read.
     */
    private static int actionAdded = addAltBSAction();
}
