/*
 * A menu item that draws a radio circle in the left control column. When released over, it selects
 * itself and passes itself to its AWTButtonGroup. Painting and sizing follow AWTMenuItem's layout,
 * but the circle is centred vertically and the row is made at least as tall as the 13 pixel
 * control. The group is supplied from outside through setGroup; without one, only this item's
 * state changes.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class AWTRadioButtonMenuItem extends AWTMenuItem implements GroupableButton {
	/**
	 * The group stays null until setGroup is called; it is package-visible.
	 */
	AWTButtonGroup group = null;
	public AWTRadioButtonMenuItem() {
		this(null, null, false);
	}
	public AWTRadioButtonMenuItem(Image icon) {
		this(null, icon, false);
	}
	public AWTRadioButtonMenuItem(String label) {
		this(label, null, false);
	}
	public AWTRadioButtonMenuItem(String label, Image icon) {
		this(label, icon, false);
	}
	public AWTRadioButtonMenuItem(String label, boolean selected) {
		// This runs the three-argument constructor with false, then applies the requested state.
		this(label);
		setSelected(selected);
	}
	public AWTRadioButtonMenuItem(Image icon, boolean selected) {
		this(null, icon, selected);
	}
	public AWTRadioButtonMenuItem(String label, Image icon, boolean selected) {
		super(label, icon);
		setSelected(selected);
	}
	public void paint(Graphics g) {
        if (isRolledOver) {
            g.setColor(rolloverColor);
        } else {
            g.setColor(unrolloverColor);
        }
        if (isRolledOver)
            g.fillRect(0,0,getSize().width, getSize().height);
        int iconx = bsize;
        int icony = bsize;
        // The circle is centred only when the row is taller than the control. For a height of 22,
        // icony is (22-13)/2 = 4; otherwise it stays at the border.
        if (getSize().height>getControlSize())
            icony = (getSize().height-getControlSize())/2;
        paintRadioIcon(g, iconx, icony);
        int tx;
        tx = iconx+getControlSize()+hspace2;

        int ty;
        if (image!=null) {
            // icon y
            if (getSize().height>image.getHeight(this)) {
                ty = (getSize().height-image.getHeight(this))/2;
            } else {
                ty = icony;
            }
            if (isRolledOver) {
                if (rolloverImage==null) {rolloverImage = constructRollOverIcon(image);}
                else {ty = (getSize().height-rolloverImage.getHeight(this))/2;}
                g.drawImage(rolloverImage, tx, ty, this);
            } else {
                g.drawImage(image, tx, ty, this);
            }
            tx += hspace+image.getWidth(null);
        }
        FontMetrics fm = g.getFontMetrics(getFont());
        // Short rows put the text bottom at the row's bottom edge rather than centring it.
        if (getSize().height>fm.getHeight()) {
            ty=(getSize().height-fm.getHeight())/2+fm.getHeight();
        } else {
            ty = getSize().height;
        }
        if (isRolledOver) {
            g.setColor(unrolloverColor);
        } else {
            g.setColor(rolloverColor);
        }
        g.drawString(text, tx, ty-3);
	}
	public void paintRadioIcon(Graphics gc, int x, int y) {
        int dim = getControlSize();
        gc.setColor(Color.black);
        // The outline spans 12x12 pixels, so it fits inside the 13 pixel box.
        gc.drawOval(x, y, dim-1, dim-1);
        if (isSelected()) {
            drawCheck(gc, x, y);
        }
	}
	protected void drawCheck(Graphics g, int x, int y) {
        int dim = getControlSize();
        // The inner dot is inset 2 pixels, which makes it 8x8 for the 13 pixel control.
        g.fillOval(x+2, y+2, dim-5, dim-5);
	}
	public Dimension getPreferredSize() {
        int w = 10, h = 10;
        Graphics gc = getGraphics();
        if (gc!=null) {
            FontMetrics fm = gc.getFontMetrics(getFont());
            w = fm.stringWidth(text);
            h = fm.getHeight();
        }

        if (image!=null) {
            int iw = image.getWidth(this);
            int ih = image.getHeight(this);
            if (rolloverImage!=null) {
                iw = Math.max(rolloverImage.getWidth(this), iw);
                ih = Math.max(rolloverImage.getHeight(this), ih);
            }
            w += iw+hspace;
            h = Math.max(ih, h);
        }
        // Example: text 40 wide with font height 16 and no icon gives w = 40 + 2 + 13 + 6 = 61 and
        // h = max(13, 16) + 6 = 22.
        w += hspace2+getControlSize();
        h = Math.max(getControlSize(), h);
        // +insets
        w += 2*bsize;
        h += 2*bsize;
        return new Dimension(w, h);
	}
	public void doMouseReleased(MouseEvent e) {
        if (isPressed && isRolledOver) {
            // Releasing never toggles off: an item that is already selected stays selected, and
            // setSelected then returns without repainting.
            setSelected(true);
            // The item's own state is set before the group hears of it, so the group sees it as
            // selected.
            if (group!=null)
                group.setSelected(this, true);
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text));
            isPressed = false;
            repaint();
        }
	}
	public void setGroup(AWTButtonGroup group) {
        this.group = group;
	}
}
