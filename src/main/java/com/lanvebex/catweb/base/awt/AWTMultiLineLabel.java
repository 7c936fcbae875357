/*
 * Draws multi-line text on a Canvas. setText splits the text into lines once, and both the size
 * computation and paint work from that array, with a two-pixel margin on every side.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An AWT label showing several lines: the text is cut at each new line.
 */
public class AWTMultiLineLabel extends Canvas {

    private static final int MARGIN = 2;
    private String text;
    private String[] lines = new String[0];

    public AWTMultiLineLabel() {
        this("");
    }

    public AWTMultiLineLabel(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = (text == null) ? "" : text;
        Vector v = new Vector();
        // StringTokenizer skips empty tokens, so blank lines vanish: "a\n\nb" gives two lines.
        StringTokenizer st = new StringTokenizer(this.text, "\n");
        while (st.hasMoreTokens())
            v.addElement(st.nextToken());
        lines = new String[v.size()];
        v.copyInto(lines);
        // Invalidating the label and revalidating its parent lets the layout pick up the new
        // preferred size.
        invalidate();
        if (getParent() != null)
            getParent().validate();
        repaint();
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = (getFont() != null) ? getFontMetrics(getFont()) : null;
        // Without a font there are no metrics to measure, so a fixed 100 by 20 size is used.
        if (fm == null)
            return new Dimension(100, 20);
        int w = 0;
        for (int i = 0; i < lines.length; i++)
            w = Math.max(w, fm.stringWidth(lines[i]));
        // The height is at least one line: three lines of height 15 give 3*15+4 = 49.
        return new Dimension(w + 2 * MARGIN, Math.max(lines.length, 1) * fm.getHeight() + 2 * MARGIN);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        // drawString takes a baseline, so the first line starts one ascent below the top margin.
        int y = MARGIN + fm.getAscent();
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], MARGIN, y);
            y += fm.getHeight();
        }
    }
}
