/*
 * Draws a thin three-dimensional rule, either vertical or horizontal, as a Panel that is epaisseur
 * pixels thick. doLayout sizes the rule from its parent: it spans the parent's inner area, inside
 * the insets, along its own axis. The rule keeps its current x (vertical) or y (horizontal)
 * coordinate, shifted by 2. paint fills a dark band made by darkening the background three times.
 * It then draws light lines on the far edge so the band looks recessed. Orientation and thickness
 * are protected, so subclasses can change how the rule looks and how it is laid out.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/********************************************************************************
 *  Panel  Separator
 *******************************************************************************/
// ----------------------------------------------------------
public class Separator extends Panel {
    // ------------------------------------------------------
    /**
     * Vertical orientation
     */
    static public final int VERTICAL = 0;
    /**
     * Horizontal orientation
     */
    static public final int HORIZONTAL = 1;
    // --------------------
    // Variables pour gerer l'orientation
    protected int orientation;
    /**
     * Thickness in pixels. doLayout uses it as the width or height of the bounds, and paint uses
     * it as the size of the band.
     */
    protected int epaisseur = 4;
    /**
     * Starts as the portal line colour, but the vertical branch of paint replaces it with the
     * current background every time it draws.
     */
    private Color color = PortalColors.getLine();

    // --------------------------------------------------------------------------
    // Constructeur
    protected Separator() {
    }

    // --------------------------------------------------------------------------
    /** Public Constructor */
    public Separator(int orient) {
        // The no-argument constructor sets nothing, so the orientation stays at its default of 0
        // (VERTICAL) until this line replaces it.
        this();
        // Any value other than VERTICAL or HORIZONTAL is laid out as horizontal by doLayout, while
        // paint draws nothing for it.
        orientation = orient;
    }

    // --------------------------------------------------------------------------
    public void setHorizontal() {
        // Neither setter lays out or repaints, so the caller must trigger both after changing the
        // orientation.
        orientation = HORIZONTAL;
    }

    // --------------------------------------------------------------------------
    public void setVertical() {
        orientation = VERTICAL;
    }

    // --------------------------------------------------------------------------
    /** Stretches the separator across the parent, inside its insets */
    @Override
    public void doLayout() {
        super.doLayout();

        // The bounds come entirely from the parent's insets and size, so the separator must
        // already be inside a container.
        Insets insets = getParent().getInsets();

        // Keeps 1 pixel of clearance on each end. For example, a parent 200 pixels tall with
        // insets top 10 and bottom 5 gives y = 11 and height 200 - 10 - 5 - 2 = 183.
        if (orientation == VERTICAL)
            setBounds(getLocation().x + 2,
                    insets.top + 1,
                    epaisseur,
                    getParent().getSize().height - insets.top - insets.bottom
                            - 2);
        else
            setBounds(insets.left + 1,
                    getLocation().y + 2,
                    getParent().getSize().width - insets.left - insets.right
                            - 2,
                    epaisseur);

        // Repaints so the band is drawn at the new bounds.
        repaint();
    }

    // --------------------------------------------------------------------------
    /** Redrawing method */
    @Override
    public void paint(Graphics g) {
        // Orientation values other than the two constants fall through both branches, and nothing
        // is drawn.
        if (orientation == VERTICAL) {
            int h = getSize().height;

            color = getBackground();
            // partie grisee
            g.setColor(color.darker().darker().darker());
            g.fillRect(0, 0, epaisseur, h);

            // lignes blanches en bord (d 'un mode 3D)

            g.setColor(color.brighter().brighter().brighter());

            // Light vertical line on the right edge, then a light horizontal line on the bottom
            // edge, giving the band its recessed edge.
            g.drawLine(epaisseur - 1, 0, epaisseur - 1, h - 1);
            g.drawLine(0, h - 1, epaisseur - 1, h - 1);
        } else if (orientation == HORIZONTAL) {
            int w = getSize().width;

            g.setColor(getBackground().darker().darker().darker());
            g.fillRect(0, 0, w, epaisseur);

            g.setColor(getBackground().brighter().brighter().brighter());

            // Same light edges as the vertical case: along the bottom of the band and down its
            // right end.
            g.drawLine(0, epaisseur - 1, w - 1, epaisseur - 1);
            g.drawLine(w - 1, 0, w - 1, epaisseur - 1);
        }
    }

}
