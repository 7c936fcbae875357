/*
 * Extends the relief panel with an optional one-pixel line drawn over the relief, and with hiding
 * that sets the relief width to zero while remembering it. The line adds one pixel to each inset
 * only while it is shown, matching what paint draws.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Panel drawn with a border: either a relief (see the RELIEF_ and WIN95_ constants; the drawing
 * is the one of com.lanvebex.catweb.base.awt.BorderPanel), or a one-pixel line of a given color.
 * The border can be hidden and shown again.
 */
public class BorderPanel extends com.lanvebex.catweb.base.awt.BorderPanel
{
	private Color   lineColor  = null;   // color of the line border, null for none
	private boolean drawBorder = true;
	private int     hiddenWidth = 0;     // relief border width while the border is hidden

	public BorderPanel()
	{
		super();
	}

	public BorderPanel(int relief)
	{
		super(relief);
	}

	/**
	 * A panel of the given background color with a line border of the given color.
	 */
	public BorderPanel(Color background, Color border)
	{
		super(RELIEF_FLAT);
		setBackground(background);
		lineColor = border;
	}

	/**
	 * Shows (true) or hides (false) the border; a hidden border takes no room.
	 */
	public void setDrawBorder(boolean draw)
	{
		// Repeated calls with the same value are ignored, so a second hide cannot overwrite
		// hiddenWidth with 0.
		if (draw == drawBorder) return;
		drawBorder = draw;
		if (draw) {
			setBorderWidth(hiddenWidth);
		} else {
			hiddenWidth = getBorderWidth();
			setBorderWidth(0);
		}
		// invalidate makes the next layout take the changed insets into account.
		invalidate();
		repaint();
	}

	public Insets getInsets()
	{
		Insets insets = super.getInsets();
		if (lineColor != null && drawBorder)
			return new Insets(insets.top + 1, insets.left + 1, insets.bottom + 1, insets.right + 1);
		return insets;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (lineColor != null && drawBorder) {
			g.setColor(lineColor);
			// Drawn last, on the outermost pixel row and column, over whatever the relief painted
			// there.
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
		}
	}
}
