/*
 * Toolbar that only forwards its constructors to JToolBar.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JToolBar;

public class CATJToolBar extends JToolBar {

    public CATJToolBar() {
    }

    public CATJToolBar(int orientation) {
        super(orientation);
    }

}
