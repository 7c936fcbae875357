package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 *  Placeholder for the swing JMenuItem.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 *
 *  @see javax.swing.JMenuItem
 */
public class CATJMenuItem extends JMenuItem {

    /**
     * Each constructor passes its arguments unchanged to the matching JMenuItem constructor.
     */
    public CATJMenuItem() {
        super();
    }

    public CATJMenuItem(String text) {
        super(text);
    }

    public CATJMenuItem(Icon icon) {
        super(icon);
    }

    public CATJMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    public CATJMenuItem(String text, int mnemonic) {
        super(text, mnemonic);
    }
}
