package com.lanvebex.catweb.base.swing;

import javax.swing.JViewport;

/**
 *  Placeholder for the swing JViewport.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 *
 *  @see javax.swing.JViewport
 */
public class CATJViewport extends JViewport {

    public CATJViewport() {
        super();
    }
}
