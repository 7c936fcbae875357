/*
 * Turns the Separator into a hover-aware bar that listens to its own mouse events. It records
 * whether the button is held and whether the pointer is inside the bar. On entry it saves the
 * current cursor, shows a resize cursor that matches the orientation, and repaints. paint always
 * clears the bar to the background colour and, only while the pointer is inside, fills a band in
 * the portal line colour. On exit the saved cursor comes back, unless the button is still down.
 * doLayout is replaced so that the bar lays out its own children instead of stretching itself
 * across the parent.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/********************************************************************************
 *  Panel  Separator
 *******************************************************************************/
// --------------------------------------------------------------
public class SeparatorPanel extends Separator implements MouseListener {
    // ----------------------------------------------------------
    // --------------------
    // Etat de la souris sur le separateur

    protected boolean mousePressed = false;
    /**
     * Set by mouseEntered and cleared by mouseExited. paint reads it to decide whether to draw the
     * highlight.
     */
    protected boolean mouseIn = false;
    /**
     * The cursor in effect when the pointer entered, so mouseExited can restore it.
     */
    private Cursor oldCursor;

    // --------------------------------------------------------------------------
    // Constructeur
    public SeparatorPanel() {
        super();

        // Sets the thickness here as well, so the band stays 4 pixels wide even if the inherited
        // default changes.
        epaisseur = 4;
        // The panel registers itself as its own listener, so hover and press tracking work without
        // any outside wiring.
        addMouseListener(this);
    }

    // --------------------------------------------------------------------------
    /** Public Constructor */
    public SeparatorPanel(int orient) {
        // this() registers the mouse listener before the orientation is set.
        this();
        orientation = orient;
    }

    // --------------------------------------------------------------------------
    public int getSeparatorWidth() {
        // Returns the band thickness, which is also the size of the highlight paint draws.
        return epaisseur;
    }

    // --------------------------------------------------------------------------
    /** Redrawing method */
    @Override
    public void paint(Graphics g) {
        Rectangle r = getBounds();

        // Clearing the whole area first is what removes the highlight after the pointer leaves.
        g.setColor(getBackground());
        g.fillRect(0, 0, r.width, r.height);

        if (mouseIn) {
            g.setColor(PortalColors.getLine());

            // Any value other than HORIZONTAL gets a vertical band here.
            if (orientation == HORIZONTAL)
                g.fillRect(0, 0, r.width, epaisseur);
            else
                g.fillRect(0, 0, epaisseur, r.height);
        }
    }

    // --------------------------------------------------------------------------
    /** We do the doLayout so that it stay in right position */
    @Override
    public void doLayout() {
        // Does not call Separator.doLayout, so the bar is never stretched to the parent's insets.
        // It only lays out its own children, and only when it has a layout manager.
        if (getLayout() != null)
            getLayout().layoutContainer(this);

        repaint();
    }

    // --------------------------------------------------------------------------
    /** Ignore */
    public void mouseClicked(MouseEvent e) {
        // nothing to do
    }

    // --------------------------------------------------------------------------
    /** Remembers that the mouse button is down */
    public void mousePressed(MouseEvent e) {
        mousePressed = true;
    }

    // --------------------------------------------------------------------------
    /** Remembers that the mouse button is up */
    public void mouseReleased(MouseEvent e) {
        mousePressed = false;
    }

    // --------------------------------------------------------------------------
    /** Manage the cursor */
    public void mouseEntered(MouseEvent e) {
        // The saved cursor is replaced on every entry.
        oldCursor = getCursor();

        // A horizontal bar shows the north-resize cursor, and a vertical bar shows the east-resize
        // cursor.
        if (orientation == HORIZONTAL) {
            setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }

        mouseIn = true;
        repaint();
    }

    // --------------------------------------------------------------------------
    /** Manage the cursor */
    public void mouseExited(MouseEvent e) {
        // While the button is held, the resize cursor stays even after the pointer leaves the thin
        // bar.
        if (!mousePressed) {
            if (oldCursor != null)
                setCursor(oldCursor);
            else
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // The highlight is cleared whether or not the button is still down.
        mouseIn = false;
        repaint();
    }

}
