/*
 * A bare Container subclass; Scroller uses one, with a null layout, as the viewport of its child.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Container;

/**
 * Lightweight AWT container: it has no native window of its own and is drawn
 * inside its heavyweight ancestor.
 *
 * @see java.awt.Container
 */
public class CATContainer extends Container {

    public CATContainer() {
        super();
    }
}
