/*
 * Draws the one-touch button that moves a split pane divider toward the left or top, and holds the
 * arrow painter that the opposite button also uses. paint reads the split pane, orientation and
 * one-touch size from the owning divider and passes them on with first set to true. The button
 * takes no border and no focus.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * One-touch button of a {@link PortalSplitPaneDivider} moving the divider
 * to the left (or the top): a triangle pointing that way.
 */
class PortalSplitPaneDividerClosure extends JButton {

    /**
     * The owning divider, read again on every paint, so the arrow follows the divider's current
     * orientation and size.
     */
    private final PortalSplitPaneDivider divider;

    PortalSplitPaneDividerClosure(PortalSplitPaneDivider divider) {
        this.divider = divider;
        // Clicking the arrow must not pull focus away from the children of the split pane.
        setRequestFocusEnabled(false);
    }

    /**
     * Ignores any border, so the arrow is drawn over the whole button area.
     */
    public void setBorder(javax.swing.border.Border b) {
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public void paint(Graphics g) {
        paintArrow(g, this, divider.getSplitPaneFromSuper(), divider.getOrientationFromSuper(),
                   divider.getOneTouchSizeFromSuper(), true);
    }

    /**
     * Draws the triangle of a one-touch button; <code>first</code> tells whether it
     * points to the left or top, else to the right or bottom.
     */
    static void paintArrow(Graphics g, JButton b, JSplitPane splitPane, int orientation,
                           int oneTouchSize, boolean first) {
        // Nothing is drawn before the divider has a split pane.
        if (splitPane == null)
            return;
        // The block is the button's height in a vertical split or its width otherwise, capped by
        // the one-touch size: a width of 8 with a size of 6 gives 6.
        int blockSize = Math.min(orientation == JSplitPane.VERTICAL_SPLIT ? b.getHeight() : b.getWidth(),
                                 oneTouchSize);
        g.setColor(splitPane.getBackground());
        // Clears the whole button to the split pane background before the arrow is drawn.
        g.fillRect(0, 0, b.getWidth(), b.getHeight());
        Color c = UIManager.getColor("SplitPane.shadow");
        // Falls back to black when the defaults hold no SplitPane.shadow color.
        g.setColor(c != null ? c : Color.black);
        int[] xs = new int[3];
        int[] ys = new int[3];
        if (orientation == JSplitPane.VERTICAL_SPLIT) {
            // With a block of 6 and first true, the points are (6,0), (0,6), (12,6): an upward
            // triangle twice as wide as it is tall.
            xs[0] = blockSize; xs[1] = 0; xs[2] = blockSize << 1;
            ys[0] = first ? 0 : blockSize; ys[1] = ys[2] = first ? blockSize : 0;
        } else {
            // The axes are swapped here: with a block of 6 and first true, the points are (0,6),
            // (6,0), (6,12), a triangle pointing left.
            xs[0] = first ? 0 : blockSize; xs[1] = xs[2] = first ? blockSize : 0;
            ys[0] = blockSize; ys[1] = 0; ys[2] = blockSize << 1;
        }
        g.fillPolygon(xs, ys, 3);
    }
}
