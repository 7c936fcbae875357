/*
 * Draws its default cursors and drag images once, in static initializers, into small transparent
 * images, and sends drag requests on to the single DnDManager. An instance holds no state, so any
 * DragSource object behaves the same.
 */
package com.lanvebex.catweb.dnd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

/**
 * Starts drags. A component becomes a drag source with
 * {@link #createDefaultDragGestureRecognizer}; its {@link DragGestureListener}
 * then calls {@link #startDrag} and the {@link DnDManager} runs the drag.
 * <br>
 * The default cursors and images are drawn here, so they need no resource file.
 */
public class DragSource
{
    /**
     * These kinds are passed to createCursor and only choose what gets drawn. They are
     * compile-time constants, so they are ready before the static cursors are built.
     * DefaultCopyNoDrop is drawn as NO_DROP, so it looks the same as DefaultNoDrop and differs
     * only by name.
     */
    private static final int NO_DROP = 0;
    private static final int COPY = 1;
    private static final int MOVE = 2;
    private static final int LINK = 3;

    /** Cursor telling that nothing can be dropped here. */
    public static final DnDCursor DefaultNoDrop = createCursor("NoDrop", NO_DROP);
    /** Cursor of a copy that can be dropped. */
    public static final DnDCursor DefaultCopyDrop = createCursor("CopyDrop", COPY);
    /** Cursor of a move that can be dropped. */
    public static final DnDCursor DefaultMoveDrop = createCursor("MoveDrop", MOVE);
    /** Cursor of a link that can be dropped. */
    public static final DnDCursor DefaultLinkDrop = createCursor("LinkDrop", LINK);
    /** Cursor of a copy that cannot be dropped here. */
    public static final DnDCursor DefaultCopyNoDrop = createCursor("CopyNoDrop", NO_DROP);

    /** Image shown when one object is dragged. */
    public static final Image DefaultSingleSelectionImage = createSelectionImage(1);
    /**
     * Puts the pointer at the centre of the 16x20 single-sheet image.
     */
    public static final Point DefaultSingleSelectionOffset = new Point(8, 10);
    /** Image shown when several objects are dragged. */
    public static final Image DefaultMultiSelectionImage = createSelectionImage(3);
    /**
     * Centre of the 24x28 stack drawn for three sheets.
     */
    public static final Point DefaultMultiSelectionOffset = new Point(12, 14);

    public DragSource()
    {
    }

    /**
     * Makes the component a drag source: a press and drag of at least
     * 15 pixels on it is reported to the listener.
     *
     * @param c the component
     * @param actions the actions this source allows (DnDConstants)
     * @param dgl the listener that starts the drag
     */
    public void createDefaultDragGestureRecognizer(Component c, int actions, DragGestureListener dgl)
    {
        // Only creates the recognizer; this class keeps no reference to it.
        new DefaultDragGestureRecognizer(this, c, actions, dgl);
    }

    /**
     * Starts a drag.
     *
     * @param trigger the gesture that starts the drag
     * @param dragCursor the cursor shown first
     * @param dragImage the image dragged, or null for the default image
     * @param imageOffset the location of the pointer in the image
     * @param transferables the dragged data
     * @param dsl the listener of the source, may be null
     */
    public void startDrag(DragGestureEvent trigger, DnDCursor dragCursor, Image dragImage,
                          Point imageOffset, Transferable[] transferables, DragSourceListener dsl)
    {
        // Uses no state of this instance; the shared DnDManager runs the whole drag.
        DnDManager.getInstance().startDrag(trigger, dragCursor, dragImage, imageOffset, transferables, dsl);
    }

    /**
     * A 16x16 cursor drawn beside the pointer, at its lower right.
     */
    private static DnDCursor createCursor(String name, int kind)
    {
        // ARGB with no background fill, so every pixel that isn't drawn stays transparent.
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setStroke(new BasicStroke(2));
        // No-drop is a red circle crossed by a diagonal, drawn with a 2-pixel stroke; every other
        // kind gets a white square with a black frame and a symbol inside.
        if (kind == NO_DROP)
        {
            g.setColor(Color.red);
            g.drawOval(2, 2, 11, 11);
            g.drawLine(4, 12, 12, 4);
        }
        else
        {
            g.setColor(Color.white);
            g.fillRect(1, 1, 14, 14);
            g.setColor(Color.black);
            g.drawRect(1, 1, 13, 13);
            // Copy is a plus sign crossing at (8, 8), move is an arrow from the lower left to a
            // head at (11, 4), and any other kind (link) is two overlapping ovals.
            if (kind == COPY)
            {
                g.drawLine(4, 8, 11, 8);
                g.drawLine(8, 4, 8, 11);
            }
            else if (kind == MOVE)
            {
                g.drawLine(4, 11, 11, 4);
                g.drawLine(7, 4, 11, 4);
                g.drawLine(11, 4, 11, 8);
            }
            else
            {
                g.drawOval(3, 6, 5, 4);
                g.drawOval(7, 6, 5, 4);
            }
        }
        g.dispose();
        return new DnDCursor(name, img, false, new Point(0, 0), DnDCursor.RIGHT, DnDCursor.LOWER);
    }

    /**
     * A sheet of paper, or a stack of them.
     */
    private static Image createSelectionImage(int sheets)
    {
        // Each extra sheet adds 4 pixels both ways: one sheet gives 16x20 and three give 24x28,
        // which matches the default offsets above.
        int w = 16 + 4 * (sheets - 1);
        int h = 20 + 4 * (sheets - 1);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Sheets are drawn back to front, from offset 4*(sheets-1) down to 0, so the top-left
        // sheet is painted last and covers the others. Each 15x19 rectangle with its outline fills
        // 16x20 pixels from its offset.
        for (int i = sheets - 1; i >= 0; i--)
        {
            g.setColor(Color.white);
            g.fillRect(4 * i, 4 * i, 15, 19);
            g.setColor(Color.darkGray);
            g.drawRect(4 * i, 4 * i, 15, 19);
        }
        g.dispose();
        return img;
    }
}
