/*
 * Window listener that removes a frame's entry from MyPopupMenu's shared heavy-popup cache when
 * that frame's window closes.
 */
package com.lanvebex.PPRNBGraphApplet.popup;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MyPopupMenuClosure2 extends WindowAdapter {
    private final Frame frame;
    private final MyPopupMenu popupMenu;

    MyPopupMenuClosure2(MyPopupMenu jPopupMenu, Frame frame) {
        this.popupMenu = jPopupMenu;
        this.frame = frame;
    }

    /**
     * The cache is keyed by frame, so only this frame's entry is removed.
     */
    public void windowClosed(WindowEvent windowEvent) {
        MyPopupMenu.getHeavyPopupCache().remove(this.frame);
    }
}
