package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 *  Placeholder for the swing JButton.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.JButton
 */
public class CATJButton extends JButton {

    /**
     * Each constructor passes its arguments unchanged to the matching JButton constructor.
     */
    public CATJButton() {
        super();
    }

    public CATJButton(Icon icon) {
        super(icon);
    }

    public CATJButton(String text) {
        super(text);
    }

    public CATJButton(String text, Icon icon) {
        super(text, icon);
    }
}
