package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.tools.awt.StatusBar;

/**
 * A set of services for tree displays.
 */
public interface WebTreeInterface {

    /**
     * Sets the status bar.
     */
    public void setStatusBar(StatusBar statusBar);
}
