/*
 * Toggle button whose constructors each pass straight through to the matching JToggleButton
 * constructor, adding no state or behaviour of its own.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class CATJToggleButton extends JToggleButton {

    /**
     * Relies on JToggleButton's implicit no-argument constructor: no text, no icon, not selected.
     */
    public CATJToggleButton() {
    }

    public CATJToggleButton(Icon icon) {
        super(icon);
    }

    public CATJToggleButton(Icon icon,boolean selected) {
        super(icon,selected);
    }

    public CATJToggleButton(String text) {
        super(text);
    }

    public CATJToggleButton(String text,boolean selected) {
        super(text,selected);
    }

    public CATJToggleButton(String text, Icon icon) {
        super(text, icon);
    }

    public CATJToggleButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }
}
