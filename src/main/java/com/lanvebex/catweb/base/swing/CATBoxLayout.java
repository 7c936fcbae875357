package com.lanvebex.catweb.base.swing;

import java.awt.Container;

import javax.swing.BoxLayout;

/**
 *  Placeholder for the swing BoxLayout.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.BoxLayout
 */
public class CATBoxLayout extends BoxLayout {

    /**
     * Axis must be one of the BoxLayout axis constants, or BoxLayout throws.
     */
    public CATBoxLayout(Container target, int axis) {
        super(target, axis);
    }
}
