/*
 * Mouse adapter tied to one MyPopupMenu, held in a final field that is set once at construction.
 */
package com.lanvebex.PPRNBGraphApplet.popup;

import java.awt.event.MouseAdapter;

class MyPopupMenuClosure extends MouseAdapter {
    private final MyPopupMenu popupMenu;

    MyPopupMenuClosure(MyPopupMenu jPopupMenu) {
        this.popupMenu = jPopupMenu;
    }
}
