/*
 * A window listener that, once the given frame closes, removes that frame's entry from the
 * heavy-popup cache kept by CATJPopupMenuPlaf, so a closed frame leaves no cached popup behind.
 */
package com.lanvebex.catweb.base.swing.plaf.portal.util;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CATJPopupMenuPlafClosure2 extends WindowAdapter {
    private final Frame frame;
    private final CATJPopupMenuPlaf plaf;

    CATJPopupMenuPlafClosure2(CATJPopupMenuPlaf plaf, Frame frame) {
        this.plaf = plaf;
        this.frame = frame;
    }

    public void windowClosed(WindowEvent event) {
        CATJPopupMenuPlaf.getHeavyPopupCache().remove(frame);
    }
}
