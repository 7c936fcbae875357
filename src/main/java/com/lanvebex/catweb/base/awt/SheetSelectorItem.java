/*
 * Draws one tab of a SheetSelector as a trapezoid whose wide base lies along the content edge. The
 * tab shows either an image or its name as text. The preferred size is worked out again on every
 * call from the image size or the bold text metrics, plus margins and room for the slanted sides.
 * The orientation picks which edge is the narrow top. A selected tab uses the selected colours,
 * the bold font, and an outline left open along its base. None of the setters repaint, so the
 * owner must repaint after changing state.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/********************************************************************************
 *   class SheetSelectorItem
 *  ***************************************************************************
 *  Description: Classe des components de la classe sheetSelector
 *******************************************************************************/
// ----------------------------------------------------------
public class SheetSelectorItem extends Component {
    // ------------------------------------------------------
    // ----------------------------------------------------------------------
    /**
     * marge entre le contenu (image/string) et les bords
     */
    private int margin = 2;
    /**
     * Set by the owning selector when the tab is chosen or deselected.
     */
    private boolean isSelected = false;
    // ---------------------------------------------------------------------
    private int orientation = SheetSelector.BOTTOM;
    // ---------------------------------------------------------------------
    private String name = null;
    /**
     * When an image is set, it is drawn instead of the name. The name is still returned by
     * getName.
     */
    private Image image = null;
    // ---------------------------------------------------------------------
    private Color normalBackground = null;
    /**
     * All four colours stay null until the owner sets them.
     */
    private Color selectedBackground = null;
    private Color normalForeground = null;
    private Color selectedForeground = null;

    // --------------------------------------------------------------------------
    // CONSTRUCTOR
    /** Public constructor */
    public SheetSelectorItem(String name) {
        this.name = name;
    }

    // --------------------------------------------------------------------------
    /** Public constructor */
    public SheetSelectorItem(String n, Image i) {
        name = n;
        image = i;
    }

    // --------------------------------------------------------------------------
    /** Redefinition of the getPreferredSize() method */
    @Override
    public Dimension getPreferredSize() {
        // Preferred and minimum size are the same value, worked out again on each call.
        return computeSize();
    }

    // --------------------------------------------------------------------------
    /** Redefinition of the getMinimumSize() method */
    @Override
    public Dimension getMinimumSize() {
        return computeSize();
    }

    // --------------------------------------------------------------------------
    private Dimension computeSize() {
        Dimension d = new Dimension(0, 0);

        if (image != null) {
            // The component acts as the image observer. Image.getWidth and getHeight return -1
            // while the size is not yet known.
            d.width = image.getWidth(this);
            d.height = image.getHeight(this);
        } else {
            // The text is always measured in the bold selected font, so a tab keeps the same size
            // when it is selected or deselected.
            FontMetrics f = getFontMetrics(getSelectedFont());

            d.width = f.stringWidth(name);
            d.height = f.getMaxAscent() + f.getMaxDescent();
        }

        if ((orientation != SheetSelector.BOTTOM)
                && (orientation != SheetSelector.TOP)) {
            // For LEFT and RIGHT, the content width is added to the height to make room for the
            // slants. For example, a 16x16 image with a margin of 2 gives a 22x40 tab.
            return new Dimension(d.width + (2 * margin) + 2, d.width + d.height
                    + (3 * margin) + 2);
        } else {
            // For a horizontal tab, the content height is added to the width for the two slants.
            // For example, text 40 wide and 14 high with a margin of 2 gives a width of 40 + 14 +
            // 6 + 2 = 62 and a height of 14 + 4 + 2 = 20.
            return new Dimension(d.width + d.height + (3 * margin) + 2, d.height
                    + (2 * margin) + 2);
        }
    }

    // --------------------------------------------------------------------------
    /** paint() method */
    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();

        // Half the height (or half the width for vertical tabs) sets how far the narrow edge is
        // inset. A tab 20 pixels high has slants 10 pixels wide.
        int w = d.width / 2;
        int h = d.height / 2;
        int[] x = new int[4];
        int[] y = new int[4];

