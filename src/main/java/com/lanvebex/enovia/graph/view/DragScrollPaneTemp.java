/*
 * Scroll pane that pans its view when the user drags with the left button to an edge of the
 * visible area. setViewportView moves one shared MouseHandler from the old view to the new one.
 * The handler records the press point, and on each left drag that reaches a viewport edge it
 * passes half the offset from that point to adjustViewport, which moves the scroll bars within
 * their range. Diagnostic messages are printed to standard output during drags.
 */
package com.lanvebex.enovia.graph.view;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class DragScrollPaneTemp extends JScrollPane {

    protected MouseHandler dragListener;

    /**
     * JScrollPane installs comp through the overridden setViewportView, so the drag handler is
     * attached during construction.
     */
    public DragScrollPaneTemp(Component comp) {
        super(comp);
    }

    public void setViewportView(Component comp) {

        // Detach the handler from the current view first; otherwise a replaced view would keep
        // driving this pane's scroll bars.
        if (dragListener != null && getViewport() != null) {
            Component c = getViewport().getView();
            if (c != null) {
                c.removeMouseMotionListener(dragListener);
                c.removeMouseListener(dragListener);
            }
        }

        // A null comp only clears the view; the handler is created once and reused for later
        // views.
        if (comp != null) {
            if (dragListener == null) {
                dragListener = new MouseHandler(this);
            }

            comp.addMouseMotionListener(dragListener);
            comp.addMouseListener(dragListener);
        }

        super.setViewportView(comp);
    }

    /**
     * Subtracts the offset from each scroll bar value and clamps the result to the bar's minimum
     * and maximum: a bar at 300 with distanceX 100 moves to 200, while distanceX 400 gives -100,
     * which is clamped to the minimum.
     */
    void adjustViewport(int distanceX, int distanceY) {
        int oldX, oldY, maxX, minX, finalX;

        JScrollBar horizontalScrollBar = getHorizontalScrollBar();
        if (horizontalScrollBar != null) {
            oldX = horizontalScrollBar.getValue() - distanceX;
            maxX = horizontalScrollBar.getMaximum();
            minX = horizontalScrollBar.getMinimum();
            finalX = Math.min(maxX, oldX);
            horizontalScrollBar.setValue(Math.max(minX, finalX));
        }

        JScrollBar verticalScrollBar = getVerticalScrollBar();
        if (verticalScrollBar != null) {
            oldY = verticalScrollBar.getValue() - distanceY;
            maxX = verticalScrollBar.getMaximum();
            minX = verticalScrollBar.getMinimum();
            finalX = Math.min(maxX, oldY);
            verticalScrollBar.setValue(Math.max(minX, finalX));
        }
    }

    /**
     * Registered on the view itself, so event coordinates are view coordinates.
     */
    static class MouseHandler extends MouseAdapter implements MouseMotionListener {

        /**
         * Set only on a left press, so every drag measures its offset from that same point.
         */
        private Point startPoint;
        private final DragScrollPaneTemp owner;

        public MouseHandler(DragScrollPaneTemp owner) {
            this.owner = owner;
            startPoint = new Point();
        }

        public void mouseDragged(MouseEvent e) {
            int x = 0;
            int y = 0;
            int distance = 0;

            // Only left-button drags pan the view.
            if (!SwingUtilities.isLeftMouseButton(e)) {

                return;
            }

            System.out.println("Mouse is dragged");

            System.out.println("Size of the Viewport is: (" + owner.getViewport().getSize().width + "," + owner.getViewport().getSize().height + ")");

            System.out.println("Current mouse coord is: (" + e.getX() + "," + e.getY() + ")");

            // Scroll when the drag reaches an edge of the visible area
            if (e.getX() - owner.getViewport().getViewPosition().x <= 0 || e.getX() >= owner.getViewport().getSize().width + owner.getViewport().getViewPosition().x) {

                System.out.println("Mouse hits the side borders. View should scroll");
                // The offset from the press point is halved to make the scroll slower; for
                // example, a press at view x 200 and a pointer at view x 0 gives 100.
                distance = startPoint.x - e.getX();
                distance /= 2;
                x = distance;
                owner.adjustViewport(x, y);
            }
            // Vertical counterpart of the check above: the pointer is at or above the top of the
            // visible area or at or below its bottom.
            if (e.getY() - owner.getViewport().getViewPosition().y <= 0 || e.getY() >= owner.getViewport().getSize().height + owner.getViewport().getViewPosition().y) {

                System.out.println("Mouse hits the horizontal borders. View should scroll");
                // Dragging upward past the top makes this positive, so adjustViewport lowers the
                // vertical value and scrolls up.
                distance = startPoint.y - e.getY();
                distance /= 2;
                y = distance;
                owner.adjustViewport(x, y);
            }

        }

        public void mouseMoved(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {

                return;
            }

            // The press point is kept in view coordinates, like the drag positions it is compared
            // with.
            startPoint.x = e.getX();
            startPoint.y = e.getY();
        }
    }
}
