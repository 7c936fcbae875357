/*
 * Disposes the window whenever a close is requested on it.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PropertyAdaptor extends WindowAdapter {
    
    public void windowClosing (WindowEvent p) {
        Window w = p.getWindow ();
        w.dispose ();
    } 
}
