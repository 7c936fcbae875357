/*
 * Lays out a null-layout panel by hand. The viewport and two ScrollerBars are its only direct
 * children, and the scrolled child sits inside the viewport at a negative offset. scrollX and
 * scrollY are the shared state: setScrollPosition, the bar callback and doLayout each update them
 * and then call placeChild to move the child. Bar ranges are set only in doLayout.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Scroll pane of the portal, drawn with {@link ScrollerBar} scroll bars.
 * <br>
 * Like java.awt.ScrollPane it holds one component, added with
 * <code>add</code>; the component is put in a viewport (so its parent's
 * parent is the Scroller) and moved by the scroll bars, which are shown
 * only when the component is larger than the viewport.
 */
public class Scroller extends Panel implements AdjustmentListener {

    private final CATContainer viewport = new CATContainer();
    private final ScrollerBar vBar = new ScrollerBar(Adjustable.VERTICAL);
    private final ScrollerBar hBar = new ScrollerBar(Adjustable.HORIZONTAL);
    private Component child;
    private int scrollX = 0;
    /**
     * Pixel offsets of the part of the child shown at the viewport origin; setScrollPosition keeps
     * them within 0..(area - view).
     */
    private int scrollY = 0;

    public Scroller() {
        super(null);
        viewport.setLayout(null);
        // super.addImpl bypasses the override below, which would otherwise treat the viewport and
        // bars as the child.
        super.addImpl(viewport, null, -1);
        super.addImpl(vBar, null, -1);
        super.addImpl(hBar, null, -1);
        vBar.setUnitIncrement(10);
        hBar.setUnitIncrement(10);
        vBar.addAdjustmentListener(this);
        hBar.addAdjustmentListener(this);
    }

    /**
     * The component added becomes the scrolled child, replacing the previous one.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp == viewport || comp == vBar || comp == hBar) {
            super.addImpl(comp, constraints, index);
            return;
        }
        if (child != null)
            viewport.remove(child);
        child = comp;
        // A new child starts at its top-left corner.
        scrollX = 0;
        scrollY = 0;
        viewport.add(comp);
        invalidate();
    }

    public void remove(Component comp) {
        if (comp != null && comp == child) {
            viewport.remove(comp);
            child = null;
            invalidate();
        } else {
            super.remove(comp);
        }
    }

    /** The scroll bar moving the child up and down. */
    public ScrollerBar getVerticalScrollbar() {
        return vBar;
    }

    /** The scroll bar moving the child left and right. */
    public ScrollerBar getHorizontalScrollbar() {
        return hBar;
    }

    /** The size of the scrolled child: its preferred size. */
    public Dimension getScrollAreaSize() {
        if (child == null)
            return new Dimension(0, 0);
        // Returned as a new Dimension, so changing the result does not touch what the child
        // returned.
        return new Dimension(child.getPreferredSize());
    }

    /** The size of the visible part of the child. */
    public Dimension getViewportSize() {
        return viewport.getSize();
    }

    /** The point of the child shown at the top left corner of the viewport. */
    public Point getScrollPosition() {
        return new Point(scrollX, scrollY);
    }

    public void setScrollPosition(Point p) {
        setScrollPosition(p.x, p.y);
    }

    /**
     * Scrolls to the given point of the child, kept within the scroll range.
     */
    public void setScrollPosition(int x, int y) {
        Dimension area = getScrollAreaSize();
        Dimension view = viewport.getSize();
        // Clamped to 0..area-view: with an area 500 high and a view 200 high, any y above 300
        // becomes 300, and a child smaller than the view gives 0.
        scrollX = Math.max(0, Math.min(x, area.width - view.width));
        scrollY = Math.max(0, Math.min(y, area.height - view.height));
        // A bar is updated only when its value differs, and keeps the visible amount and range
        // from the last layout.
        if (hBar.getValue() != scrollX)
            hBar.setValues(scrollX, hBar.getVisibleAmount(), hBar.getMinimum(), hBar.getMaximum());
        if (vBar.getValue() != scrollY)
            vBar.setValues(scrollY, vBar.getVisibleAmount(), vBar.getMinimum(), vBar.getMaximum());
        placeChild();
    }

    /**
     * Lays the scroller out again for the current size of the child and
     * scrolls to its bottom, so that rows added last are shown.
     */
    public void scroll() {
        doLayout();
        // Integer.MAX_VALUE is clamped to the bottom by setScrollPosition.
        setScrollPosition(scrollX, Integer.MAX_VALUE);
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (e.getAdjustable() == vBar)
            scrollY = vBar.getValue();
        else
            scrollX = hBar.getValue();
        placeChild();
    }

    public Dimension getPreferredSize() {
        Dimension d = getScrollAreaSize();
        // At least 20 by 20, matching the minimum size, so an empty scroller still gets space.
        return new Dimension(Math.max(d.width, 20), Math.max(d.height, 20));
    }

    public Dimension getMinimumSize() {
        return new Dimension(20, 20);
    }

    /**
     * Shows a scroll bar for each direction where the child does not fit,
     * and gives the rest of the space to the viewport.
     */
    public void doLayout() {
        Dimension size = getSize();
        Dimension area = getScrollAreaSize();
        int barW = thickness(vBar.getPreferredSize().width);
        int barH = thickness(hBar.getPreferredSize().height);
        boolean needH = area.width > size.width;
        // Each bar takes space the other direction needs, so the height left by a horizontal bar
        // is used when testing for the vertical one.
        boolean needV = area.height > (needH ? size.height - barH : size.height);
        if (needV && !needH)
            needH = area.width > size.width - barW;
        int vw = Math.max(0, size.width - (needV ? barW : 0));
        int vh = Math.max(0, size.height - (needH ? barH : 0));
        viewport.setBounds(0, 0, vw, vh);
        vBar.setVisible(needV);
        hBar.setVisible(needH);
        if (needV)
            vBar.setBounds(vw, 0, barW, vh);
        if (needH)
            hBar.setBounds(0, vh, vw, barH);
        // Ranges and visible amounts are kept at least 1, so an empty child still gives the bars
        // valid values; a hidden bar is reset to 0.
        vBar.setValues(needV ? scrollY : 0, Math.max(vh, 1), 0, Math.max(area.height, 1));
        hBar.setValues(needH ? scrollX : 0, Math.max(vw, 1), 0, Math.max(area.width, 1));
        vBar.setBlockIncrement(Math.max(vh - 10, 10));
        hBar.setBlockIncrement(Math.max(vw - 10, 10));
        // The offsets are read back from the bars so the child is placed by the values the bars
        // hold.
        scrollX = hBar.getValue();
        scrollY = vBar.getValue();
        placeChild();
    }

    private static int thickness(int preferred) {
        // A zero or negative preferred thickness is replaced by 16 pixels.
        return (preferred > 0) ? preferred : 16;
    }

    /**
     * The child gets at least the viewport size and is moved by the scroll position.
     */
    private void placeChild() {
        if (child == null)
            return;
        Dimension area = getScrollAreaSize();
        Dimension view = viewport.getSize();
        // Negative offsets move the child left and up; its size is at least the viewport's, so it
        // fills the visible area.
        child.setBounds(-scrollX, -scrollY,
                        Math.max(area.width, view.width), Math.max(area.height, view.height));
        child.validate();
        viewport.repaint();
    }
}