        // The points run from one end of the base, along the narrow edge, to the other end of the
        // base. This order leaves the last segment, the base, open when drawPolyline is used.
        if (orientation == SheetSelector.TOP) {
            x[0] = 0;
            y[0] = d.height - 1;
            x[1] = h;
            y[1] = 0;
            x[2] = d.width - h - 1;
            y[2] = 0;
            x[3] = d.width - 1;
            y[3] = d.height - 1;
        } else if (orientation == SheetSelector.BOTTOM) {
            x[0] = 0;
            y[0] = 0;
            x[1] = h;
            y[1] = d.height - 1;
            x[2] = d.width - h - 1;
            y[2] = d.height - 1;
            x[3] = d.width - 1;
            y[3] = 0;
        } else if (orientation == SheetSelector.LEFT) {
            x[0] = d.width - 1;
            y[0] = 0;
            x[1] = 0;
            y[1] = w;
            x[2] = 0;
            y[2] = d.height - w - 1;
            x[3] = d.width - 1;
            y[3] = d.height - 1;
        } else if (orientation == SheetSelector.RIGHT) {
            x[0] = 0;
            y[0] = 0;
            x[1] = d.width - 1;
            y[1] = w;
            x[2] = d.width - 1;
            y[2] = d.height - w - 1;
            x[3] = 0;
            y[3] = d.height - 1;
        }

        if (isSelected == true)
            g.setColor(selectedBackground);
        else
            g.setColor(normalBackground);

        g.fillPolygon(x, y, 4);

        // Draw a line to make the SheetSelectorItem looks nicer
        if (orientation == SheetSelector.LEFT) {
            // Redraws the base edge in the fill colour for LEFT and TOP, stopping one pixel short
            // of the far corner.
            g.drawLine(d.width - 1, 0, d.width - 1, d.height - 2);
        }

        if (orientation == SheetSelector.TOP) {
            g.drawLine(0, d.height - 1, d.width - 2, d.height - 1);
        }

        g.setColor(Color.black);

        // A selected tab gets an outline open along its base, so it blends into the content area.
        // An unselected tab gets a closed outline.
        if (isSelected == true)
            g.drawPolyline(x, y, 4);
        else
            g.drawPolygon(x, y, 4);

        if (isSelected == true)
            g.setColor(selectedForeground);
        else
            g.setColor(normalForeground);

        if (image != null) {
            int xi;
            int yi;

            // The image is placed past the slant on its slanted axis and one margin in from the
            // straight edge.
            if ((orientation != SheetSelector.BOTTOM)
                    && (orientation != SheetSelector.TOP)) {
                xi = 1 + margin;
                yi = 1 + w + margin;
            } else {
                xi = 1 + h + margin;
                yi = 1 + margin;
            }

            g.drawImage(image, xi, yi, this);
        } else {
            Font f;

            // A selected tab draws its name in bold, the same font used to size it.
            if (isSelected == true)
                f = getSelectedFont();
            else
                f = getFont();

            g.setFont(f);
            int desc = getFontMetrics(f).getMaxDescent();
            int widt = getFontMetrics(f).stringWidth(name);
            int xs;
            int ys;

            if ((orientation != SheetSelector.BOTTOM)
                    && (orientation != SheetSelector.TOP)) {
                // The text is centred across the tab. For vertical tabs it is not rotated, and its
                // baseline is raised by half the width.
                xs = (d.width - widt) / 2;
                ys = (d.height - 1) - desc - w;
            } else {
                // For horizontal tabs, the baseline sits one margin and the font's maximum descent
                // above the bottom edge.
                xs = ((d.width - widt) / 2) - 1;
                ys = (d.height - 2) - margin - desc;
            }

            g.drawString(name, xs, ys);
        }
    }

    // --------------------------------------------------------------------------
    /** sets the orientation of the button */
    public void setOrientation(int o) {
        orientation = o;
    }

    // --------------------------------------------------------------------------
    /** SetSelected State method */
    public void setSelected(boolean s) {
        isSelected = s;
    }

    // --------------------------------------------------------------------------
    /** Value of the margin */
    public int getMargin() {
        return margin;
    }

    // --------------------------------------------------------------------------
    /** Value of the selected font */
    public Font getSelectedFont() {
        Font f = getFont();

        // Keeps the family and size of the current font and adds bold to its style. A new Font is
        // created on every call.
        return (new Font(f.getName(), f.getStyle() | Font.BOLD,
                f.getSize()));
    }

    // --------------------------------------------------------------------------
    /** return the name of the button */
    public String getName() {
        // Returns the tab's label. SheetSelector uses it as the action command.
        return name;
    }

    // --------------------------------------------------------------------------
    /** setting methods */
    public void setNormalBackground(Color c) {
        normalBackground = c;
    }

    // --------------------------------------------------------------------------
    /** setting methods */
    public void setNormalForeground(Color c) {
        normalForeground = c;
    }

    // --------------------------------------------------------------------------
    /** setting methods */
    public void setSelectedBackground(Color c) {
        selectedBackground = c;
    }

    // --------------------------------------------------------------------------
    /** setting methods */
    public void setSelectedForeground(Color c) {
        selectedForeground = c;
    }

}
