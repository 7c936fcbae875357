/*
 * Draws the one-touch button that moves the divider toward the right or bottom. It reuses
 * PortalSplitPaneDividerClosure.paintArrow with first set to false, so the triangle points the
 * other way.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Graphics;

import javax.swing.JButton;

/**
 * One-touch button of a {@link PortalSplitPaneDivider} moving the divider
 * to the right (or the bottom): a triangle pointing that way.
 */
class PortalSplitPaneDividerClosure2 extends JButton {

    private final PortalSplitPaneDivider divider;

    PortalSplitPaneDividerClosure2(PortalSplitPaneDivider divider) {
        this.divider = divider;
        setRequestFocusEnabled(false);
    }

    public void setBorder(javax.swing.border.Border b) {
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public void paint(Graphics g) {
        // The values are read from the divider at each paint, so a change of orientation shows on
        // the next repaint.
        PortalSplitPaneDividerClosure.paintArrow(g, this, divider.getSplitPaneFromSuper(),
                                                 divider.getOrientationFromSuper(),
                                                 divider.getOneTouchSizeFromSuper(), false);
    }
}
