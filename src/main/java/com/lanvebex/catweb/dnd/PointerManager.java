/*
 * Manages one window, created on first show, that follows the pointer and draws the drag image and
 * the drag cursor. Every setter stores its value and calls update, which reruns layout to compute
 * imageRect and cursorRect relative to the pointer, then sizes the window to their union placed at
 * the pointer location. The window is shown only while visible is set and that union is not null.
 * paint reuses the same rectangles, so layout must run before any paint.
 */
package com.lanvebex.catweb.dnd;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Shows what is dragged: a small window following the pointer that holds the drag
 * image and the drag cursor. The window is created the first time it is shown.
 */
class PointerManager
{
    private static PointerManager instance;

    private Image image;
    private Point imageOffset;
    private DnDCursor cursor;
    private Point location = new Point();
    private boolean visible;
    private PointerWindow window;
    // Bounds of the image and of the cursor relative to the pointer.
    private Rectangle imageRect;
    private Rectangle cursorRect;

    private PointerManager()
    {
    }

    /**
     * The singleton is built on first use and shared by all callers in the package.
     */
    static PointerManager getInstance()
    {
        if (instance == null)
            instance = new PointerManager();
        return instance;
    }

    /**
     * Sets the dragged image; the pointer is at <code>offset</code> in the image.
     */
    void setImage(Image img, Point offset)
    {
        image = img;
        imageOffset = offset;
        update();
    }

    void setCursor(DnDCursor c)
    {
        cursor = c;
        update();
    }

    /**
     * Moves the shown image with the pointer, given in screen coordinates.
     */
    void setPointerLocation(Point p)
    {
        location = new Point(p);
        // Only moves the window; its size stays as the last update set it, since the image and
        // cursor have not changed.
        Rectangle r = getPointerBounds();
        if (visible && window != null && r != null)
            window.setLocation(location.x + r.x, location.y + r.y);
    }

    void setVisible(boolean b)
    {
        visible = b;
        // The window is built on first show only, so hiding before any show creates nothing.
        if (b && window == null)
            window = new PointerWindow();
        // update runs before the window is shown, so the window already has its bounds when it
        // appears.
        update();
        if (window != null)
            window.setVisible(b && getPointerBounds() != null);
    }

    /**
     * Places the cursor beside the image following its justification, or over
     * the pointer when it is on the image.
     */
    private void layout()
    {
        imageRect = null;
        cursorRect = null;
        // Example: a 40x20 image with offset (10,5) gives imageRect (-10,-5,40,20), so the pointer
        // sits 10 px in and 5 px down from the image corner. A width or height below 1, such as -1
        // for an image not yet loaded, becomes 1.
        if (image != null && imageOffset != null)
            imageRect = new Rectangle(-imageOffset.x, -imageOffset.y,
                                      Math.max(image.getWidth(null), 1), Math.max(image.getHeight(null), 1));
        Image cimg = (cursor != null) ? cursor.getImage() : null;
        if (cimg == null)
            return;
        Point coff = (cursor.getOffset() != null) ? cursor.getOffset() : new Point();
        int cw = Math.max(cimg.getWidth(null), 1);
        int ch = Math.max(cimg.getHeight(null), 1);
        int x = -coff.x;
        int y = -coff.y;
        // Continuing the example with a 16x16 cursor justified RIGHT and LOWER: x = -10+40 = 30
        // and y = -5+20 = 15, so the cursor sits off the lower right corner of the image.
        if (!cursor.isOnImage() && imageRect != null)
        {
            if (cursor.getHorizontalJustification() == DnDCursor.LEFT)
                x = imageRect.x - cw;
            else if (cursor.getHorizontalJustification() == DnDCursor.RIGHT)
                x = imageRect.x + imageRect.width;
            if (cursor.getVerticalJustification() == DnDCursor.UPPER)
                y = imageRect.y - ch;
            else if (cursor.getVerticalJustification() == DnDCursor.LOWER)
                y = imageRect.y + imageRect.height;
        }
        cursorRect = new Rectangle(x, y, cw, ch);
    }

    /** Union of the image and the cursor, relative to the pointer, or null. */
    private Rectangle getPointerBounds()
    {
        if (imageRect == null)
            return cursorRect;
        if (cursorRect == null)
            return imageRect;
        // In the example the union is (-10,-5,56,36), so the window is placed at the pointer plus
        // (-10,-5).
        return imageRect.union(cursorRect);
    }

    private void update()
    {
        layout();
        if (window == null)
            return;
        Rectangle r = getPointerBounds();
        if (r == null)
        {
            // With nothing to draw, the window is hidden even when visible is set.
            window.setVisible(false);
            return;
        }
        if (!visible)
            return;
        window.setBounds(location.x + r.x, location.y + r.y, r.width, r.height);
        window.repaint();
    }

    /**
     * The window drawing the image and the cursor.
     */
    private class PointerWindow extends Window
    {
        PointerWindow()
        {
            super((Window) null);
            // An unfocusable window leaves keyboard focus where it was while the drag image
            // follows the pointer.
            setFocusableWindowState(false);
        }

        public void paint(Graphics g)
        {
            Rectangle r = getPointerBounds();
            if (r == null)
                return;
            // Subtracting the union origin turns pointer-relative positions into window positions;
            // in the example the image is drawn at (0,0) and the cursor at (40,20).
            if (imageRect != null)
                g.drawImage(image, imageRect.x - r.x, imageRect.y - r.y, this);
            if (cursorRect != null)
                g.drawImage(cursor.getImage(), cursorRect.x - r.x, cursorRect.y - r.y, this);
        }

        public void update(Graphics g)
        {
            // Painting directly skips the background clear done by the default update, which would
            // otherwise flicker as the window moves.
            paint(g);
        }
    }
}
