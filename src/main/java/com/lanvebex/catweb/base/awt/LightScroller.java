/*
 * Sends every add through the inherited setView, so the scroller holds a single component at a
 * time.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Component;

/**
 * Lightweight scroller holding one component: the component added
 * becomes the view of the {@link LightScrollPanel}, replacing the
 * previous one.
 */
public class LightScroller extends LightScrollPanel {

    public LightScroller() {
        super();
    }

    /**
     * Adding a component makes it the scrolled view.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        // Only the current view reaches the container directly; any other component goes to
        // setView instead.
        if (comp == view)
            super.addImpl(comp, constraints, index);
        else
            setView(comp);
    }
}
