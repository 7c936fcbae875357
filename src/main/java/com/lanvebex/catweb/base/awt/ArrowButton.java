/*
 * Draws a triangle outline pointing south, north, east or west, preferred and minimum size 16 by
 * 16. The button is its own mouse listener: a press switches it to the pressed color, and a
 * release inside its bounds sends an ActionEvent named after the component to each registered
 * ActionListener in registration order. addMouseListener reorders registrations so listeners from
 * two class-name prefixes run before the button's own handler.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class ArrowButton extends Container implements MouseListener
{
    public static final int SOUTH = 0;
    public static final int NORTH = 1;
    public static final int EAST  = 2;
    public static final int WEST  = 3;

    protected int direction;
    protected boolean isPressed;

    private boolean drawBorder;

    public ArrowButton()
    {
        this(SOUTH);
    }

    public ArrowButton(int direction)
    {
        super();
        this.direction = direction;
        this.drawBorder = false;
        setBackground(PortalColors.getColor("Button.Background"));
        // Goes through the overridden addMouseListener below; the listener vector is already
        // initialized because field initializers run before this body.
        this.addMouseListener(this);
    }

    public int getDirection()
    {
        return direction;
    }

    /**
     * SOUTH, NORTH, EAST, WEST
     */
    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setDrawBorder(boolean draw)
    {
        this.drawBorder = draw;
    }

    public void paint(Graphics g)
    {
        Insets insets = getInsets();
        // Drawing space excludes the insets, but the fill below covers the whole component.
        int w = getSize().width - (insets.left + insets.right);
        int h = getSize().height - (insets.top + insets.bottom);

        if ((h <= 0) || (w <= 0)) return;

        // set background
        g.setColor(getBackground());
        g.fillRect(0, 0, getSize().width, getSize().height);

        // draw border
        if (drawBorder)
        {
            // The border uses the text color, or the disabled text color when the button is
            // disabled.
            if (!isEnabled()) g.setColor(PortalColors.getColor("Button.Text.Disabled"));
            else g.setColor(PortalColors.getColor("Button.Text"));
            g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
        }

        // set foreground
        if (!isEnabled()) g.setColor(PortalColors.getColor("Button.Text.Disabled"));
        else if (isPressed) g.setColor(PortalColors.getColor("Button.FocusBorderColor"));
        else g.setColor(PortalColors.getColor("Button.Text"));

        // The arrow spans the middle half of the inner area. Example: at 16 by 16 with no insets,
        // x = y = 4 and SOUTH draws (4,4)-(12,4), (4,4)-(8,12) and (12,4)-(8,12).
        int x = w / 4; int y = h / 4;
        // A direction value other than the four constants matches no case, so only background and
        // border are painted.
        switch (direction)
        {
            case SOUTH :
                g.drawLine(x,     y,     3*x, y);
                g.drawLine(x,     y,     2*x, 3*y);
                g.drawLine(3*x,   y,     2*x, 3*y);
                break;
            case NORTH :
                g.drawLine(x,     3*y,   3*x, 3*y);
                g.drawLine(x,     3*y,   2*x, y);
                g.drawLine(3*x,   3*y,   2*x, y);
                break;
            case EAST  :
                g.drawLine(x,     y,     x,   3*y);
                g.drawLine(x,     y,     3*x, 2*y);
                g.drawLine(x,     3*y,   3*x, 2*y);
                break;
            case WEST  :
                g.drawLine(3*x,   y,     3*x, 3*y);
                g.drawLine(3*x,   y,     x,   2*y);
                g.drawLine(3*x,   3*y,   x,   2*y);
                break;
        }
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(16, 16);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(16, 16);
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Keeps keyboard focus traversal from stopping on the button.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }

    // mouse listener
    public void mouseClicked(MouseEvent e)
    {
        // nop
    }

    public void mousePressed(MouseEvent e)
    {
        isPressed = true;
        repaint();
    }

    public void mouseReleased(MouseEvent e)
    {
        isPressed = false;
        repaint();

        // Event coordinates are component-relative like contains, so dragging off the button
        // before release cancels the action.
        if (contains(e.getX(), e.getY()))
        {
            ActionEvent action = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getName());
            for (int i = 0; i < listeners.size(); i++)
                ((ActionListener)listeners.elementAt(i)).actionPerformed(action);
        }
    }

    public void mouseEntered(MouseEvent e)
    {
        // nop
    }

    public void mouseExited(MouseEvent e)
    {
        // nop
    }

    private java.util.Vector listeners = new java.util.Vector(0);

    public void addActionListener(ActionListener l)
    {
        // Duplicates are not checked, so a listener added twice is notified twice and needs two
        // removals.
        listeners.addElement(l);
    }

    public void removeActionListener(ActionListener l)
    {
        listeners.removeElement(l);
    }

    /**
     * Listeners from the "mercury." and "wizard.cs." packages are
     * registered ahead of this button's own listener.
     */
    public void addMouseListener(MouseListener l)
    {
        // l must be non-null. For the two prefixes, the button's own listener is removed and added
        // again after l, so each such call moves it to the end of the dispatch order.
        String className = l.getClass().getName();
        if (className.startsWith("mercury.") || className.startsWith("wizard.cs."))
        {
            super.removeMouseListener(this);
            super.addMouseListener(l);
            super.addMouseListener(this);
        }
        else
        {
            super.addMouseListener(l);
        }
    }
}
