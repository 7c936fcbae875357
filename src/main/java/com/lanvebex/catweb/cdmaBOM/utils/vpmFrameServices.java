/*
 * Computes where each kind of VPM1 frame opens, clamping every location to the screen, and keeps a
 * numbered table of open query frames. The screen size is either set by initGraphic or taken
 * lazily from the toolkit. Numbers come from getNextFrameNumberFree, which also drives the cascade
 * offset of query frames. A frame holds its number only once setFrameInListAtIndex records it, and
 * removeFrameFromList frees the number for reuse.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Places the VPM1 frames on the screen and numbers the query frames. Titles are built as
 * DieseFrame + frame number + PointFrame + sub-number + SepFrame + name, e.g. "#2.1 - PART".
 */
public class vpmFrameServices
{
    public static final String DieseFrame = "#";
    public static final String PointFrame = ".";
    public static final String SepFrame   = " - ";

    /** numbered frames: index i holds frame number i, null for a free number (0 is unused) */
    private static Vector frameList = new Vector();

    /**
     * Null until initGraphic or the first location request sets it; later screen changes are not
     * picked up.
     */
    private static Dimension screen = null;

    /**
     * Records the screen size that the locations are computed against.
     */
    public static synchronized void initGraphic(Dimension screenSize)
    {
        screen = screenSize;
    }

    private static Dimension getScreen()
    {
        if (screen == null)
        {
            try
            {
                screen = Toolkit.getDefaultToolkit().getScreenSize();
            }
            catch (Throwable t)
            {
                // When the toolkit gives no screen, as in a headless runtime, locations are
                // computed against 1024x768.
                screen = new Dimension(1024, 768);
            }
        }
        return screen;
    }

    /**
     * Keeps a width x height frame whose top-left corner is (x,y) inside the screen.
     */
    private static Point fit(int x, int y, int width, int height)
    {
        Dimension s = getScreen();
        // The far edges are pulled in first and the near edges clamped last, so a frame larger
        // than the screen ends at 0: width 1200 on a 1024 screen gives x = -176, then 0.
        if (x + width > s.width) x = s.width - width;
        if (y + height > s.height) y = s.height - height;
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        return new Point(x, y);
    }

    /** query frames go to the top-left corner, shifted by their number so they do not hide each other */
    public static synchronized Point getQueryFrameLocation(int width, int height)
    {
        // The number is only looked at, not reserved: with numbers 1 and 2 taken the next free one
        // is 3, and the frame opens at (40,40), clamped by fit.
        int shift = 20 * (getNextFrameNumberFree() - 1);
        return fit(shift, shift, width, height);
    }

    /** tree frames go to the top-right corner */
    public static Point getTreeFrameLocation(int width, int height)
    {
        return fit(getScreen().width - width, 0, width, height);
    }

    /** command dialogs are centred on the screen */
    public static Point getCommandFrameLocation(int width, int height)
    {
        Dimension s = getScreen();
        return fit((s.width - width) / 2, (s.height - height) / 2, width, height);
    }

    /** browser frames go to the bottom-right corner */
    public static Point getBrowserFrameLocation(int width, int height)
    {
        Dimension s = getScreen();
        return fit(s.width - width, s.height - height, width, height);
    }

    /** impact graph frames go to the bottom-left corner */
    public static Point getImpactFrameLocation(int width, int height)
    {
        return fit(0, getScreen().height - height, width, height);
    }

    /**
     * The lowest number, starting at 1, that no registered frame holds.
     */
    public static synchronized int getNextFrameNumberFree()
    {
        // Slot 0 is skipped and the first hole is reused, e.g. slots [-, A, null, B] give 2. With
        // no hole the size is the next number, so an empty table gives max(1, 0) = 1.
        for (int i = 1; i < frameList.size(); i++)
        {
            if (frameList.elementAt(i) == null) return i;
        }
        return Math.max(1, frameList.size());
    }

    public static synchronized void setFrameInListAtIndex(Frame frame, int index)
    {
        // Numbers below 1 are ignored. A higher index grows the table with null slots, which
        // become free numbers, and an occupied slot is overwritten.
        if (index < 1) return;
        if (frameList.size() <= index) frameList.setSize(index + 1);
        frameList.setElementAt(frame, index);
    }

    /** frees the number held by frame */
    public static synchronized void removeFrameFromList(Frame frame)
    {
        for (int i = 1; i < frameList.size(); i++)
        {
            // Every slot holding this same frame object is freed, not just the first.
            if (frameList.elementAt(i) == frame) frameList.setElementAt(null, i);
        }
    }

    /** the registered frames in number order, without the free numbers */
    public static synchronized Vector getPackedFrameList()
    {
        Vector packed = new Vector();
        for (int i = 1; i < frameList.size(); i++)
        {
            if (frameList.elementAt(i) != null) packed.addElement(frameList.elementAt(i));
        }
        return packed;
    }

    public static synchronized void resetFrameList()
    {
        // Slot 0 goes too, so numbering restarts at 1.
        frameList.removeAllElements();
    }
}
