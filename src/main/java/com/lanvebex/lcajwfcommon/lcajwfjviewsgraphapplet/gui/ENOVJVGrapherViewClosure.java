/*
 * Closing the overview frame of one grapher view hides and disposes that frame and clears the
 * view's package-visible field for it.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the overview frame of a grapher view: closing the frame disposes it, so the
 * overview button builds a new one next time.
 */
class ENOVJVGrapherViewClosure extends WindowAdapter {
    private final ENOVJVGrapherView view;

    ENOVJVGrapherViewClosure(ENOVJVGrapherView view) {
        this.view = view;
    }

    public void windowClosing(WindowEvent e) {
        // Once the field is cleared, a repeated closing event does nothing.
        if (null != view._zOverviewFrame) {
            view._zOverviewFrame.setVisible(false);
            view._zOverviewFrame.dispose();
            view._zOverviewFrame = null;
        }
    }
}
