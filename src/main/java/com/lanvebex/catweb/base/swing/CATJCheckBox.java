package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 *  Placeholder for the swing JCheckBox.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 *
 *  @see javax.swing.JCheckBox
 */
public class CATJCheckBox extends JCheckBox {

    /**
     * Each constructor passes its arguments unchanged to the matching JCheckBox constructor.
     */
    public CATJCheckBox() {
        super();
    }

    public CATJCheckBox(String text) {
        super(text);
    }

    public CATJCheckBox(String text, boolean selected) {
        super(text, selected);
    }

    public CATJCheckBox(Icon icon) {
        super(icon);
    }

    public CATJCheckBox(String text, Icon icon) {
        super(text, icon);
    }
}
