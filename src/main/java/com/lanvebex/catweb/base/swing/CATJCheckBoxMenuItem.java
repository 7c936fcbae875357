package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 *  Placeholder for the swing JCheckBoxMenuItem.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 *
 *  @see javax.swing.JCheckBoxMenuItem
 */
public class CATJCheckBoxMenuItem extends JCheckBoxMenuItem {

    /**
     * Each constructor passes its arguments unchanged to the matching JCheckBoxMenuItem constructor.
     */
    public CATJCheckBoxMenuItem() {
        super();
    }

    public CATJCheckBoxMenuItem(String text) {
        super(text);
    }

    public CATJCheckBoxMenuItem(String text, boolean selected) {
        super(text, selected);
    }

    public CATJCheckBoxMenuItem(String text, Icon icon) {
        super(text, icon);
    }
}
