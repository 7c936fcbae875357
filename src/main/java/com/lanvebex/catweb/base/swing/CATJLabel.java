package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 *  Placeholder for the swing JLabel.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 *
 *  @see javax.swing.JLabel
 */
public class CATJLabel extends JLabel {

    /**
     * Each constructor passes its arguments unchanged to the matching JLabel constructor.
     */
    public CATJLabel() {
        super();
    }

    public CATJLabel(String text) {
        super(text);
    }

    public CATJLabel(Icon image) {
        super(image);
    }

    public CATJLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public CATJLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }
}
